/*
 * Parses lookup options, each with up to three info strings, from a form item's JSON and adds them
 * to the select row's child labels. The constructor fills the current list, then one list per
 * language that the parent constructors registered. changeLanguage copies the chosen language's
 * options into the current list in place, signals bound views, then lets the parent swap child
 * labels, label and tooltip.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.classes.LanguageData;
import com.fendefen.formation.classes.LookupOption;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class LookupRowConstructor extends SelectRowConstructor {

    public String label = "";
    public String tooltip = "";
    public boolean isReadOnly = true;

    private ArrayList<LookupOption> lookupExtraInfo;

    public LookupRowConstructor(JSONObject formItemData, Integer formStructureId){
        super(formItemData, formStructureId);

        //setup the lookup options
        lookupExtraInfo = getLookupOptionsFromJSON(formItemData);

        //Setup the lookup options for all the languages
        JSONObject languages = formItemData.optJSONObject("languages");

        for (Map.Entry<String,LanguageData> entry : languageDataHashMap.entrySet()) {
            String key = entry.getKey();
            LanguageData languageData = entry.getValue();
            // For "Original" there is no "Original" key under languages, so it reads the form item's
            // own options unless the JSON has one.
            JSONObject languageJson = languages.optJSONObject(key);
            if (languageJson == null && "Original".equals(key)) {
                languageJson = formItemData;
            }
            languageData.lookupOptions = getLookupOptionsFromJSON(languageJson);
        }
    }

    /**
     * Returns the live list, so anyone holding it sees its contents change after a language
     * switch.
     */
    public ArrayList<LookupOption> getLookupExtraInfo() {
        return lookupExtraInfo;
    }

    /**
     * Reads the "option" object, whose entries are keyed by index strings; a null argument or a
     * missing "option" gives an empty list.
     */
    private ArrayList<LookupOption> getLookupOptionsFromJSON(JSONObject formItemData){

        ArrayList<LookupOption> returnValues = new ArrayList<LookupOption>();

        if (formItemData != null) {
            JSONObject extraInfoArray = formItemData.optJSONObject("option");

            if (extraInfoArray != null) {

                int count = extraInfoArray.length();

                for (int i = 0; i < count; i++){
                    LookupOption lookupOption = new LookupOption();

                    // Keys are looked up as "0" up to length minus one, e.g. three entries read
                    // "0", "1" and "2"; a missing key still adds an empty option, so positions
                    // stay aligned with indices.
                    JSONObject extraInfoData = extraInfoArray.optJSONObject(String.valueOf(i));

                    if (extraInfoData != null){

                        // isNull is true for an absent key as well as a JSON null, so either case
                        // leaves the field at its LookupOption default.
                        if (!extraInfoData.isNull("info1")) {
                            lookupOption.info1 = extraInfoData.optString("info1");
                        }

                        if (!extraInfoData.isNull("info2")) {
                            lookupOption.info2 = extraInfoData.optString("info2");
                        }

                        if (!extraInfoData.isNull("info3")) {
                            lookupOption.info3 = extraInfoData.optString("info3");
                        }
                    }

                    returnValues.add(lookupOption);
                }
            }
        }

        return returnValues;
    }

    @Override
    public void changeLanguage(String language){
        LanguageData languageData = languageDataHashMap.get(language);

        if (languageData != null){
            lookupExtraInfo.clear();
            lookupExtraInfo.addAll(languageData.lookupOptions);

            notifyChange();
        }

        super.changeLanguage(language);
    }

}
