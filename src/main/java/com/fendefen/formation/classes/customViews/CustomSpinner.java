package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Spinner of a datatable search criteria row. It remembers the last column chosen, so that the
 * operator list is only rebuilt when the column's data type changes.
 */
public class CustomSpinner extends Spinner {
    /**
     * Starts empty rather than null, so getLastSelected never returns null unless null is set.
     */
    private String lastSelected = "";

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(String lastSelected) {
        this.lastSelected = lastSelected;
    }

    /**
     * Replaces the items with the given ones and selects the entry equal to selected, if any (a
     * saved query's operator); otherwise the first entry stays selected.
     */
    public void setNewArrayAdapter(String[] items, Context context, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter drops the old selection, and a non-empty list then has its first entry
        // selected.
        setAdapter(adapter);
        if (selected != null) {
            // getPosition compares with equals, so selected must match an item exactly. It gives
            // -1 when there is no match, and the first entry stays.
            int position = adapter.getPosition(selected);
            if (position >= 0)
                setSelection(position);
        }
    }
}
