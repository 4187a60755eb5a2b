/*
 * Builds the calculator settings of a form row from the row JSON's "option" object. The same
 * parsing runs for the base JSON and for each entry of the inherited languageDataHashMap, so every
 * language keeps its own CalcOption. changeLanguage then copies that language's labels and rows
 * into the single calculatorDetails object returned to callers.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.classes.CalcOption;
import com.fendefen.formation.classes.LanguageData;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalculatorRowConstructor extends RowConstructor {
  private final CalcOption calculatorDetails;

  /**
   * A language other than "Original" is read from the "languages" object, which must therefore be
   * present whenever such a language is in the map; a missing entry for one language yields an
   * empty CalcOption.
   */
  public CalculatorRowConstructor (JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
    calculatorDetails = getCalcFromJSON(jsonObject);
    JSONObject languageListJSON = jsonObject.optJSONObject("languages");

    // The "Original" entry holds its own copy parsed from the base JSON. Every other language parses
    // its own entry under "languages".
    for (Map.Entry<String, LanguageData> entry : languageDataHashMap.entrySet()) {
      String language = entry.getKey();
      LanguageData languageData = entry.getValue();
      if (!language.equals("Original")) {
        languageData.calcOption = getCalcFromJSON(languageListJSON.optJSONObject(language));
      } else {
        languageData.calcOption = getCalcFromJSON(jsonObject);
      }
    }
  }

  public CalcOption getCalculatorDetails() {
    return calculatorDetails;
  }

  /**
   * A null JSON or a missing "option" gives a fresh CalcOption with its default fields. Missing
   * string keys become "" through optString, and rows is only replaced when a "rows" array exists,
   * with each element converted by optString.
   */
  private CalcOption getCalcFromJSON(JSONObject languageJSON) {
    CalcOption calcOption = new CalcOption();
    if (languageJSON != null) {
      JSONObject optionJSON = languageJSON.optJSONObject("option");
      if (optionJSON != null) {
        calcOption.label1 = optionJSON.optString("label1");
        calcOption.label2 = optionJSON.optString("label2");
        calcOption.operation = optionJSON.optString("operation");
        calcOption.resultLabel = optionJSON.optString("result_label");
        JSONArray rows = optionJSON.optJSONArray("rows");
        if (rows != null) {
          int rowCount = rows.length();
          calcOption.rows = new ArrayList<>();
          for (int i = 0 ; i < rowCount; i++){
            calcOption.rows.add(rows.optString(i));
          }
        }
      }
    }
    return calcOption;
  }

  @Override
  public void changeLanguage(String language) {
    super.changeLanguage(language);
    LanguageData languageData = languageDataHashMap.get(language);
    if (languageData != null) {
      calculatorDetails.label1 = languageData.calcOption.label1;
      calculatorDetails.label2 = languageData.calcOption.label2;
      calculatorDetails.resultLabel = languageData.calcOption.resultLabel;
      calculatorDetails.label1 = languageData.calcOption.label1;
      calculatorDetails.rows = languageData.calcOption.rows;
    }
  }
}
