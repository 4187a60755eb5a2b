/*
 * Row data that re-runs the form's condition logic whenever its value, spannable value or
 * visibility changes. The constructor takes its first value from the info's metadata link when
 * that is non-empty, otherwise from the default value, and then copies the condition group ids and
 * select condition ids. checkDependencies evaluates every group's condition tree through
 * parentForm.logic, then tries the select conditions in order.
 */
package com.fendefen.formation.controls.data;

import android.text.SpannableStringBuilder;

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;

import java.util.ArrayList;

public class ConditionalRowData extends RowData {

    public ArrayList<Integer> conditionGroups = new ArrayList<>();
    public ArrayList<Integer> selectConditionIds = new ArrayList<>();


    public ConditionalRowData() {
    }

    public ConditionalRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        if (!rowDataInfo.getMetaDataLink().equals("")) {
            setValue(rowDataInfo.getMetaDataLink());
        } else{
            setValue(rowDataInfo.getDefaultValue());
        }
        // These lists are assigned after setValue above, so the check that call fires still sees
        // the empty initial lists and evaluates nothing.
        this.conditionGroups = rowDataInfo.getConditionGroupIds();
        this.selectConditionIds = rowDataInfo.getSelectConditionIds();
    }

    @Override
    public void checkDependencies() {
        if (this.conditionGroups != null) {
            for (Integer groupID : this.conditionGroups) {
                // A group id of -1 is skipped rather than evaluated.
                if (groupID != -1) {
                    parentForm.logic.EvaluateConditionTreeByGroupId(groupID);
                }
            }
            // Stop at the first select condition that evaluates to true
            for (Integer selectID : this.selectConditionIds) {
                if (parentForm.logic.EvaluateConditionByID(selectID))
                    break;
            }

        }
    }

    @Override
    public void setValue(String value) {
        // Compared before super.setValue overwrites this.value, so setting the same string again
        // fires no re-evaluation, unlike the spannable and visibility setters, which check on
        // every call.
        boolean valueChanged = !this.value.equals(value);
        super.setValue(value);
        if (valueChanged)
            checkDependencies();
    }

    @Override
    public void setSpannableValue(SpannableStringBuilder value) {
        super.setSpannableValue(value);
        checkDependencies();
    }

    @Override
    public void setCurrentVisibility(int currentVisibility) {
        super.setCurrentVisibility(currentVisibility);
        checkDependencies();
    }

    @Override
    public boolean emptyRow() {
        // Only the empty string counts as empty.
        return value.equals("");
    }
}
