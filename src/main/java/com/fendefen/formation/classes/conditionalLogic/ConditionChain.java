/*
 * One child of a ConditionBranch. It is either a leaf naming a condition by conditionId or, when
 * that id is null, a nested branch in MyConditions. Opera maps the integer operator codes, and
 * fromInteger returns null for any code outside 0 to 2.
 */
package com.fendefen.formation.classes.conditionalLogic;

public class ConditionChain {
    public Integer conditionId;
    /**
     * Operator values:
     *         0 = AND
     *         1 = OR
     *         2 = Not Set
     */
    public enum Opera {
        condAND(0),
        condOR(1),
        condNull(2);
        int value;
        private Opera(int _value) { this.value = _value; }
        public static Opera fromInteger(int value)
        {
            switch (value)
            {
                case 0: return condAND;
                case 1: return condOR;
                case 2: return condNull;
            }
            return null;
        }
    }
    public ConditionBranch MyConditions;
}
