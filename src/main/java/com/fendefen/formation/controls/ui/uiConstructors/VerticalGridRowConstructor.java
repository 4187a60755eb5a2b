/*
 * Adds to the grid row a control id read from "tabsBasedUponId", which is 0.0 when the key is
 * absent or not a number.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

public class VerticalGridRowConstructor extends GridRowConstructor {

    private final Double controlIdForTabCount;

    public VerticalGridRowConstructor(JSONObject formItemData, Integer formStructureId){
        super(formItemData, formStructureId);

        controlIdForTabCount = formItemData.optDouble("tabsBasedUponId", 0.0);
    }


    public Double getControlIdForTabCount() {
        return controlIdForTabCount;
    }
}
