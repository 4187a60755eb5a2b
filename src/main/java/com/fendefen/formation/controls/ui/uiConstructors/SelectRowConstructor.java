/*
 * Adds a list of child labels, read from the item's "child" array, and keeps a current list, a
 * baseline list and one list per language. changeLanguage replaces the current list's contents in
 * place before the base class swaps label and tooltip, and resetChildItems rebuilds the current
 * list from the baseline.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.classes.LanguageData;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRowConstructor extends RowConstructor {

    private ArrayList<String> childItems;
    private ArrayList<String> origChildItems;

    public SelectRowConstructor(JSONObject formItemData, Integer formStructureId) {
        super(formItemData, formStructureId);

        // Parsed twice so the current and baseline lists are separate objects; the "Original"
        // entry shares the baseline, so when changeLanguage clears the current list it cannot
        // empty the baseline.
        childItems = getChildrenFromJson(formItemData);
        origChildItems = getChildrenFromJson(formItemData);

        //Now parse all the children for each language
        JSONObject languages = formItemData.optJSONObject("languages");

        for (Map.Entry<String,LanguageData> entry : languageDataHashMap.entrySet()) {
            String key = entry.getKey();
            LanguageData languageData = entry.getValue();

            if (!key.equals("Original")) {
                // languages is not null here because the map only has entries when that object
                // exists; a language without "child" gets an empty list.
                languageData.childItems = getChildrenFromJson(languages.optJSONObject(key));
            }
            else{
                //Need to use the original children that we already created
                languageData.childItems = origChildItems;
            }
        }
    }

    public ArrayList<String> getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList<String> childItems) {
        this.childItems = childItems;
    }

    private ArrayList<String> getChildrenFromJson(JSONObject formItemData){

        ArrayList<String> returnValues = new ArrayList<String>();

        if(formItemData != null){
            JSONArray childArray = formItemData.optJSONArray("child");

            if (childArray != null) {
                int count = childArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject child = childArray.optJSONObject(i);
                    returnValues.add(child.optString("label"));
                }
            }
        }

        return returnValues;
    }

    /**
     * Like setChildItems, this keeps the given list itself, and a later changeLanguage then clears
     * and refills that same list.
     */
    public void updateChildItems(ArrayList<String> newValues){
        childItems = newValues;
    }

    public void resetChildItems(){
        // After this, childItems is a separate copy of origChildItems, so a later
        // changeLanguage leaves the original list intact.
        childItems = new ArrayList<String>(origChildItems);
    }

    @Override
    public void changeLanguage(String language){
        LanguageData languageData = languageDataHashMap.get(language);

        if (languageData != null){
            childItems.clear();
            childItems.addAll(languageData.childItems);
        }

        super.changeLanguage(language);
    }
}
