/*
 * Builds the RowDataInfo for one form item, choosing the subclass from the item's own "type" field
 * rather than from a separate argument. Every other argument is forwarded unchanged to that
 * subclass's constructor. Manufactory returns this factory for any choice other than "rowData" or
 * "rowUI", and getRowDataInfo is its one working method.
 */
package com.fendefen.formation.controls.factories;

import android.content.Context;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.dataInfos.CounterRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.GridRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.MultiSelectionRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.SelectionRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.SummaryRowDataInfo;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import java.util.ArrayList;

import org.json.JSONObject;

public class RowDataInfoFactory extends AbstractFactory {
    // This is a constructor function, use it to initiate RowDataInfo depending on the type of the form item
    @Override
    public RowDataInfo getRowDataInfo(JSONObject formItemObj, Double controlId,
                                      ArrayList<Integer> uniqueConditionGroupIds,
                                      ArrayList<Integer> selectConditionIds,
                                      String rowLabelTag, String rowLabelRef, int displayOrder) {
        // optString does not throw when "type" is absent; the missing key yields a string that
        // matches no case below, so such an item still gets a base RowDataInfo.
        String type = formItemObj.optString("type");
        // Unlike the other factories there is no default branch and no null return: any type not
        // listed, such as "textarea", falls out of the switch to the base RowDataInfo.
        switch (type) {
            case "lookupDropdown":
            case "radioGroup":
            case "selectGroup":
                return new SelectionRowDataInfo(formItemObj, controlId, uniqueConditionGroupIds, selectConditionIds, rowLabelTag, rowLabelRef, displayOrder);
            case "verticalGrid":
            case "configurableGrid":
                return new GridRowDataInfo(formItemObj, controlId, uniqueConditionGroupIds, selectConditionIds, rowLabelTag, rowLabelRef, displayOrder);
            // Both summary types share SummaryRowDataInfo, though RowDataFactory later splits them
            // into TextSummaryRowData and NumericSummaryRowData.
            case "summarytext":
            case "summarynumeric":
                return new SummaryRowDataInfo(formItemObj, controlId, uniqueConditionGroupIds, selectConditionIds, rowLabelTag, rowLabelRef, displayOrder);
            case "multiSelectGroup":
                return new MultiSelectionRowDataInfo(formItemObj, controlId, uniqueConditionGroupIds, selectConditionIds, rowLabelTag, rowLabelRef, displayOrder);
            case "counter":
                return new CounterRowDataInfo(formItemObj, controlId, uniqueConditionGroupIds, selectConditionIds, rowLabelTag, rowLabelRef, displayOrder);
        }
        return new RowDataInfo(formItemObj, controlId, uniqueConditionGroupIds, selectConditionIds, rowLabelTag, rowLabelRef, displayOrder);
    }

    /**
     * Always null here; with the stubs below, this factory is usable only for RowDataInfo.
     */
    @Override
    public RowData getRowData(String type, RowDataInfo rowDataInfo) {
        return null;
    }

    @Override
    public RowConstructor getRowConstructor(String type, JSONObject jsonObj, Integer formStructureId) {
        return null;
    }

    @Override
    public CustomTableRow getCustomTableRow(RowConstructor rowConstructor, Context context) {
        return null;
    }
}
