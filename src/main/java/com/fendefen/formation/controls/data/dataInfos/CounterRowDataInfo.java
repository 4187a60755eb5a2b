/*
 * Describes a counter row: the base constructor parses all shared row settings, then one extra
 * integer is read from the item's counterCheck key.
 */
package com.fendefen.formation.controls.data.dataInfos;

import java.util.ArrayList;

import org.json.JSONObject;

public class CounterRowDataInfo extends RowDataInfo {

    private int counterTrigger = 0;

    public CounterRowDataInfo(JSONObject formItemObj, Double sectionId, ArrayList<Integer> conditionGroupIds,
                              ArrayList<Integer> selectConditionIds, String pageTag, String pageRef, int order) {
        super(formItemObj, sectionId, conditionGroupIds, selectConditionIds, pageTag, pageRef, order);
        // If counterCheck is missing or not a number, optInt gives 0, the same as the field's
        // initial value.
        this.counterTrigger = formItemObj.optInt("counterCheck", 0);
    }

    public int getCounterTrigger() {
        return counterTrigger;
    }

    public void setCounterTrigger(int counterTrigger) {
        this.counterTrigger = counterTrigger;
    }


}
