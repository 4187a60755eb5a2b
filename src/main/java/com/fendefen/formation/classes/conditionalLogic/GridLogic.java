/*
 * Applies the same condition-rule model to the columns of one grid row instead of whole form rows.
 * eval on a branch walks ConditionChains recursively with leaves from the row's gridConditions.
 * eval on a condition reads column values through idRefHashMap and getValueByIndex, and
 * evaluateComparison decides the result. UpdateRow and ResetRow then send a GridUpdateInfo for the
 * target column to updategrid and recheck grid dependencies, keeping the visibility stored in
 * idRefHashMap in step with what was sent. Group trees come from the parent form, and select
 * conditions come from selectGridConditions.
 */
package com.fendefen.formation.classes.conditionalLogic;

import android.view.View;

import com.fendefen.formation.classes.GridRowInfo;
import com.fendefen.formation.classes.GridUpdateInfo;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.enums.ActionType;

import java.util.ArrayList;

public class GridLogic  {
    private final GridRowData currentRowData;

    public GridLogic(GridRowData currentRowData) {
        this.currentRowData = currentRowData;
    }

    /**
     * Differs from the ConditionalLogic version in four ways. Any text Double.parseDouble accepts
     * becomes a number, so "1e3" is 1000. Empty values are not rejected up front. A comma list
     * EQUALS B when any item equals it. NOT has no -1 case. Unparseable text stays NaN.
     */
    private boolean evaluateComparison (String controlAVal, String controlBVal, String condType, boolean isMultiselect) {
        Double controlAValDouble = Double.NaN;
        Double controlBValDouble = Double.NaN;
            try {
                controlAValDouble = Double.parseDouble(controlAVal);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                controlBValDouble = Double.parseDouble(controlBVal);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (condType.equals("EQUALS")) {
                if (isMultiselect) {
                    if (controlAVal.equals(controlBVal)) {
                        return true;
                    }
                } else {
                    // Example: "1,3,2" EQUALS "2" is true here, because any item may match.
                    if (controlAVal.contains(",")) {
                        String[] decodedSelection = controlAVal.split(",");
                        for (String item : decodedSelection) {
                            if (Double.valueOf(item).equals(controlBValDouble)) {
                                return true;
                            }
                        }
                    } else {
                        if (controlAValDouble.isNaN() && controlBValDouble.isNaN() ? controlAVal.equals(controlBVal) : controlAValDouble.equals(controlBValDouble)) {
                            return true;
                        }
                    }
                }
            } else if (condType.equals("NOT")) {
                if (isMultiselect) {
                    if (!controlAVal.equals(controlBVal)) {
                        return true;
                    }
                } else {
                    if (controlAVal.contains(",")) {
                        // A comma list is NOT the target exactly when it does not EQUAL it.
                        return !evaluateComparison(controlAVal, controlBVal, "EQUALS", false);
                    } else {
                        if (!(controlAValDouble.isNaN() && controlBValDouble.isNaN() ? controlAVal.equals(controlBVal) : controlAValDouble.equals(controlBValDouble))) {
                            return true;
                        }
                    }
                }
            } else if (condType.equals("HAS")) {
                if (controlAVal.contains(controlBVal) && !controlAVal.equals("") && !controlBVal.equals("")) {
                    return true;
                }
            } else if (condType.equals(">=")) {
                if (controlAValDouble >= controlBValDouble) {
                    return true;
                }
            }  else if (condType.equals("<=")) {
                if (controlAValDouble <= controlBValDouble) {
                    return true;
                }
            } else if (condType.equals("<>")) {
                // Two NaN values count as equal under Double.equals, so <> is false when neither
                // side is numeric.
                if (!controlAValDouble.equals(controlBValDouble)) {
                    return true;
                }
            } else if (condType.equals(">")) {
                if (controlAValDouble > controlBValDouble) {
                    return true;
                }
            }  else if (condType.equals("<")) {
                if (controlAValDouble < controlBValDouble) {
                    return true;
                }
            }
        return false;
    }

    /**
     * conditionTreeId indexes the parent form's conditionGroupList by position.
     */
    public void EvaluateConditionTreeByGroupId(Integer conditionTreeId) {
        ConditionTree ct = currentRowData.parentForm.conditionGroupList.get(conditionTreeId);
        if (eval(ct.MyConditions)) {
            UpdateRow(ct.action, ct.controlToAction, ct.updateList);
        } else {
            ResetRow(ct.controlToAction, ct.action);
        }
    }

    /**
     * Looks the id up in the row's selectGridConditions. An unknown id returns false without
     * touching any column.
     */
    public Boolean EvaluateCondition(Integer conditionID) {
        SelectCondition c = (SelectCondition)getConditionByID(conditionID, currentRowData.selectGridConditions);
        if(c != null) {
            Boolean eval = eval(c);
            if (eval) {
                UpdateRow(ActionType.UpdateSelectGroup, c.controlToAction, c.updateList);
            } else {
                ResetRow(c.controlToAction, ActionType.UpdateSelectGroup);
            }
            return eval;
        }
        return false;
    }
    /**
     * Returns the integer after the first dot of an id string, used as the column index; for
     * example, "4.12" gives 12. The string must contain a dot followed by digits.
     */
    private int getIndexFromDouble(String d) {
        String[] split = d.split("\\.");
        return Integer.parseInt(split[1]);
    }

    /**
     * Same AND/OR walk as evalConditionTree in ConditionalLogic, with leaves looked up in this
     * row's gridConditions. An empty AND is true, an empty OR is false, and any other operator
     * gives false.
     */
    public boolean eval(ConditionBranch cTree) {
        boolean conditionTreeMeetsCriteria = false;
        boolean result;

        if(cTree.operator == 0) {
            //based on AND
            conditionTreeMeetsCriteria = true;
            for (ConditionChain item : cTree.conditions) {
                if(item.conditionId != null) {
                    result = eval(getConditionByID(item.conditionId, currentRowData.gridConditions));
                    if (result == false) {
                        return false;
                    }
                } else {
                    result = eval(item.MyConditions);
                    if (result == false) {
                        return false;
                    }
                }
            }
            //all of the conditions are true, so return true for the whole branch
        } else if(cTree.operator == 1) {
            //based on OR
            for (ConditionChain item : cTree.conditions) {
                if(item.conditionId != null) {
                    result = eval(getConditionByID(item.conditionId, currentRowData.gridConditions));
                    if (result == true) {
                        return true;
                    }
                } else {
                    result = eval(item.MyConditions);
                    if (result == true) {
                        return true;
                    }
                }
            }
        }
        return conditionTreeMeetsCriteria;
    }

    /**
     * conditionID must not be null, and eval passes only non-null ids. Returns the first match, or
     * null.
     */
    private Condition getConditionByID(Integer conditionID, ArrayList<Condition> conditionList) {
        for (Condition item: conditionList) {
            if (conditionID.equals(item.conditionId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads column values by the index encoded after the dot in each id. A fixed value is turned
     * into text with Double.toString, so 5 becomes "5.0", which still equals "5" numerically.
     */
    public boolean eval(Condition c) {
        String controlAValue;
        String controlBValue;
        boolean isMultiselect = false;

        if (c.controlA.equals("null")) {
            //checking a grid value against a set value
            GridRowInfo ri = currentRowData.idRefHashMap.get(c.controlTag);
            if (ri == null) {
                return false;
            }
            if (ri.getVisibility() == View.GONE && !c.activateIfHidden) {
                return false;
            }

            controlAValue = currentRowData.getValueByIndex(getIndexFromDouble(c.controlTag));
            controlBValue = (c.value.equals(Double.NaN) ? c.stateTest : c.value.toString());

        } else {

            // When two columns are compared, a hidden column on either side stops the check unless
            // activateIfHidden is set. Both ids must be present in idRefHashMap.
            GridRowInfo riA = currentRowData.idRefHashMap.get(c.controlA);
            GridRowInfo riB = currentRowData.idRefHashMap.get(c.controlB);
            if (riA.getVisibility() == View.GONE || riB.getVisibility() == View.GONE) {
                if (!c.activateIfHidden) {
                    return false;
                }
            }
            controlAValue = currentRowData.getValueByIndex(getIndexFromDouble(c.controlA));
            controlBValue = currentRowData.getValueByIndex(getIndexFromDouble(c.controlB));
            // Column-to-column comparisons use exact string matching for EQUALS and NOT.
            isMultiselect = true;

        }

        return evaluateComparison(controlAValue, controlBValue, c.type, isMultiselect);
    }

    /**
     * Sends one GridUpdateInfo for column controlToAction. Show and Hide also store the new
     * visibility in idRefHashMap under the Double's text form (3.5 as "3.5"), so later eval calls
     * see it. Actions not listed, such as Counter, still send an update carrying only the column
     * id.
     */
    public void UpdateRow(ActionType action, Double controlToAction, ArrayList<String> updateList) {
        GridUpdateInfo update = new GridUpdateInfo();
        update.setColID(controlToAction);
        switch (action) {
            case Show:
                update.setVisibility(View.VISIBLE);
                //set the visibility of the RowInfo for the container
                currentRowData.idRefHashMap.get(String.valueOf(controlToAction)).setVisibility(View.VISIBLE);
                break;
            case Hide:
                //set the visibility of the RowInfo for the container
                update.setVisibility(View.GONE);
                currentRowData.idRefHashMap.get(String.valueOf(controlToAction)).setVisibility(View.GONE);
                break;
            case UpdateSelectGroup:
                update.setUpdateList(updateList);
                break;
        }
        currentRowData.updategrid(update);
        currentRowData.checkGridDependenciesByID(controlToAction);
    }
    /**
     * Reverses UpdateRow: Show hides the column, Hide shows it, and UpdateSelectGroup sends an
     * empty list. The whole reset is skipped when the column is not in idRefHashMap.
     */
    public void ResetRow(Double controlToAction, ActionType action) {
        GridRowInfo ri = currentRowData.idRefHashMap.get(String.valueOf(controlToAction));
        GridUpdateInfo update = new GridUpdateInfo();
        update.setColID(controlToAction);
        if(ri != null) {
            switch (action) {
                case Show:
                    update.setVisibility(View.GONE);
                    ri.setVisibility(View.GONE);
                    break;
                case Hide:
                    update.setVisibility(View.VISIBLE);
                    ri.setVisibility(View.VISIBLE);
                    break;
                case UpdateSelectGroup:
                    update.setUpdateList(new ArrayList<>());
                    break;
            }
            currentRowData.updategrid(update);
            currentRowData.checkGridDependenciesByID(controlToAction);

        }
    }

}
