/*
 * Holds the per-row settings a form control needs. The constructor parses them once from the
 * item's JSON object, and afterwards they are read or overridden through plain getters and
 * setters. The constructor combines context from the caller (section id, condition lists, page tag
 * and reference, position) with values from the JSON. It also resolves the metadata link through
 * MyApplication, compiles the validation regex and decides whether the current user may use the
 * row. Subclasses call this constructor first and then add or rewrite fields, so the values they
 * read are already set.
 */
package com.fendefen.formation.controls.data.dataInfos;

import com.fendefen.formation.enums.ControlVisibility;
import com.fendefen.formation.helpers.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RowDataInfo {

    /**
     * Taken from the constructor's sectionId argument, not from the item JSON.
     */
    private Double controlId;
    /**
     * The constructor only ever stores HIDDEN or VISIBLE here.
     */
    @ControlVisibility
    private int defaultVisibility;
    private ArrayList<Integer> conditionGroupIds;
    private ArrayList<Integer> selectConditionIds;
    private String rowTag;
    private String rowRef;
    private boolean includeIfHidden;
    /**
     * Computed once during construction from userGroupIds and the current user at that moment. A
     * later change to the user's groups does not update it.
     */
    private boolean userPermission;
    private int order;

    /**
     * Boxed, but the constructor always stores a non-null value, because optBoolean gives false
     * when the key is absent.
     */
    private Boolean required;
    private String defaultValue;
    private String metaDataLink;
    private String type;
    private String rowLabel;
    /**
     * Compiled once. The default pattern matches any text, line breaks included.
     */
    private Pattern inputValidation;
    /**
     * While this is false, minimumValue and maximumValue are never read from JSON and stay 0.0.
     */
    public boolean hasLimits;
    private double minimumValue;
    private double maximumValue;
    private boolean showGps;
    private boolean defaultDateTime;
    private String currencyCode;
    /**
     * minDate and maxDate are parsed only when this flag is set; otherwise they stay null.
     */
    private boolean includeDateRestriction;
    private Date minDate;
    private Date maxDate;
    private boolean clearAfterSubmission;
    private boolean isBarcode;
    private String backToMetaData;
    private boolean preventSubmission;
    /**
     * Both history lists are non-null after construction and empty when their JSON array is
     * missing.
     */
    private ArrayList<Integer> formSubmissionHistoryItems;
    private ArrayList<String> formSubmissionHistoryItemsTitles;
    private String removeFormCondition;


    public RowDataInfo(JSONObject formItemObj, Double sectionId, ArrayList<Integer> conditionGroupIds,
                       ArrayList<Integer> selectConditionIds, String pageTag, String pageRef, int order) {
        // The condition lists are stored as the references the caller passed, so later changes the
        // caller makes to them show through here.
        setConditionGroupIds(conditionGroupIds);
        setSelectConditionIds(selectConditionIds);
        setControlId(sectionId);
        setOrder(order);

        // The literal text "null" counts as no default, so a missing key and "null" both end up as
        // an empty string.
        String defaultValue = formItemObj.optString("default_value", "");
        setDefaultValue(defaultValue.equals("null") ? "" : defaultValue);

        // Each flag below is assigned only when its key exists. An absent key leaves the field at
        // its Java default of false or null.
        if (formItemObj.has("DefaultDateTime")) {
            setDefaultDateTime(formItemObj.optBoolean("DefaultDateTime"));
        }

        if (formItemObj.has("ShowGps")) {
            setShowGps(formItemObj.optBoolean("ShowGps"));
        }

        if (formItemObj.has("clearAfterSubmission")) {
            setClearAfterSubmission(formItemObj.optBoolean("clearAfterSubmission"));
        }

        if (formItemObj.has("isBarcode")) {
            setBarcode(formItemObj.optBoolean("isBarcode"));
        }

        if (formItemObj.has("preventSubmission")) {
            setPreventSubmission(formItemObj.optBoolean("preventSubmission"));
        }

        if (formItemObj.has("MetaDataBackItem")) {
            setBackToMetaData(formItemObj.optString("MetaDataBackItem"));
        }

        if (formItemObj.has("RemoveFormCondition")) {
            setRemoveFormCondition(formItemObj.optString("RemoveFormCondition"));
        }

        // The restriction is turned on only when the key's value is true.
        if (formItemObj.optBoolean("includeDateRestriction")) {
            setIncludeDateRestriction(true);
            // Dates must look like yyyy-MM-dd'T'HH:mm:ss with no zone. SimpleDateFormat interprets
            // them in the device's default time zone.
            DateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.ENGLISH);
            // If minDate fails to parse, the maxDate parse is skipped too. The restriction flag
            // stays true while both dates stay null.
            try {
                setMinDate(simpleDate.parse(formItemObj.optString("minDate")));
                setMaxDate(simpleDate.parse(formItemObj.optString("maxDate")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if (formItemObj.has("HasLimits")) {
            setHasLimits(formItemObj.optBoolean("HasLimits"));
            // Each bound is optional. getDouble throws for a non-numeric value; the exception is
            // printed and that bound stays 0.0.
            if (hasLimits) {
                if (formItemObj.has("MinimumValue")) {
                    try {
                        setMinimumValue(formItemObj.getDouble("MinimumValue"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (formItemObj.has("MaximumValue")) {
                    try {
                        setMaximumValue(formItemObj.getDouble("MaximumValue"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A missing MetaDataItem key is passed on as an empty name. The result depends entirely on
        // MyApplication's lookup.
        String metaData = formItemObj.optString("MetaDataItem");
        setMetaDataLink(MyApplication.getMetaDataValueByName(metaData));

        String visibility = formItemObj.optString("defaultVisibility");

        // The match is exact and case-sensitive, so only "Hide" hides the row. "hide", an empty
        // string or a missing key all mean visible.
        if (visibility.equals("Hide")) {
            setDefaultVisibility(ControlVisibility.HIDDEN);
        } else {
            setDefaultVisibility(ControlVisibility.VISIBLE);
        }

        // Pattern.compile throws PatternSyntaxException for an invalid expression. Nothing here
        // catches it, so a bad inputValidationType stops the row from being built.
        String inputType = formItemObj.optString("inputValidationType", "(?s).*");
        Pattern inputValidationPattern = Pattern.compile(inputType);
        setInputValidation(inputValidationPattern);
        setRowTag(pageTag);
        setRowRef(pageRef);
        setIncludeIfHidden(formItemObj.optBoolean("includeIfHidden", false));

        // optInt turns entries that are not numbers into 0.
        formSubmissionHistoryItems = new ArrayList<>();
        JSONArray formHistoryItems = formItemObj.optJSONArray("formSubmissionHistoryItems");
        if (formHistoryItems != null) {
            for (int i = 0; i < formHistoryItems.length(); i++) {
                formSubmissionHistoryItems.add(formHistoryItems.optInt(i));
            }
        }

        // The titles are filled independently of the ids above, so the two lists are only as long
        // as their own JSON arrays.
        formSubmissionHistoryItemsTitles = new ArrayList<>();
        JSONArray formHistoryItemsTitles = formItemObj.optJSONArray("formSubmissionHistoryItemsTitles");
        if (formHistoryItemsTitles != null) {
            for (int i = 0; i < formHistoryItemsTitles.length(); i++) {
                formSubmissionHistoryItemsTitles.add(formHistoryItemsTitles.optString(i));
            }
        }

        // These group ids are used only for the permission check just below and are not kept on
        // the row.
        ArrayList<Integer> rowGroupIds = new ArrayList<>();
        JSONArray groupIds = formItemObj.optJSONArray("userGroupIds");
        if (groupIds != null) {
            for (int i = 0; i < groupIds.length(); i++) {
                rowGroupIds.add(groupIds.optInt(i));
            }
        }
        setUserPermission(hasPermission(rowGroupIds));
        setRequired(formItemObj.optBoolean("required"));
        setRowLabel(formItemObj.optString("label"));

        // A non-empty option.currency wins; otherwise defaultCurrency is used, which is an empty
        // string when absent. Example: option currency USD with defaultCurrency EUR gives USD,
        // while an empty option currency gives EUR.
        JSONObject option = formItemObj.optJSONObject("option");
        if (option != null && !option.optString("currency").equals("")) {
            setCurrencyCode(option.optString("currency"));
        } else {
            setCurrencyCode(formItemObj.optString("defaultCurrency"));
        }
        setType(formItemObj.optString("type"));

    }

    public boolean isDefaultDateTime() {
        return defaultDateTime;
    }

    public void setDefaultDateTime(boolean defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRowLabel() {
        return rowLabel;
    }

    public void setRowLabel(String rowLabel) {
        this.rowLabel = rowLabel;
    }

    public Pattern getInputValidation() {
        return inputValidation;
    }

    public void setInputValidation(Pattern inputValidation) {
        this.inputValidation = inputValidation;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public boolean isIncludeIfHidden() {
        return includeIfHidden;
    }

    public void setIncludeIfHidden(boolean includeIfHidden) {
        this.includeIfHidden = includeIfHidden;
    }

    /**
     * For single-selection rows the subclass rewrites this into an index string, so its meaning
     * depends on the row type.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * SelectionRowDataInfo replaces a non-empty link with the index of the matching child label.
     */
    public String getMetaDataLink() {
        return metaDataLink;
    }

    public void setMetaDataLink(String metaDataLink) {
        this.metaDataLink = metaDataLink;
    }

    public String getRowTag() {
        return rowTag;
    }

    public void setRowTag(String rowTag) {
        this.rowTag = rowTag;
    }

    public String getRowRef() {
        return rowRef;
    }

    public void setRowRef(String rowRef) {
        this.rowRef = rowRef;
    }

    public boolean hasUserPermission() {
        return userPermission;
    }

    public void setUserPermission(boolean userPermission) {
        this.userPermission = userPermission;
    }

    public Double getControlId() {
        return controlId;
    }

    public void setControlId(Double controlId) {
        this.controlId = controlId;
    }

    @ControlVisibility
    public int getDefaultVisibility() {
        return defaultVisibility;
    }

    public void setDefaultVisibility(@ControlVisibility int defaultVisibility) {
        this.defaultVisibility = defaultVisibility;
    }

    public ArrayList<Integer> getConditionGroupIds() {
        return conditionGroupIds;
    }

    public void setConditionGroupIds(ArrayList<Integer> conditionGroupIds) {
        this.conditionGroupIds = conditionGroupIds;
    }

    public ArrayList<Integer> getSelectConditionIds() {
        return selectConditionIds;
    }

    public void setSelectConditionIds(ArrayList<Integer> selectConditionIds) {
        this.selectConditionIds = selectConditionIds;
    }

    public void setHasLimits(boolean hasLimits) {
        this.hasLimits = hasLimits;
    }

    public boolean getHasLimits() {
        return hasLimits;
    }

    /**
     * Grants access when the list is empty; otherwise the current user must belong to at least one
     * listed group. Examples: row [3, 7] with user groups [7, 9] gives true, row [3] with no user
     * groups gives false, and an empty row list gives true for any user. The list must not be
     * null.
     */
    public boolean hasPermission(ArrayList<Integer> sectionGroupIDList) {
        boolean hasPermission = true;
        if (sectionGroupIDList.size() != 0) {

            hasPermission = false;
            // A user with no groups cannot match any id, so the loop is skipped and access stays
            // denied.
            if (MyApplication.getCurrentUser().getUserGroupIDs().size() != 0) {
                for (Integer groupID : sectionGroupIDList) {
                    // The loop stops at the first shared id, since one match is enough.
                    if (MyApplication.getCurrentUser().getUserGroupIDs().contains(groupID)) {
                        hasPermission = true;
                        break;
                    }
                }
            }

        }
        return hasPermission;
    }

    /**
     * Returns 0.0 when HasLimits was false or the bound was absent or non-numeric, which cannot be
     * told apart from an explicit zero bound.
     */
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

    /**
     * Non-null only when includeDateRestriction was set and parsing succeeded, unless a caller
     * sets it later.
     */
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

    /**
     * The position the caller passed at construction; it is not read from the JSON.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
