/*
 * Adds an input pattern, a character limit and a validation flag, each read from the item's JSON,
 * to the base row's properties.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class TextRowConstructor extends RowConstructor {

    private Pattern sPattern = null;
    private Integer characterLimit;
    private boolean inputValidation;

    public TextRowConstructor(JSONObject formItemData, Integer formStructureId){
        super(formItemData, formStructureId);

        // Compiled at construction, so a value that is not a valid regular expression throws
        // PatternSyntaxException here.
        sPattern = Pattern.compile(formItemData.optString("inputValidationType"));
        characterLimit = formItemData.optInt("rule");
        inputValidation = formItemData.optBoolean("inputValidation");
    }

    public Pattern getsPattern() {
        return sPattern;
    }

    public Integer getCharacterLimit() {
        return characterLimit;
    }

    public boolean isInputValidation() {
        return inputValidation;
    }

}
