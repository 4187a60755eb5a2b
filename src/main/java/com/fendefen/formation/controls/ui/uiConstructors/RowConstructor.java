/*
 * Holds the display and behaviour properties of one form row, parsed from a form item's JSON, and
 * can be bound to views through BaseObservable. When the item has a "languages" object, the
 * constructor stores a LanguageData per language name plus an "Original" snapshot of the
 * untranslated text, and changeLanguage swaps label and tooltip from that map. The select and
 * lookup subclasses parse their extra fields after this constructor and override changeLanguage,
 * calling this version last. Rows sort by their order value through compareTo.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import androidx.databinding.BaseObservable;

import com.fendefen.formation.classes.LanguageData;
import com.fendefen.formation.controls.data.misc.FormDataObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RowConstructor extends BaseObservable implements Comparable<RowConstructor> {

    /**
     * Null until setControlId is called; no constructor sets it.
     */
    private Double controlId;

    private int formStructureId = 0;
    private Boolean required = false;
    private String label = "";
    private String metaDataItem = "";
    private String type = "";
    private String ref;
    /**
     * Only set through setItemTag.
     */
    private String itemTag = "";
    private Integer order = 0;
    private Boolean secured = false;
    private String tooltip = "";
    public String defaultValue = "";
    private ArrayList<Integer> userGroupIDs = new ArrayList<Integer>();
    private Boolean isUserId;
    private boolean isReadOnly;

    /**
     * Keyed by the language names under "languages" plus "Original"; empty when the item has no
     * "languages" object, which makes changeLanguage a no-op.
     */
    public HashMap<String, LanguageData> languageDataHashMap = new HashMap<String, LanguageData>();

    public FormDataObserver formDataObserver;

    /**
     * Leaves every field at its declared default, so ref, isUserId and controlId are null.
     */
    public RowConstructor(){

    }

    public RowConstructor(JSONObject formItemData, Integer formStructureId){

        // The opt getters return an empty string for missing strings, 0 for numbers and false for
        // booleans, so an item without these keys still builds.
        label = formItemData.optString("label");
        order = formItemData.optInt("order");
        required = formItemData.optBoolean("required");
        secured = formItemData.optBoolean("security");
        type = formItemData.optString("type");
        metaDataItem  = formItemData.optString("MetaDataItem");
        ref = formItemData.optString("ref");
        isUserId = formItemData.optBoolean("UserID", false);
        isReadOnly = formItemData.optBoolean("isReadOnly", false);

        tooltip = formItemData.optString("tooltip");
        defaultValue = formItemData.optString("default_value");

        this.formStructureId = formStructureId;

        JSONObject languages = formItemData.optJSONObject("languages");

        if (languages != null) {

            //Add the original language data
            LanguageData originalLanguageData = new LanguageData();
            originalLanguageData.label = label;
            originalLanguageData.tooltip = tooltip;
            originalLanguageData.defaultValue = defaultValue;

            languageDataHashMap.put("Original", originalLanguageData);

            //Add the label, tooltip, and default value of each language
            JSONArray languageKeys = languages.names();

            if (languageKeys != null) {
                for (int i = 0; i < languageKeys.length(); i++) {
                    String key = languageKeys.optString(i);

                    JSONObject languageObject = languages.optJSONObject(key);

                    // Entries that are not JSON objects are skipped and get no map entry.
                    if (languageObject != null) {

                        LanguageData languageData = new LanguageData();

                        languageData.label = languageObject.optString("label");
                        languageData.tooltip = languageObject.optString("tooltip");
                        languageData.defaultValue = languageObject.optString("default_value");

                        languageDataHashMap.put(key, languageData);
                    }
                }
            }
        }
    }

    @Override
    public int compareTo(RowConstructor item) {
        // Example: orders 3 and 5 give a negative result, so sorting puts the row with order 3
        // first.
        return this.order.compareTo(item.order);
    }

    /**
     * Only label and tooltip change; the default value stored per language is not applied here. An
     * unknown language leaves the row as it is, and no change is notified.
     */
    public void changeLanguage(String language){
        LanguageData languageData = languageDataHashMap.get(language);

        if (languageData != null){
            label = languageData.label;
            tooltip = languageData.tooltip;
        }
    }


    public String getRef() {
        return ref;
    }

    public int getFormStructureId() {
        return formStructureId;
    }

    public String getMetaDataItem() {
        return metaDataItem;
    }

    public String getType() {
        return type;
    }

    public String getItemTag() {
        return itemTag;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getRequired() {
        return required;
    }

    public Boolean getSecured() {
        return secured;
    }

    public Integer getOrder() {
        return order;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String _tooltip) {
        tooltip = _tooltip;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Double getControlId() {
        return controlId;
    }

    /**
     * Returns the live list; setUserGroupIDs replaces the reference rather than copying the list.
     */
    public ArrayList<Integer> getUserGroupIDs() {
        return userGroupIDs;
    }

    public boolean isReadOnly(){
        return isReadOnly;
    }

    public void setControlId(Double controlId) {
        this.controlId = controlId;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }


    public void setFormStructureId(int formStructureId) {
        this.formStructureId = formStructureId;
    }

    public void setReadOnly(boolean isReadOnly){
        this.isReadOnly = isReadOnly;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMetaDataItem(String metaDataItem) {
        this.metaDataItem = metaDataItem;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setSecured(Boolean secured) {
        this.secured = secured;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserGroupIDs(ArrayList<Integer> userGroupIDs) {
        this.userGroupIDs = userGroupIDs;
    }

    public FormDataObserver getFormDataObserver() {
        return formDataObserver;
    }

    public void setFormDataObserver(FormDataObserver formDataObserver) {
        this.formDataObserver = formDataObserver;
    }

    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    public Boolean getUserId() {
        return isUserId;
    }

    public void setUserId(Boolean userId) {
        isUserId = userId;
    }
}
