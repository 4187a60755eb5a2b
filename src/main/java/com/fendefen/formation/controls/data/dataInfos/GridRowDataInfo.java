/*
 * Extends a form item's row data with the grid's column refs, read once from the item's JSON at
 * construction; getRefs returns that same list, so every caller shares it.
 */
package com.fendefen.formation.controls.data.dataInfos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridRowDataInfo extends RowDataInfo {
    private ArrayList<String> refs;

    public GridRowDataInfo(JSONObject formItemObj, Double sectionId, ArrayList<Integer> conditionGroupIds,
                           ArrayList<Integer> selectConditionIds, String pageTag, String pageRef, int order) {
        super(formItemObj, sectionId, conditionGroupIds, selectConditionIds, pageTag, pageRef, order);
        refs = getRefsFromJson(formItemObj);
    }

    public ArrayList<String> getRefs() {
        return refs;
    }

    /**
     * The "ref" of each column in "option" > "grid_columns", in column order; an empty list when
     * either is absent. Grid cells are named "<ref>_<rowNum>" from these.
     */
    private ArrayList<String> getRefsFromJson(JSONObject formItemObj) {
        ArrayList<String> columnRefs = new ArrayList<String>();

        // A null item JSON or a missing "option" object falls through to the empty list, e.g. a
        // grid saved without columns gives refs = [].
        JSONObject option = formItemObj != null ? formItemObj.optJSONObject("option") : null;
        if (option != null) {
            JSONArray columns = option.optJSONArray("grid_columns");

            if (columns != null) {
                // Length is read once; each column's ref is kept even when empty, so list
                // positions match column positions.
                for (int i = 0, len = columns.length(); i < len; i++) {
                    JSONObject column = columns.optJSONObject(i);
                    columnRefs.add(column.optString("ref"));
                }
            }
        }

        return columnRefs;
    }
}
