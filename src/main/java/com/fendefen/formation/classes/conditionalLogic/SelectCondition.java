/*
 * A condition that also names the row id its outcome updates.
 */
package com.fendefen.formation.classes.conditionalLogic;

public class SelectCondition extends Condition {
    public Double controlToAction;
}
