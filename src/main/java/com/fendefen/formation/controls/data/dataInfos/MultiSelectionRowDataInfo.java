/*
 * Describes a row offering several choices. The base constructor parses the shared settings from
 * the item JSON. Then the label of each entry in the item's child array is collected, in array
 * order, into a list of option strings. Unlike the single-selection row, this class leaves the
 * default value and metadata link as text.
 */
package com.fendefen.formation.controls.data.dataInfos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSelectionRowDataInfo extends RowDataInfo {

    private ArrayList<String> childItems;

    public MultiSelectionRowDataInfo(JSONObject formItemObj, Double sectionId, ArrayList<Integer> conditionGroupIds,
                                     ArrayList<Integer> selectConditionIds, String pageTag, String pageRef, int order) {
        super(formItemObj, sectionId, conditionGroupIds, selectConditionIds, pageTag, pageRef, order);
        childItems = getChildrenFromJson(formItemObj);
    }

    public ArrayList<String> getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList<String> childItems) {
        this.childItems = childItems;
    }


    /**
     * Returns an empty list when the item or its child array is missing. An entry without a label
     * adds an empty string.
     */
    private ArrayList<String> getChildrenFromJson(JSONObject formItemObj) {
        ArrayList<String> children = new ArrayList<String>();

        if (formItemObj != null) {
            JSONArray child = formItemObj.optJSONArray("child");

            if (child != null) {
                for (int i = 0, len = child.length(); i < len; i++) {
                    JSONObject jsonObj = child.optJSONObject(i);
                    children.add(jsonObj.optString("label"));
                }

            }

        }

        return children;
    }
}
