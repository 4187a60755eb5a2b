/*
 * Declares the four creation methods shared by the row factories that Manufactory hands out. Each
 * of the three concrete factories implements exactly one of them and returns null from the other
 * three, so callers must pick the factory matching what they want.
 */
package com.fendefen.formation.controls.factories;

import android.content.Context;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbstractFactory {
    public abstract RowDataInfo getRowDataInfo(JSONObject formItemObj, Double controlId, ArrayList<Integer> uniqueConditionGroupIds, ArrayList<Integer> selectConditionIds, String rowLabelTag, String rowLabelRef, int displayOrder);

    public abstract RowData getRowData(String type, RowDataInfo rowDataInfo);

    public abstract RowConstructor getRowConstructor(String type, JSONObject jsonObj, Integer formStructureId);

    public abstract CustomTableRow getCustomTableRow(RowConstructor rowConstructor, Context context);
}
