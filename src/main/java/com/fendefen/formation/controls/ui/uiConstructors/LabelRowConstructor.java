package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

/**
 * Reads the "isWarning" flag of a label row, which optBoolean turns into false when absent.
 */
public class LabelRowConstructor extends RowConstructor {
  private Boolean warning;
  public LabelRowConstructor (JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);

    warning = jsonObject.optBoolean("isWarning");
  }

  public Boolean getWarning() {
    return warning;
  }
}
