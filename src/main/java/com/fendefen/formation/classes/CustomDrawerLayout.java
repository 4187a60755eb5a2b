/*
 * Extends DrawerLayout so that the one-argument lock call forwards to the gravity form with
 * Gravity.END, leaving the start drawer's lock as it was.
 */
package com.fendefen.formation.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

// Lock mode changes are applied to the end drawer only.
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        // Passes null attributes here; the two-argument form passes a default style of 0.
        super(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setDrawerLockMode(int lockMode) {
        setDrawerLockMode(lockMode, Gravity.END);
    }
}
