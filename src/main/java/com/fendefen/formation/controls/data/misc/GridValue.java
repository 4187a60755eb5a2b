/*
 * Holds one grid cell's value as a data-binding observable. Setting a different value notifies
 * bindings and reruns the parent grid's formula, date and time calculations for the column ids
 * listed in this cell's dependency lists. It also pushes the value to summary rows observing the
 * grid, then asks the parent grid to check its dependencies and marks the activity as changed.
 * Dropdown cells store the selected option's index as text and convert it to and from option text
 * through the spannable accessors. Other code fills the dependency lists through the getters,
 * which return the live lists.
 */
package com.fendefen.formation.controls.data.misc;

import android.text.SpannableStringBuilder;

import androidx.databinding.BaseObservable;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.data.SummaryRowData;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public class GridValue extends BaseObservable {

    /**
     * Assigning this field directly skips notifications and every dependency recalculation in
     * setValue.
     */
    public String value = "";
    public SpannableStringBuilder spannableValue = new SpannableStringBuilder("");
    private String gridRowRef;
    private GridRowData parent;
    private String formula;
    private long diffInMillis = 0;
    private HashMap<String, Integer> variables = new HashMap<>();
    /**
     * Column ids whose formula the parent reruns when this cell changes. The date and time lists
     * below work the same way for their calculations.
     */
    private final ArrayList<Integer>    formulaDeps    = new ArrayList<>();
    private final ArrayList<Integer>    dateCalcDeps   = new ArrayList<>();
    private final ArrayList<Integer>    timeCalcDeps   = new ArrayList<>();
    private final ArrayList<String>     summaryDeps    = new ArrayList<>();

    private String displayValue;
    private String format;

    /**
     * The cell's value is an index into this list, not the option text.
     */
    private ArrayList<String> dropDownOptions = new ArrayList<>();

    /**
     * parent and gridRowRef are set before setValue because it uses both. An empty initial value
     * equals the field's default "" and triggers nothing.
     */
    public GridValue(GridRowData _parent, String _gridRowRef, String _value){
        this.parent = _parent;
        this.gridRowRef = _gridRowRef;
        this.setValue(_value);
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Setting the current value again does nothing, which avoids redundant recalculation when
        // dependent updates write the same value back.
        if(!this.value.equals(value)) {
            this.value = value;
            notifyChange();

            checkFormulaDeps();
            checkDateCalcDeps();
            checkTimeCalcDeps();
            checkSummaryDeps();

            // Only the part before the first underscore is passed, so a ref "3_qty" passes "3".
            parent.checkGridDependencies(gridRowRef.split("_")[0]);
            // This needs a live FormsActivity instance.
            FormsActivity.getInstance().hasChanges = true;
        }
    }

    // Required for spinners. Takes a spannable,
    // Check if the option is in the list, if not
    // Set the value to "-1"

    public void setSpannableValue(SpannableStringBuilder value) {
        // With options [Red, Green], "Green" stores "1". Text not found in the list stores "-1".
        if(this.dropDownOptions.contains(value.toString())){
            this.setValue(String.valueOf(this.dropDownOptions.indexOf(value.toString())));
        } else {
            this.setValue("-1");
        }
    }

    // This is used to populate a drop down.

    public SpannableStringBuilder getSpannableValue(){
        // A non-numeric or out-of-range index falls back to the placeholder, the same as an empty
        // value or "-1".
        if(!this.value.isEmpty() && !this.value.equals("-1")) {
            try {
                int index = Integer.parseInt(this.value);
                String option = this.dropDownOptions.get(index);
                return new SpannableStringBuilder(option);
            }catch (Exception ignored){
                return new SpannableStringBuilder("Please Select...");
            }
        } else {
            return new SpannableStringBuilder("Please Select...");
        }
    }

    public GridRowData getParent() {
        return parent;
    }

    public void setGridRowRef(String gridRowRef) {
        this.gridRowRef = gridRowRef;
    }

    public void setParent(GridRowData parent) {
        this.parent = parent;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public HashMap<String, Integer> getVariables() {
        return variables;
    }

    public void setVariables(HashMap<String, Integer> variables) {
        this.variables = variables;
    }

    public ArrayList<Integer> getDateCalcDeps() {
        return dateCalcDeps;
    }

    public ArrayList<Integer> getTimeCalcDeps() {
        return timeCalcDeps;
    }

    public ArrayList<Integer> getFormulaDeps() {
        return formulaDeps;
    }

    public ArrayList<String> getSummaryDeps() {
        return summaryDeps;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDiffInMillis() {
        return diffInMillis;
    }

    public void setDiffInMillis(long diffInMillis) {
        this.diffInMillis = diffInMillis;
    }

    private void checkFormulaDeps(){
        for(Integer colId : this.formulaDeps){
            parent.runFormula(colId);
        }
    }

    public void checkDateCalcDeps(){
        for(Integer colId : this.dateCalcDeps){
            parent.runDateCalc(colId);
        }
    }

    private void checkTimeCalcDeps(){
        for(Integer colId : this.timeCalcDeps){
            parent.runTimeCalc(colId);
        }
    }

    private void checkSummaryDeps(){
        for(SummaryRowData item : parent.getObservers()){
            for(String variable : item.getVariables()){
                String itemTag = parent.rowRef + "_" + gridRowRef;
                if(variable.equals(itemTag)){
                    parent.fireSummaryDependency(value.replace("\u00a3", ""), itemTag);
                }
            }
        }
    }

    public void setDropDownOptions(ArrayList<String> options){
        this.dropDownOptions = options;
    }

}
