/*
 * Selection row whose value is an index into childItems, with "-1" and "" both meaning nothing
 * chosen; observers receive the chosen item's text, not the index. setValue and setSpannableValue
 * call updateObservers after the base method, which already notifies on a change, so a change is
 * reported twice and an unchanged value once.
 */
package com.fendefen.formation.controls.data;

import android.text.SpannableStringBuilder;

import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.SelectionRowDataInfo;
import com.fendefen.formation.enums.SummaryType;

import java.util.ArrayList;

public class SelectionRowData extends ConditionalRowData {
    private ArrayList<String> childItems;

    /**
     * Leaves childItems null, so updateObservers sends nothing.
     */
    public SelectionRowData() {
        value = "";
    }

    public SelectionRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        childItems = ((SelectionRowDataInfo)rowDataInfo).getChildItems();
    }

    public ArrayList<String> getChildItems() {
        return childItems;
    }

    @Override
    public void setValidByValue(String value) {
        // Same transitions as the base check, but "-1" counts as empty too.
        if (!value.equals("-1") && !value.equals("") && (this.value.equals("-1") || this.value.equals(""))) {
            setFilled(true);
        } else if ((value.equals("-1") || value.equals("")) && !this.value.equals("-1") && !this.value.equals("")) {
            setFilled(false);
        }
    }

    @Override
    public boolean emptyRow() {
        // "-1" is the unselected marker, so it counts as empty.
        return (value.equals("-1") || value.equals(""));
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateObservers();
    }

    @Override
    public void setSpannableValue(SpannableStringBuilder value) {
        super.setSpannableValue(value);
        updateObservers();
    }

    @Override
    public void updateObservers() {
        // Rows without an item list never notify.
        if (childItems != null) {
            String s = spannableValue.toString().isEmpty() ? value : spannableValue.toString();
            if (s.equals("") || s.equals("-1")) {
                s = "";
            } else if (s.equals("")) {
                s = childItems.get(0);
            } else {
                // Numeric text picks an item, e.g. "1" sends childItems.get(1); other text is sent
                // as it is.
                try {
                    int index = Integer.parseInt(s);
                    s = childItems.get(index);
                } catch (NumberFormatException ex) {
                    s = spannableValue.toString().isEmpty() ? value : spannableValue.toString();
                }
            }
            UpdateInfo updateInfo = new UpdateInfo(s, rowTag, SummaryType.NORMAL, includeIfHidden, currentVisibility, "", rowlabel);
            setChanged();
            notifyObservers(updateInfo);
        }
    }
}
