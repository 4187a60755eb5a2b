/*
 * Adds a decimal limit, read from the item's "rule" value, to the base row's parsed properties.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

public class NumericRowConstructor extends RowConstructor {

    private final Integer decimalLimit;

    public NumericRowConstructor(JSONObject formItemData, Integer formStructureId){
        super(formItemData, formStructureId);

        // Gives 0 when "rule" is absent or not a number.
        decimalLimit = formItemData.optInt("rule");
    }

    public Integer getDecimalLimit() {
        return decimalLimit;
    }

}
