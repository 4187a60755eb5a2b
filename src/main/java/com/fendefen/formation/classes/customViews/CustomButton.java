package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, used in the row layouts and created in code by FormCopiesFragment.
 */
public class CustomButton extends Button {

    /**
     * Constructor for buttons built in code.
     */
    public CustomButton(Context context) {
        super(context);
    }

    /**
     * Inflating the row layouts calls this one with the XML attributes.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
