/*
 * Summary row that adds nothing to the base row's JSON parsing and language handling.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

public class SummaryRowConstructor extends RowConstructor {

    public SummaryRowConstructor(JSONObject formItemData, Integer formStructureId) {
        super(formItemData, formStructureId);
    }

}
