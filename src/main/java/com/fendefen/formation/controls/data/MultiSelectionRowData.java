/*
 * Multi-selection row whose value is a comma-separated list of child item indexes, with "-1" or ""
 * meaning nothing is selected. The filled state changes only when the value moves between empty
 * and selected. Every setValue sends observers the text of the selected items.
 */
package com.fendefen.formation.controls.data;

import android.os.Build;

import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.controls.data.dataInfos.MultiSelectionRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.enums.SummaryType;

import java.util.ArrayList;
import java.util.Optional;

public class MultiSelectionRowData extends ConditionalRowData {

    private ArrayList<String> childItems;

    /**
     * This constructor leaves childItems null, so updateObservers sends nothing for such a row.
     */
    public MultiSelectionRowData() {
        this.value = "";
    }

    public MultiSelectionRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        this.childItems = ((MultiSelectionRowDataInfo)rowDataInfo).getChildItems();
    }

    @Override
    public void setValidByValue(String tmpValue) {
        // Compared against the old this.value, so filled changes only on transitions: "" to "2"
        // sets it, "2" to "-1" clears it, and "1" to "2" leaves it unchanged.
        if (!tmpValue.equals("-1") && !tmpValue.equals("") && (this.value.equals("-1") || this.value.equals(""))) {
            setFilled(true);
        } else if ((tmpValue.equals("-1") || tmpValue.equals("")) && !this.value.equals("-1")) {
            setFilled(false);
        }
    }

    @Override
    public boolean emptyRow() {
        return value.equals("-1") || value.equals("");
    }

    @Override
    public void setValue(String value) {
       super.setValue(value);
       // Observers are notified here even when ConditionalRowData skipped its dependency check
       // because the value was unchanged.
       updateObservers();
    }

    @Override
    public void updateObservers() {
        if(childItems != null) {
            UpdateInfo updateInfo = null;
            StringBuilder formatedValue = null;
            if (Build.VERSION.SDK_INT >= 24) {
                // On API 24 and later, a null value gives a null builder and so no text.
                formatedValue = Optional.ofNullable(this.value).map(val -> new StringBuilder(val)).orElse(null);
            } else {
                formatedValue = new StringBuilder(this.value);
            }
            if (formatedValue != null) {
                if(!formatedValue.toString().equals("") && !formatedValue.toString().equals("-1")) {
                    formatedValue = new StringBuilder(formatedValue.toString().replace(" ", ""));
                    // Spaces are removed before splitting, so "0, 2" with items [Red, Green, Blue]
                    // becomes "Red, Blue, ", trailing separator included.
                    String[] intValues = formatedValue.toString().split(",");
                    formatedValue = new StringBuilder();
                    for (String val : intValues) {
                        formatedValue.append(childItems.get(Integer.parseInt(val))).append(", ");
                    }
                }else
                    formatedValue = new StringBuilder();
            }
            // If no text was built, updateInfo stays null and observers are still notified, with
            // null.
            if (formatedValue != null)
                updateInfo = new UpdateInfo(formatedValue.toString(), this.rowTag, SummaryType.NORMAL, this.includeIfHidden, this.currentVisibility, "", this.rowlabel);
            setChanged();
            notifyObservers(updateInfo);
        }
    }
}
