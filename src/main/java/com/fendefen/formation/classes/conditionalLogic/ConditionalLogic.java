/*
 * Evaluates form-level condition rules against the rows of one Form and applies or undoes their
 * actions. evalConditionTree walks a branch recursively and resolves each leaf by id from
 * formConditions. evalCondition reads the row values for that leaf and hands them to
 * evaluateComparison. A true result runs UpdateRow for the rule's action and target row; a false
 * result runs ResetRow, which reverses it. Both change visibility, counters or select options
 * through the shared FormsActivity instance, and EvaluateConditionByID does the same for select
 * conditions.
 */
package com.fendefen.formation.classes.conditionalLogic;

import android.util.Log;
import android.view.View;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.UserFormCounter;
import com.fendefen.formation.controls.data.CounterRowData;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.misc.Form;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;
import com.fendefen.formation.enums.ActionType;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

public class ConditionalLogic {

    /**
     * Static, so one flag is shared by every instance; UpdateRow sets it to true and nothing in
     * this class sets it back.
     */
    public static boolean hasChanged;
    private final Form currentForm;

    public ConditionalLogic(Form currentForm) {
        this.currentForm = currentForm;
    }

    /**
     * Returns whether A and B satisfy condType. An empty A or B, or an unknown condType, gives
     * false. Text matching an optional minus, digits and an optional fraction is parsed to a
     * number; anything else, such as "1e3" or "abc", stays NaN, so relational operators on it give
     * false.
     */
    private static boolean evaluateComparison (String controlAVal, String controlBVal, String condType, boolean isMultiselect) {
        Double controlAValDouble = Double.NaN;
        Double controlBValDouble = Double.NaN;

            if (!controlAVal.isEmpty() && !controlBVal.isEmpty()) {
                // Convert string to Double if it is a number.
                if (controlAVal.matches("-?\\d+(\\.\\d+)?")) {
                    try {
                        controlAValDouble = Double.parseDouble(controlAVal);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (controlBVal.matches("-?\\d+(\\.\\d+)?")) {
                    try {
                        controlBValDouble = Double.parseDouble(controlBVal);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // EQUALS: when both values came from rows (isMultiselect) the strings must match
                // exactly; otherwise numbers compare by value, so "5" equals "5.000000000000".
                if (condType.equals("EQUALS")) {
                    if (isMultiselect) {
                        if (controlAVal.equals(controlBVal)) {
                            return true;
                        }
                    } else {
                        // A comma list matches only when its largest item equals B, and each item
                        // must be numeric because it is parsed. Example: "1,3,2" against "3" gives
                        // true, while against "2" it gives false because 2 is not the largest.
                        if (controlAVal.contains(",")) {
                            String[] decodedSelection = controlAVal.split(",");
                            ArrayList<Double> decodedDouble = new ArrayList<>();
                            Double valueToCompare;
                            double greatestItem;
                            for (String item : decodedSelection) {
                                decodedDouble.add(Double.parseDouble(item));
                            }
                            for (String item : decodedSelection) {
                                valueToCompare = Double.parseDouble(item);
                                greatestItem = Collections.max(decodedDouble);
                                // valueToCompare is unboxed for ==, so this compares numbers
                                // rather than references.
                                if (valueToCompare.equals(controlBValDouble) && valueToCompare == greatestItem) {
                                    return true;
                                }
                            }
                        } else {
                            // Text is compared as text only when neither side is numeric; a
                            // numeric side against a non-numeric one is never equal, since NaN
                            // equals no number.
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
                            // A single value of -1 never satisfies NOT.
                            if(controlAValDouble.equals(-1d)) {
                                return false;
                            }
                            if (!(controlAValDouble.isNaN() && controlBValDouble.isNaN() ? controlAVal.equals(controlBVal) : controlAValDouble.equals(controlBValDouble))) {
                                return true;
                            }
                        }
                    }
                } else if (condType.equals("HAS")) {
                    // Substring test on the raw text; for example, "red,blue" HAS "blue" is true.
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
                    // Double.equals treats two NaNs as equal, so <> is false when neither side is
                    // numeric and true when only one side is.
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
            }
        return false;
    }

    /**
     * Applies action to the row whose id is controlToAction, and expects binarySearch to find it.
     * Show requires user permission. Show and Hide also recheck the row's dependencies and add or
     * remove its constructor in FormsActivity. Counter and UpdateSelectGroup cast the row or its
     * UI, so the target must be of the matching kind.
     */
    public void UpdateRow(ActionType action, Double controlToAction, ArrayList<String> updateList) {
        hasChanged = true;
        RowData rowData = currentForm.binarySearch(controlToAction);
            switch (action) {
                case Show:
                    if (rowData.hasUserPermission()) {
                        rowData.setCurrentVisibility(View.VISIBLE);
                        rowData.checkDependencies();
                        // addConstructor is passed the row tag, so a row without a tag is only
                        // made visible.
                        if (rowData.getRowTag() != null) {
                            FormsActivity.getInstance().addConstructor(controlToAction, currentForm.formStructureId, rowData.getRowTag());
                        }
                    }

                    break;
                case Hide:
                    rowData.setCurrentVisibility(View.GONE);
                    rowData.checkDependencies();
                    FormsActivity.getInstance().removeConstructor(controlToAction, currentForm.formStructureId, rowData.getRowTag());
                    break;
                case Counter:
                    // A counter restored from a save keeps its value. Otherwise it gets the next
                    // counter value and its tag is marked in tempCounterValues, which ResetRow
                    // removes again.
                    if(!((CounterRowData)rowData).isFilledFromSave()) {
                        rowData.setValue(String.valueOf(getCounterValue(FormsActivity.getInstance().getFormID(), rowData.getRowTag())));
                        FormsActivity.tempCounterValues.put(rowData.getRowTag(), true);
                    }
                    break;
                case UpdateSelectGroup:
                    SelectRowConstructor selectRow = (SelectRowConstructor) currentForm.getRowUI(rowData.getRowTag());
                    selectRow.updateChildItems(updateList);
                    FormsActivity.getInstance().updateForm();
                    break;
            }
    }
    /**
     * Reverses UpdateRow for the same action. Show hides the row, Hide shows it again if
     * permitted, Counter drops the temp marker and sets 0, and UpdateSelectGroup restores the
     * child items. Dependencies are rechecked once after the switch. Any exception, such as a
     * missing row or a failed cast, is logged and ends the reset at that point.
     */
    public void ResetRow(Double controlToAction, ActionType action) {
        try {
            RowData rowData = currentForm.binarySearch(controlToAction);
                switch (action) {
                    case Show:
                        rowData.setCurrentVisibility(View.GONE);
                        FormsActivity.getInstance().removeConstructor(controlToAction, currentForm.formStructureId, rowData.getRowTag());
                        break;
                    case Hide:
                        if((rowData.hasUserPermission())) {
                            rowData.setCurrentVisibility(View.VISIBLE);
                            FormsActivity.getInstance().addConstructor(controlToAction, currentForm.formStructureId, rowData.getRowTag());
                        }
                        break;
                    case Counter:
                        if(!((CounterRowData)rowData).isFilledFromSave()) {
                            FormsActivity.tempCounterValues.remove(rowData.getRowTag());
                            rowData.setValue("0");
                        }
                        break;
                    case UpdateSelectGroup:
                        SelectRowConstructor selectRow = (SelectRowConstructor) currentForm.getRowUI(rowData.getRowTag());
                        selectRow.resetChildItems();
                        FormsActivity.getInstance().updateForm();
                        break;
                }
                rowData.checkDependencies();
            } catch (Exception e) {
                Log.d("exception", e.toString());
            }
    }

    /**
     * Evaluates a branch recursively. Operator 0 is AND and stops at the first false; 1 is OR and
     * stops at the first true; any other operator gives false. An empty AND branch is true and an
     * empty OR branch is false. Each chain is either a leaf condition looked up by id or, when its
     * id is null, a nested branch; an id with no matching condition counts as false.
     */
    public boolean evalConditionTree(ConditionBranch cTree) {
        boolean conditionTreeMeetsCriteria = false;
        boolean result;

        if (cTree.operator == 0) {
            //based on AND
            conditionTreeMeetsCriteria = true;
            for (ConditionChain item : cTree.conditions) {
                if (item.conditionId != null) {
                    result = evalCondition(getConditionByID(item.conditionId, currentForm.formConditions));
                    if (result == false) {
                        return false;
                    }
                } else {
                    result = evalConditionTree(item.MyConditions);
                    if (result == false) {
                        return false;
                    }
                }
            }
            //all of the conditions are true, so return true for the whole condition set
        } else if (cTree.operator == 1) {
            //based on OR
            for (ConditionChain item : cTree.conditions) {
                if (item.conditionId != null) {
                    result = evalCondition(getConditionByID(item.conditionId, currentForm.formConditions));
                    if (result == true) {
                        return true;
                    }
                } else {
                    result = evalConditionTree(item.MyConditions);
                    if (result == true) {
                        return true;
                    }
                }
            }
        }
        return conditionTreeMeetsCriteria;
    }

    /**
     * Linear search returning the first condition with this id, or null. Objects.equals lets a
     * null id match a condition whose id is also null.
     */
    private Condition getConditionByID(Integer conditionID, ArrayList<Condition> conditionList) {
        for (Condition item : conditionList) {
            if (Objects.equals(conditionID, item.conditionId)) {
                return item;
            }
        }
        return null;
    }
        /**
         * Evaluates a single condition.
         * activateIfHidden means the condition will be performed even if one of the fields being checked is hidden.
         * @param c The condition to check.
         * @return A value where the condition is true or false.
         */
    public boolean evalCondition(Condition c) {
        String controlAValue;
        String controlBValue;
        boolean isMultiselect = false;

        // A missing condition, or one without controlA, is treated as not met.
        if (c == null) {
            return false;
        }

        if(c.controlA == null) {
            return false;
        }

        if (c.controlA.equals("null")) { //checking a row value against a set value.
            // Expects controlTag to name a row of the current form.
            RowData controlA = currentForm.getRowData(c.controlTag);
            if(controlA.getCurrentVisibility()==View.GONE && !c.activateIfHidden) { //don't check if hidden and hidden rule is not set.
                return false;
            }
            controlAValue = controlA.getValue();
            // Locale.ROOT keeps '.' as the decimal separator, so the text matches the numeric
            // pattern in evaluateComparison; for example, 5.0 becomes "5.000000000000".
            // Double.equals is true for NaN against NaN, unlike ==.
            controlBValue = (c.value.equals(Double.NaN)) ? c.stateTest : String.format(Locale.ROOT, "%.12f", c.value); //a NaN value means a control state is tested.
        } else {
            // Here controlA and controlB hold row ids as numeric text. A row that is not found
            // contributes an empty value, which makes the comparison false.
            RowData controlA = currentForm.binarySearch(Double.valueOf(c.controlA));
            if (controlA != null) {
                if(controlA.getCurrentVisibility()==View.GONE && !c.activateIfHidden) { //don't check if hidden and hidden rule is not set.
                    return false;
                }
                controlAValue = controlA.getValue();
            } else {
                controlAValue = "";
            }
            RowData controlB = currentForm.binarySearch(Double.valueOf(c.controlB));
            if (controlB != null) {
                if(controlB.getCurrentVisibility()==View.GONE && !c.activateIfHidden) { //don't check if hidden and hidden rule is not set.
                    return false;
                }
                controlBValue = controlB.getValue();
                // Marks a row-to-row comparison, so EQUALS and NOT compare the raw strings.
                isMultiselect = true;
            } else {
                controlBValue = "";
            }
        }

        return evaluateComparison(controlAValue, controlBValue, c.type, isMultiselect);
    }

    /**
     * conditionGroupId is used as a position in conditionGroupList, not as a search key, so group
     * ids must match list positions. Nothing happens without a form or when there are no groups.
     */
    public void EvaluateConditionTreeByGroupId(Integer conditionGroupId) {
        if (currentForm != null) {
            if(currentForm.conditionGroupList != null && currentForm.conditionGroupList.size() > 0) {
                ConditionTree ct = currentForm.conditionGroupList.get(conditionGroupId);
                if (evalConditionTree(ct.MyConditions)) {
                    UpdateRow(ct.action, ct.controlToAction, ct.updateList);
                } else {
                    ResetRow(ct.controlToAction, ct.action);
                }
            }
        }
    }

    /**
     * Looks the id up in selectConditions, which must hold SelectCondition objects. It applies or
     * resets the select-group update on that condition's target row and returns the evaluation.
     */
    public Boolean EvaluateConditionByID(Integer conditionID) {
        SelectCondition c = (SelectCondition)getConditionByID(conditionID, currentForm.selectConditions);

        Boolean eval = evalCondition(c);
        if (eval) {
            UpdateRow(ActionType.UpdateSelectGroup, c.controlToAction, c.updateList);
        } else {
            ResetRow(c.controlToAction, ActionType.UpdateSelectGroup);
        }
        return eval;
    }

    /**
     * Same as EvaluateConditionTreeByGroupId, but for a tree passed in directly and without the
     * form checks.
     */
    public void EvaluateConditionTree(ConditionTree conditionTree) {
        boolean eval;
        eval = evalConditionTree(conditionTree.MyConditions);

        if (eval) {
            UpdateRow(conditionTree.action, conditionTree.controlToAction, conditionTree.updateList);
        } else {
            ResetRow(conditionTree.controlToAction, conditionTree.action);
        }
    }

    /**
     * Returns the next counter value for this user, form and control tag: the stored value plus
     * one, or 1 when no record exists, in which case a record holding 0 is inserted first. The
     * stored value itself is not incremented here. Returns 0 when the database cannot be opened.
     */
    public int getCounterValue(int formID, String controlToEvaluateTag) {
        int newValue = 0;
        //TODO revise this logic and put tempCount and counterValue check in here as well.
        DatabaseHelper db = new DatabaseHelper(MyApplication.getContext());
        if (db.open()) {
            UserFormCounter userFormCounter = db.getCounterByFormAndControlID(MyApplication.getCurrentUser().getUserID(), formID, controlToEvaluateTag);
            if (userFormCounter == null) {
                userFormCounter = new UserFormCounter();
                userFormCounter.setUserID(MyApplication.getCurrentUser().getUserID());
                userFormCounter.setCounterValue(0);
                userFormCounter.setControlTag(controlToEvaluateTag);
                userFormCounter.setFormStructureID(formID);
                db.insertUserFormCounter(userFormCounter);
                newValue = 1;
            } else {
                newValue = userFormCounter.getCounterValue() + 1;
            }
            db.close();
        }
        return newValue;
    }
}
