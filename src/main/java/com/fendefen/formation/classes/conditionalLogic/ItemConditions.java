/*
 * Pairs a list of conditions with a list of condition group ids; both start as empty lists.
 */
package com.fendefen.formation.classes.conditionalLogic;

import java.util.ArrayList;

public class ItemConditions {
    public ArrayList<Condition> conditionsForItem;
    public ArrayList<Integer> uniqueConditionGroupIds;

    public ItemConditions() {
        conditionsForItem = new ArrayList<>();
        uniqueConditionGroupIds = new ArrayList<>();
    }
}
