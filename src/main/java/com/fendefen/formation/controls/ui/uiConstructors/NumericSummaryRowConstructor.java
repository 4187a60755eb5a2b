/*
 * Adds a flag to the summary row that tells whether a currency dropdown is shown, read from
 * "currencyConversion" and false when that key is absent.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

public class NumericSummaryRowConstructor extends SummaryRowConstructor {

    private final Boolean showCurrencyDropdown;

    public NumericSummaryRowConstructor(JSONObject formItemData, Integer formStructureId){
        super(formItemData, formStructureId);
        showCurrencyDropdown = formItemData.optBoolean("currencyConversion", false);
    }

    public Boolean getShowCurrencyDropdown() {
        return showCurrencyDropdown;
    }

}
