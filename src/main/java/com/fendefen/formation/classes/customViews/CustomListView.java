package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the instance info and meta data dialogs.
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    /**
     * Inflating the dialog layouts calls this one with the XML attributes.
     */
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
