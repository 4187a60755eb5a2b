/*
 * Input row that treats only the empty string as empty and can check the whole value against the
 * inherited inputValidation pattern, caching the result in patternMatches.
 */
package com.fendefen.formation.controls.data;

import android.util.Log;

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;

import java.util.regex.Pattern;

public class InputRowData extends ConditionalRowData {

    Boolean patternMatches;

    public InputRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
    }

    @Override
    public boolean emptyRow() {
        return value.equals("");
    }

    // Regex check for validation

    public boolean checkPattern() {
        // Pattern.matches needs the whole value to match: the pattern "\d+" accepts "42" but not
        // "42a". A mismatch is only logged.
        this.patternMatches = Pattern.matches(this.inputValidation.pattern(), this.value);
        if(!this.patternMatches){


            Log.d("InputRowData", "checkPattern: Failed to check");

        }

        return this.patternMatches;
    }

}
