/*
 * Adds to the base row parsing the integer "counterCheck", which optInt turns into 0 when the key
 * is absent.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

public class CounterRowConstructor extends RowConstructor {
  private Integer counterTrigger;
  public CounterRowConstructor (JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
    counterTrigger = jsonObject.optInt("counterCheck");
  }

  public Integer getCounterTrigger() {
    return counterTrigger;
  }
}
