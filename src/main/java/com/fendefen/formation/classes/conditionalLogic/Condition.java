/*
 * Describes one comparison for ConditionalLogic and GridLogic to check. It compares two controls
 * by id, or, when controlA is "null", the controlTag row against value or stateTest, using type.
 * Conditions sort by conditionId.
 */
package com.fendefen.formation.classes.conditionalLogic;

import java.util.ArrayList;

public class Condition implements Comparable<Condition> {
    public Integer conditionId;
    public Boolean activateIfHidden;
    public String controlTag;
    public String controlA;
    public String controlB;
    public String stateTest;
    public String type;
    public String contains;
    public Integer state;
    public Double value;
    public ArrayList<String> updateList;
    public Condition() {
        updateList = new ArrayList<>();
    }
    @Override
    public int compareTo(Condition another) {
        return this.conditionId.compareTo(another.conditionId);
    }
}
