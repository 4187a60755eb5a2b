/*
 * Node of a condition tree: child chains combined by operator, 0 meaning AND and 1 meaning OR.
 */
package com.fendefen.formation.classes.conditionalLogic;

import java.util.ArrayList;

public class ConditionBranch {
    public ConditionBranch() {
        conditions = new ArrayList<>();
    }
    public ArrayList<ConditionChain> conditions;
    public Integer operator;
}
