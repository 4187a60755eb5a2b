/*
 * Pairs a list of select conditions with a list of condition ids; both start as empty lists.
 */
package com.fendefen.formation.classes.conditionalLogic;

import java.util.ArrayList;

public class SelectItemConditions {
    public ArrayList<Condition> selectConditionsForItem;
    public ArrayList<Integer> selectConditionIds;
    public SelectItemConditions() {

        selectConditionsForItem = new ArrayList<>();
        selectConditionIds = new ArrayList<>();
    }
}
