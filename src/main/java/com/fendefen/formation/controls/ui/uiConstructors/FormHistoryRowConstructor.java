/*
 * Adds nothing beyond the base RowConstructor parsing of the row JSON.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

public class FormHistoryRowConstructor extends RowConstructor {
  private JSONObject formItemData;
  public FormHistoryRowConstructor(JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
  }
}
