/*
 * A rule: when the MyConditions branch evaluates true, action is applied to the row with id
 * controlToAction, using updateList for select-group updates. Otherwise the action is reset. Trees
 * sort by conditionGroupId.
 */
package com.fendefen.formation.classes.conditionalLogic;

import com.fendefen.formation.enums.ActionType;

import java.util.ArrayList;

public class ConditionTree implements Comparable<ConditionTree>{
    public Integer conditionGroupId;
    public ConditionBranch MyConditions;
    public ActionType action;
    public Double controlToAction;
    public ArrayList<String> updateList;

    public ConditionTree() {
        updateList = new ArrayList<>();
    }
    @Override
    public int compareTo(ConditionTree another) {
        return this.conditionGroupId.compareTo(another.conditionGroupId);
    }

}
