/*
 * Models one form as a tree: its own row data, the visible and hidden UI rows built for them, and
 * nested subforms of the same type. Most lookups and actions run on this form's rows first and
 * then recurse depth-first into subforms, so a row tag or structure id can be found anywhere below
 * the form they are called on. Saved values come in through setSaveData and go out through
 * getSaveData. getSaveData writes every row of the tree into one flat JSON object keyed by row
 * tag, and raises submission and limit flags on the forms activity singleton. Conditional logic
 * runs per form from its condition trees, through the ConditionalLogic instance each form creates
 * for itself.
 */
package com.fendefen.formation.controls.data.misc;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.microsoft.appcenter.crashes.Crashes;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.conditionalLogic.Condition;
import com.fendefen.formation.classes.conditionalLogic.ConditionTree;
import com.fendefen.formation.classes.conditionalLogic.ConditionalLogic;
import com.fendefen.formation.controls.data.CounterRowData;
import com.fendefen.formation.controls.data.CurrencyRowData;
import com.fendefen.formation.controls.data.DatatableRowData;
import com.fendefen.formation.controls.data.NumericSummaryRowData;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.SummaryRowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// Form Class
// used to load the form for the
// FormsActivity layout

public class Form {

    // Metadata Properties

    public String formName, rowTag;
    /**
     * Subform rows keep this id as their default value, which getSaveData uses to find the
     * matching subform; the list getters and runLogicByFormID also select a form by it.
     */
    public Integer formStructureId;
    /**
     * Static, so one language list is shared by every Form instance, subforms included.
     */
    public static ArrayList<String> languages = new ArrayList<>();
    public ArrayList<Condition> formConditions = new ArrayList<>();
    public ArrayList<Condition> selectConditions = new ArrayList<>();
    public ArrayList<ConditionTree> conditionGroupList = new ArrayList<>();


    // Form Controls Properties

    public ArrayList<RowData> formDataArrayList = new ArrayList<>();
    public ArrayList<SummaryRowData> summaryDataArrayList = new ArrayList<>();
    public ArrayList<RowConstructor> visibleUIItemArrayList = new ArrayList<>();
    public ArrayList<RowConstructor> invisibleUIItemArrayList = new ArrayList<>();
    /**
     * Nested forms; every recursive method here walks them depth-first in list order.
     */
    public ArrayList<Form> subForms = new ArrayList<>();
    public Boolean submissionLock, submitted;
    public ConditionalLogic logic;

    public HashMap<String, String> refToRowTagMap = new HashMap<>();



    /**
     * Form Class Constructor
     *
     * @param _formStructureId id of the form structure
     */
     public Form(Integer _formStructureId) {
        this.submissionLock = this.submitted = false;
        this.formStructureId = _formStructureId;

        // Each form gets its own evaluator bound to itself, which runLogic uses for this form's
        // condition trees.
        this.logic = new ConditionalLogic(this);
    }

    /**
     * binarySearch
     * Uses binary search to find an item by its control ID
     *
     * @param control_id
     * @return the matching row data, or null if none is found
     */
    public RowData binarySearch(Double control_id) {
        // Requires formDataArrayList sorted by controlId ascending, or a present row can be
        // missed. Example: ids 1.0, 2.0, 5.0 and target 5.0 check mid 1 (2.0 < 5.0, so start
        // becomes 2), then mid 2, which matches. Only this form's rows are searched, not subforms.
        int start = 0;
        int end = formDataArrayList.size() - 1;

        while (start <= end) {
            int mid = (start + end) / 2;
            if (formDataArrayList.get(mid).controlId.equals(control_id)) {
                return formDataArrayList.get(mid);
            }

            if (formDataArrayList.get(mid).controlId < control_id) {
                start = mid + 1;
            } else if (formDataArrayList.get(mid).controlId > control_id) {
                end = mid - 1;
            }
        }

        return null;
    }

    /**
     * Checks visible rows before hidden ones, then each subform in turn, and returns the first row
     * whose tag matches; null when no form in the tree has the tag.
     */
    public RowConstructor getRowUI(String rowTag) {
        RowConstructor foundElement = null;
        for (RowConstructor rowConstructors : visibleUIItemArrayList) {
            if (rowConstructors.getItemTag().equals(rowTag)) {
                foundElement = rowConstructors;
                return rowConstructors;
            }
        }
        for (RowConstructor rowConstructors : invisibleUIItemArrayList) {
            if (rowConstructors.getItemTag().equals(rowTag)) {
                foundElement = rowConstructors;
                return rowConstructors;
            }
        }
        for (Form form : subForms) {
            foundElement = form.getRowUI(rowTag);
            if (foundElement != null) {
                return foundElement;
            }
        }
        return foundElement;
    }

    public void addObserversByTag(Set<String> variablesAsTag, SummaryRowData summary) {
        for (RowData rd : formDataArrayList) {
            if (variablesAsTag.contains(rd.getRowTag())) {
                // The summary is attached to each matching row in this form and in all nested
                // subforms, and updateObservers is called on that row right after it is attached.
                rd.addObserver(summary);
                rd.updateObservers();
            }
        }
        for(Form form : this.subForms){
            form.addObserversByTag(variablesAsTag, summary);
        }
    }

    public void setSaveData(String rowTag, String value) {
        // Only the first row with this tag is set, then the method returns; subforms are searched
        // only when this form has no such row, and then every subform gets the call.
        for (RowData rd : formDataArrayList) {
            if (rd.getRowTag().equals(rowTag)) {
                // Select groups show a spannable value, so it is set through the spannable setter
                // too; the value holds the index that is saved and printed.
                if (rd.type.equals("selectGroup")) {
                    rd.setSpannableValue(new SpannableStringBuilder(value));
                }
                rd.setValue(value);
                // Counter rows are marked as filled from save only when the saved value is
                // non-empty.
                if(rd instanceof CounterRowData && !value.equals("")){
                    ((CounterRowData) rd).setFilledFromSave(true);
                }
                return;
            }
        }

        for(Form form : this.subForms){
            form.setSaveData(rowTag, value);
        }

    }

    public ArrayList<RowData> getFormDataArrayList() {
        return this.formDataArrayList;
    }

    public void addActivityAsObserver() {
        for (RowData rd : formDataArrayList) {
            rd.addObserver(FormsActivity.getInstance());
        }

        for (Form form : this.subForms) {
            form.addActivityAsObserver();
        }
    }

    /**
     * Accepts whatever Double.parseDouble accepts, so strings such as "NaN" or " 3 " with
     * surrounding spaces count as numeric.
     */
    private boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    // json save data from form
    public JSONObject getSaveData(JSONObject data, boolean visibility) {
        // Nested calls pass false when their subform row is not visible, which turns off the limit
        // check below for that form but not the prevent-submission check. All rows write into the
        // same data object, so a tag repeated further down the tree replaces the earlier entry.
        try {
            for (RowData rd : formDataArrayList) {

                //checks the prevent submission flag on visible rows
                if(rd.isPreventSubmission() && rd.currentVisibility == View.VISIBLE){
                    // This method only ever sets the flag to true; nothing here sets it back to
                    // false.
                    FormsActivity.getInstance().preventSubmission = true;
                }
                //checks limits are correct
                if(rd.getHasLimits() && rd.currentVisibility == View.VISIBLE && visibility) {
                    // A non-numeric value counts as 0, so an empty entry on a row with minimum 1
                    // fails the check: 0 < 1 sets withinLimits to false.
                    double value = 0;
                    if(isNumeric(rd.value)){
                         value = Double.parseDouble(rd.value);
                    }

                    if(value < rd.getMinimumValue() || value > rd.getMaximumValue()){
                        FormsActivity.getInstance().withinLimits = false;
                    }
                }
                // Datatable, counter, numeric summary and currency rows supply a type-specific
                // save value; any other row saves its plain value.
                if (rd instanceof DatatableRowData) {
                    data.put(rd.getRowTag(), ((DatatableRowData) rd).getSaveValue());
                } else if (rd instanceof CounterRowData) {
                    data.put(rd.getRowTag(), ((CounterRowData) rd).getSaveValue());
                } else if (rd instanceof NumericSummaryRowData) {
                    data.put(rd.getRowTag(), ((NumericSummaryRowData) rd).getSaveValue());
                }else if (rd instanceof CurrencyRowData){
                    data.put(rd.getRowTag(), ((CurrencyRowData) rd).getSaveValue());
                } else {
                    data.put(rd.getRowTag(), rd.getValue());
                }

                if (rd.getType().equals("subform")) {
                    // Example: a visible subform row under a form saved with visibility false
                    // keeps its own visibility unless its tag contains "[", in which case its
                    // subform's rows skip the limit check too.
                    boolean subFormVisibility = rd.currentVisibility == View.VISIBLE;
                    if(!visibility){
                       if(rd.rowTag.contains("[")){
                           subFormVisibility = false;
                       }
                    }
                    // The subform row's default value holds the subform's structure id as an
                    // integer string; that subform's rows are added to the same data object
                    // recursively.
                    Form subForm = getSubformByFormID(Integer.parseInt(rd.getDefaultValue()));
                    data = subForm.getSaveData(data, subFormVisibility);
                }

            }
        } catch (JSONException e) {
            // A JSON error stops the loop, and the rows written before it are still returned.
            Crashes.trackError(e);
            e.printStackTrace();
        }
        return data;
    }

    private Form getSubformByFormID(int id){
        for(Form subForm : subForms){
            if(subForm.formStructureId == id){
                return  subForm;
            }
        }
        return null;
    }

    public void hideControlsByPerm() {
        for (RowData rd : formDataArrayList) {
            // Each row the user lacks permission for is hidden, has checkDependencies run, and has
            // its UI constructor removed through the activity, in that order; the same repeats in
            // every subform.
            if (!rd.hasUserPermission()) {
                rd.setCurrentVisibility(View.GONE);
                rd.checkDependencies();
                FormsActivity.getInstance().removeConstructor(rd.controlId, formStructureId, rd.getRowTag());
            }
        }
        for (Form form : subForms) {
            form.hideControlsByPerm();
        }
    }

    /**
     * Same search order as getRowUI without the UI lists: this form's rows, then each subform
     * depth-first; null if the tag is nowhere in the tree.
     */
    public RowData getRowData(String rowTag) {
        RowData foundElement = null;
        for (RowData rowData : formDataArrayList) {
            if (rowData.getRowTag().equals(rowTag)) {
                foundElement = rowData;
                return rowData;
            }
        }
        for (Form form : subForms) {
            foundElement = form.getRowData(rowTag);
            if (foundElement != null) {
                return foundElement;
            }
        }
        return foundElement;
    }

    public ArrayList<RowData> getRowDataList(int _formStructureId) {
        // Returns the live list itself when this form matches; otherwise the subforms are
        // searched, and null comes back if no form below has the id.
        if (formStructureId.equals(_formStructureId)) {
            return formDataArrayList;
        }
        return getRowDataListByID(_formStructureId, this);
    }

    /**
     * Checks each direct subform's id before descending into it; a deeper match is found by
     * running the nested search and, when it is non-null, running it again to return its result.
     */
    private ArrayList<RowData> getRowDataListByID(int _formStructureId, Form form) {
        ArrayList<RowData> foundElement = null;
        for (Form _subForm : form.subForms) {
            if (_subForm.formStructureId == _formStructureId) {
                foundElement = _subForm.formDataArrayList;
                return foundElement;
            } else if (getRowDataListByID(_formStructureId, _subForm) != null) {
                foundElement = getRowDataListByID(_formStructureId, _subForm);
                return foundElement;
            }
        }
        return foundElement;
    }

    public ArrayList<RowConstructor> getVisibleRowUIList(int _formStructureId) {
        if (formStructureId.equals(_formStructureId)) {
            return visibleUIItemArrayList;
        }
        return getVisibleRowUIListByID(_formStructureId, this);
    }

    /**
     * Same depth-first search as getRowDataListByID, returning the matching subform's visible UI
     * list.
     */
    private ArrayList<RowConstructor> getVisibleRowUIListByID(int _formStructureId, Form form) {
        ArrayList<RowConstructor> foundElement = null;
        for (Form _subForm : form.subForms) {
            if (_subForm.formStructureId == _formStructureId) {
                foundElement = _subForm.visibleUIItemArrayList;
                return foundElement;
            } else if (getVisibleRowUIListByID(_formStructureId, _subForm) != null) {
                foundElement = getVisibleRowUIListByID(_formStructureId, _subForm);
                return foundElement;
            }
        }
        return foundElement;
    }

    public ArrayList<RowConstructor> getInvisibleRowUIList(int _formStructureId) {
        if (formStructureId.equals(_formStructureId)) {
            return invisibleUIItemArrayList;
        }
        return getInvisibleRowUIListByID(_formStructureId, this);
    }

    /**
     * Same depth-first search as getRowDataListByID, returning the matching subform's hidden UI
     * list.
     */
    private ArrayList<RowConstructor> getInvisibleRowUIListByID(int _formStructureId, Form form) {
        ArrayList<RowConstructor> foundElement = null;
        for (Form _subForm : form.subForms) {
            if (_subForm.formStructureId == _formStructureId) {
                foundElement = _subForm.invisibleUIItemArrayList;
                return foundElement;
            } else if (getInvisibleRowUIListByID(_formStructureId, _subForm) != null) {
                foundElement = getInvisibleRowUIListByID(_formStructureId, _subForm);
                return foundElement;
            }
        }
        return foundElement;
    }


    public void runLogic() {

        for (ConditionTree conTree : conditionGroupList) {
            // The check below works on this text form. Example: "12.0" has fraction "0" and is
            // evaluated, "12.5" has no ".0", and "12.05" has a two-character fraction, so both of
            // those are skipped.
            String ctaTag = String.valueOf(conTree.controlToAction);

            // only evaluate trees whose target id has a ".0" fraction
            if (ctaTag.substring(ctaTag.indexOf(".") + 1).length() == 1 && ctaTag.contains(".0")) {

                logic.EvaluateConditionTree(conTree);
            }
        }
    }

    public void runLogicRecursively() {

        // This form's trees run before any subform's, and subforms run in list order, depth-first.
        runLogic();
        for (Form form : subForms) {
            form.runLogicRecursively();

        }

    }

    public void runLogicByFormID(int _formStructureId) {

        // Runs logic for a matching form and everything below it; otherwise the search goes into
        // every subform, so each form in the tree with this id is run.
        if (formStructureId.equals(_formStructureId)) {
            runLogicRecursively();
        } else {
            for (Form form : subForms) {
                form.runLogicByFormID(_formStructureId);
            }
        }
    }

}
