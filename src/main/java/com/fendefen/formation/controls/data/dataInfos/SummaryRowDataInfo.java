/*
 * Describes a summary row: the base constructor parses the shared settings, then the text of the
 * item's summary key is kept as the formula.
 */
package com.fendefen.formation.controls.data.dataInfos;

import java.util.ArrayList;

import org.json.JSONObject;

public class SummaryRowDataInfo extends RowDataInfo {

    private String formula;

    public SummaryRowDataInfo(JSONObject formItemObj, Double sectionId, ArrayList<Integer> conditionGroupIds,
                              ArrayList<Integer> selectConditionIds, String pageTag, String pageRef, int order) {
        super(formItemObj, sectionId, conditionGroupIds, selectConditionIds, pageTag, pageRef, order);
        // An absent summary key gives an empty string, so the formula is never null here.
        setFormula(formItemObj.optString("summary"));
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }


}
