package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.classes.LanguageData;

import org.json.JSONObject;

/**
 * Reads whether a display-text row asks for acknowledgement, and on a language change also takes
 * that language's default text.
 */
public class DisplayTextRowConstructor extends RowConstructor {
  private Boolean showAcknowledgeBox;

  public DisplayTextRowConstructor (JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
    // Without an "option" object, showAcknowledgeBox stays null, so callers that unbox it must
    // handle that case.
    if(jsonObject.optJSONObject("option") != null ){
      this.showAcknowledgeBox = jsonObject.optJSONObject("option").optBoolean("accept", false);
    }
  }

  public Boolean getShowAcknowledgeBox() {
    return showAcknowledgeBox;
  }

  @Override
  public void changeLanguage(String language) {
    super.changeLanguage(language);
    LanguageData languageData = languageDataHashMap.get(language);
    if (languageData != null) {
      defaultValue = languageData.defaultValue;
    }
  }
}
