/*
 * Describes a single-choice row. After the base constructor fills the shared settings, the label
 * of each child entry is collected in order. Then either the metadata link or the default value is
 * rewritten from a label into that label's position in the list, stored as a decimal string.
 */
package com.fendefen.formation.controls.data.dataInfos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectionRowDataInfo extends RowDataInfo {
    private ArrayList<String> childItems;

    public SelectionRowDataInfo(JSONObject formItemObj, Double sectionId, ArrayList<Integer> conditionGroupIds,
                                ArrayList<Integer> selectConditionIds, String pageTag, String pageRef, int order) {
        super(formItemObj, sectionId, conditionGroupIds, selectConditionIds, pageTag, pageRef, order);
        childItems = getChildrenFromJson(formItemObj);

        // A non-empty metadata link takes precedence: only the link is converted, and the default
        // keeps its label text. Example: with children [Red, Green], a default of Green gives "1",
        // and an unmatched default gives "-1".
        if (!getMetaDataLink().equals("")) {
            setMetaDataLink(String.valueOf(childItems.indexOf(getMetaDataLink())));
        } else {
            setDefaultValue(String.valueOf(childItems.indexOf(getDefaultValue())));
        }
    }

    public ArrayList<String> getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList<String> childItems) {
        this.childItems = childItems;
    }


    /**
     * Returns an empty list when the item or its child array is missing.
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
