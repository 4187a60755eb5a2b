/*
 * Base row model: it copies a row's settings from a RowDataInfo, holds its text as value and, for
 * styled or selected text, spannableValue, and tells observers about changes. A value or
 * visibility change sends an UpdateInfo carrying the shown text, and each setFilled call sends a
 * ValidInfo, so observers must check the argument's type. Both setValue and setSpannableValue
 * update the filled state before storing, since that check compares the new text with the old
 * value, then notify and flag the open activity as changed.
 */
package com.fendefen.formation.controls.data;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.classes.ValidInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.SelectionRowDataInfo;
import com.fendefen.formation.controls.data.misc.Form;
import com.fendefen.formation.enums.SummaryType;
import com.fendefen.formation.interfaces.RowDataInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.regex.Pattern;

/**
 * A "row", these generally translate to something that is displayed in the view
 */

public class RowData extends Observable implements Comparable<RowData>, RowDataInterface {

    public String rowTag;
    /**
     * Holds a View visibility constant; the constructor starts it at View.VISIBLE.
     */
    public int currentVisibility;

    /**
     * When non-empty, this text rather than value is what updateObservers sends.
     */
    public SpannableStringBuilder spannableValue = new SpannableStringBuilder("");
    public String value = "";

    public String rowlabel;
    /**
     * Sort key for compareTo; must be non-null on both rows being compared.
     */
    public Double controlId;
    public boolean userPermission;
    public boolean includeIfHidden;
    public String type;
    public Form parentForm;
    public String rowRef;
    /**
     * Filled state last set by setFilled; observers learn of it through ValidInfo.
     */
    private boolean isFilled;
    /**
     * A current value equal to this still counts as not filled, see completed.
     */
    private String defaultValue;
    /**
     * Set only from a SelectionRowDataInfo; getSpannableValue then reads the text as an index into
     * it.
     */
    private ArrayList<String> childItems;
    public boolean required;
    Pattern inputValidation;
    /**
     * Stored only; compareTo orders by controlId, not by this.
     */
    private int order;
    /**
     * Limits are only stored; nothing in this class checks a value against them.
     */
    private boolean hasLimits;
    private double minimumValue;
    private double maximumValue;
    private boolean showGps;
    private String backToMetaData;
    private String removeFormCondition;
    private boolean preventSubmission;
    private ArrayList<Integer> formSubmissionHistoryItems;
    private ArrayList<String> formSubmissionHistoryItemsTitles;
    private boolean isBarcode;
    private boolean clearAfterSubmission;
    /**
     * Date limits are likewise only stored; nothing in this class checks against them.
     */
    private boolean includeDateRestriction;
    private boolean defaultDateTime;
    private Date minDate;
    private Date maxDate;

    public RowData() {
        super();
    }

    /**
     * setCurrentVisibility also notifies, but no observer can have been added while the
     * constructor runs, so only the field changes.
     */
    public RowData(RowDataInfo rowDataInfo) {
        super();

        setRowTag(rowDataInfo.getRowTag());
        setRowRef(rowDataInfo.getRowRef());
        setOrder(rowDataInfo.getOrder());
        setControlId(rowDataInfo.getControlId());
        setCurrentVisibility(View.VISIBLE);
        setUserPermission(rowDataInfo.hasUserPermission());
        setDefaultValue(rowDataInfo.getDefaultValue());
        setIncludeIfHidden(rowDataInfo.isIncludeIfHidden());
        setRequired(rowDataInfo.getRequired());
        setInputValidation(rowDataInfo.getInputValidation());
        setRowlabel(rowDataInfo.getRowLabel());
        setType(rowDataInfo.getType());
        setHasLimits(rowDataInfo.getHasLimits());
        setMinimumValue(rowDataInfo.getMinimumValue());
        setMaximumValue(rowDataInfo.getMaximumValue());
        setShowGps(rowDataInfo.isShowGps());
        setBarcode(rowDataInfo.isBarcode());
        setBackToMetaData(rowDataInfo.getBackToMetaData());
        setRemoveFormCondition(rowDataInfo.getRemoveFormCondition());
        setDefaultDateTime(rowDataInfo.isDefaultDateTime());
        setPreventSubmission(rowDataInfo.isPreventSubmission());
        setFormSubmissionHistoryItems(rowDataInfo.getFormSubmissionHistoryItems());
        setFormSubmissionHistoryItemsTitles(rowDataInfo.getFormSubmissionHistoryItemsTitles());
        setClearAfterSubmission(rowDataInfo.isClearAfterSubmission());
        setIncludeDateRestriction(rowDataInfo.isIncludeDateRestriction());
        setMinDate(rowDataInfo.getMinDate());
        setMaxDate(rowDataInfo.getMaxDate());

        // Selection rows also keep their item list so getSpannableValue can turn an index into
        // text.
        if(rowDataInfo instanceof SelectionRowDataInfo){
            childItems = ((SelectionRowDataInfo)rowDataInfo).getChildItems();
        }
    }

    public Form getParentForm() {
        return parentForm;
    }

    public void setParentForm(Form parentForm) {
        this.parentForm = parentForm;
    }

    /**
     * Orders by controlId, e.g. 1.0 before 2.5; equal ids return 0.
     */
    @Override
    public int compareTo(RowData newItem) {
        return this.controlId.compareTo(newItem.getControlId());
    }

    /**
     * Source-only marker for ints that hold View visibility constants; it enforces nothing itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    /**
     * Sends the shown text with no currency code and SummaryType.NORMAL; setChanged is needed or
     * Observable drops the notification.
     */
    public void updateObservers() {
        String s = spannableValue.toString().isEmpty() ? value : spannableValue.toString();
        UpdateInfo updateInfo = new UpdateInfo(s, rowTag, SummaryType.NORMAL, includeIfHidden, currentVisibility,"", rowlabel);
        setChanged();
        notifyObservers(updateInfo);
    }

    public Pattern getInputValidation() {
        return inputValidation;
    }

    public boolean isDefaultDateTime() {
        return defaultDateTime;
    }

    public void setDefaultDateTime(boolean defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    public void setInputValidation(Pattern inputValidation) {
        this.inputValidation = inputValidation;
    }

    public Double getControlId() {
        return controlId;
    }

    public void setControlId(Double controlId) {
        this.controlId = controlId;
    }

    /**
     * Hook that does nothing here; NumericSummaryRowData calls it from setValue.
     */
    public void checkDependencies() {

    }

    /**
     * Looks only at value, so a row filled only through spannableValue still counts as empty.
     */
    @Override
    public boolean emptyRow() {
        return value.equals("");
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Visibility
    @Override
    public int getCurrentVisibility() {
        return currentVisibility;
    }

    @Override
    public void setCurrentVisibility(@Visibility int visibility) {
        currentVisibility = visibility;
        updateObservers();
    }

    public boolean hasUserPermission() {
        return userPermission;
    }

    public void setUserPermission(boolean userPermission) {
        this.userPermission = userPermission;
    }

    @Override
    public String getValue() {

        // An empty checkGroup value is returned as "0"; it stays empty, so switching it on fills it.
        if (type != null && type.equals("checkGroup") && value.equals("")) {
            return "0";

        }
        return value;
    }

    @Override
    public void setValue(String v) {
        // An equal value is ignored: no validity change, notification or change flag.
        if (!value.equals(v)) {
            // Must run before the assignment, because completed and empty compare the new text
            // with the old value.
            setValidByValue(v);
            value = v;
            updateObservers();
            // Marks unsaved changes only when an activity instance exists.
            if (FormsActivity.getInstance() != null) {
                FormsActivity.getInstance().hasChanges = true;
            }
        }
    }

    public void setSpannableValue(SpannableStringBuilder v) {
        if (!spannableValue.equals(v)) {
            // Clearing a non-empty spannable text marks the row unfilled directly; otherwise the
            // check runs on the new text but compares it with value, not with the old spannable
            // text.
            if (v.length() == 0 && spannableValue.length() > 0) {
                setFilled(false);
            } else {
                setValidByValue(v.toString());
            }
            spannableValue = v;
            updateObservers();
            if (FormsActivity.getInstance() != null) {
                FormsActivity.getInstance().hasChanges = true;
            }
        }
    }

    public SpannableStringBuilder getSpannableValue() {
        // "" and "-1" both mean nothing chosen and show the prompt text.
        if (spannableValue.toString().equals("") || spannableValue.toString().equals("-1"))
            return new SpannableStringBuilder("Please Select...");
        // childItems is set only for SelectionRowDataInfo rows; others with a non-empty spannable
        // value get a copy of it here.
        if (childItems != null && childItems.size() > 0) {
            try {
                // For selection rows the text is an index, e.g. "2" shows childItems.get(2), and
                // it must lie within the list; text that is not a number falls through and the
                // field itself is returned, not a copy.
                int index = Integer.parseInt(spannableValue.toString());
                return new SpannableStringBuilder(childItems.get(index));
            } catch (NumberFormatException ex) {
            }

        } else return new SpannableStringBuilder(spannableValue);

        return spannableValue;
    }

    public String getRowRef() {
        return rowRef;
    }

    public void setRowRef(String rowRef) {
        this.rowRef = rowRef;
    }

    @Override
    public String getRowTag() {
        return rowTag;
    }

    @Override
    public void setRowTag(String rowTag) {
        this.rowTag = rowTag;
    }

    @Override
    public boolean isFilled() {
        return isFilled;
    }

    /**
     * Notifies on every call, even when the state does not change.
     */
    public void setFilled(boolean valid) {
        isFilled = valid;
        ValidInfo validInfo = new ValidInfo();
        validInfo.setValid(isFilled);
        validInfo.setRowTag(rowTag);
        setChanged();
        notifyObservers(validInfo);
    }

    /**
     * Only transitions notify: old "" and new "5" marks filled, old "5" and new "" marks unfilled,
     * old "5" and new "6" sends nothing; with default "0", going from "0" to "3" also marks
     * filled.
     */
    public void setValidByValue(String value) {
        if (completed(value)) {
            setFilled(true);
        } else if (empty(value)) {
            setFilled(false);
        }
    }

    /**
     * Sets the state directly, skipping the comparison with the old value.
     */
    public void setValidByValue(boolean valid) {
        setFilled(valid);
    }

    /**
     * New text is non-empty and the old value was empty or still the default; a null default just
     * never matches.
     */
    private boolean completed(String value) {
        return !value.equals("") && (this.value.equals("") || this.value.equals(defaultValue));
    }

    /**
     * New text is empty while the old value was not.
     */
    private boolean empty(String value) {
        return value.equals("") && !this.value.equals("");
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isIncludeIfHidden() {
        return includeIfHidden;
    }

    public void setIncludeIfHidden(boolean includeIfHidden) {
        this.includeIfHidden = includeIfHidden;
    }

    public String getRowlabel() {
        return rowlabel;
    }

    public void setRowlabel(String rowlabel) {
        this.rowlabel = rowlabel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getHasLimits() {
        return hasLimits;
    }

    public void setHasLimits(boolean hasLimits) {
        this.hasLimits = hasLimits;
    }

    public double getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(double minimumValue) {
        this.minimumValue = minimumValue;
    }

    public double getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(double maximumValue) {
        this.maximumValue = maximumValue;
    }

    public boolean isShowGps() {
        return showGps;
    }

    public void setShowGps(boolean showGps) {
        this.showGps = showGps;
    }

    public String getBackToMetaData() {
        return backToMetaData;
    }

    public void setBackToMetaData(String backToMetaData) {
        this.backToMetaData = backToMetaData;
    }

    public String getRemoveFormCondition() {
        return removeFormCondition;
    }

    public void setRemoveFormCondition(String removeFormCondition) {
        this.removeFormCondition = removeFormCondition;
    }

    public boolean isPreventSubmission() {
        return preventSubmission;
    }

    public void setPreventSubmission(boolean preventSubmission) {
        this.preventSubmission = preventSubmission;
    }

    public ArrayList<Integer> getFormSubmissionHistoryItems() {
        return formSubmissionHistoryItems;
    }

    public void setFormSubmissionHistoryItems(ArrayList<Integer> formSubmissionHistoryItems) {
        this.formSubmissionHistoryItems = formSubmissionHistoryItems;
    }

    public ArrayList<String> getFormSubmissionHistoryItemsTitles() {
        return formSubmissionHistoryItemsTitles;
    }

    public void setFormSubmissionHistoryItemsTitles(ArrayList<String> formSubmissionHistoryItemsTitles) {
        this.formSubmissionHistoryItemsTitles = formSubmissionHistoryItemsTitles;
    }

    public boolean isBarcode() {
        return isBarcode;
    }

    public void setBarcode(boolean barcode) {
        isBarcode = barcode;
    }

    public boolean isClearAfterSubmission() {
        return clearAfterSubmission;
    }

    public void setClearAfterSubmission(boolean clearAfterSubmission) {
        this.clearAfterSubmission = clearAfterSubmission;
    }

    public boolean isIncludeDateRestriction() {
        return includeDateRestriction;
    }

    public void setIncludeDateRestriction(boolean includeDateRestriction) {
        this.includeDateRestriction = includeDateRestriction;
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
