package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

/**
 * Reads a currency row's settings: "option.changeCurr" decides whether a currency dropdown is
 * shown, and the top-level "rule" integer is the decimal limit.
 */
public class CurrencyRowConstructor extends RowConstructor {
  private boolean showCurrencyDropdown;
  private final Integer decimalLimit;

  public CurrencyRowConstructor (JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
    JSONObject currencyJSON = jsonObject.optJSONObject("option");
    // Without an "option" object, showCurrencyDropdown keeps its default of false; decimalLimit
    // becomes 0 when "rule" is missing.
    if (currencyJSON != null) {
      showCurrencyDropdown = currencyJSON.optBoolean("changeCurr", false);
    }
    decimalLimit = jsonObject.optInt("rule");
  }

  public Integer getDecimalLimit() {
    return decimalLimit;
  }

  public boolean isShowCurrencyDropdown() {
    return showCurrencyDropdown;
  }
}
