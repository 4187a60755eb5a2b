/*
 * Counter row that copies every value it receives into counterValue, which starts at "0". When the
 * save value is read, it writes the counter and its trigger to the database through the forms
 * activity, unless the row was filled from a saved form.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.controls.data.dataInfos.CounterRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;

public class CounterRowData extends ConditionalRowData{

    private int counterTrigger=0;
    public String counterValue="";
    private boolean filledFromSave;

    public CounterRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        this.counterTrigger = ((CounterRowDataInfo) rowDataInfo).getCounterTrigger();
        // The super constructor's setValue dispatches to the override below, but field
        // initialisers run after super returns and reset counterValue to "", and this line then
        // sets it to "0".
        setCounterValue("0");
    }

    public String getCounterValue() {
        return counterValue;
    }

    public void setCounterValue(String value) {
        this.counterValue = value;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        this.setCounterValue(value);
    }

    public String getSaveValue() {
        // Rows restored from a save skip the database write, and an empty counter is also skipped
        // because Integer.parseInt cannot read "".
        if(!this.filledFromSave) {
            if (!this.counterValue.equals(""))
                FormsActivity.getInstance().saveCountersToDb(this.rowTag, Integer.parseInt(this.counterValue), this.counterTrigger);
        }
        return counterValue;
    }

    public boolean isFilledFromSave() {
        return filledFromSave;
    }

    public void setFilledFromSave(boolean filledFromSave) {
        this.filledFromSave = filledFromSave;
    }
}
