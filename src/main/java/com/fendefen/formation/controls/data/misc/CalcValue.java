/*
 * Holds one observable string value linked to a parent array row, and marks the forms screen as
 * changed when that value is replaced by a different one.
 */
package com.fendefen.formation.controls.data.misc;

import androidx.databinding.BaseObservable;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.controls.data.ArrayRowData;

public class CalcValue extends BaseObservable {
    public String value = "";
    private ArrayRowData parent;

    public CalcValue(){}

    /**
     * Sets the value directly, so building a value this way does not mark the form as changed.
     */
    public CalcValue(ArrayRowData _parent, String _value) {
        this.parent = _parent;
        this.value = _value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // An equal string is ignored, so re-setting the same value neither stores it nor raises
        // the activity's change flag.
        if(!this.value.equals(value)){
            this.value = value;
            FormsActivity.getInstance().hasChanges = true;
        }
    }

    public ArrayRowData getParent() {
        return parent;
    }

    public void setParent(ArrayRowData parent) {
        this.parent = parent;
    }
}
