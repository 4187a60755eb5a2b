/*
 * Turns a TextView into a tap-to-open dropdown. setOptions stores the caller's list with a
 * placeholder entry at the front and builds a ListView over it. Each later tap opens a new
 * PopupWindow below the view, as wide as the view. Picking a row dismisses that popup and copies
 * the row's string into the text. Taps do nothing until setOptions has run, since the click
 * listener is only installed there.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.DropdownAdapter;

import java.util.ArrayList;

public class AddressTextViewSpinner extends TextView {
    private PopupWindow popupWindow;
    /**
     * Alias of this, read inside the click listener to size the popup to the view's width.
     */
    private TextView currentTextView;
    private ListView listView;
    private ArrayList<String> options;

    public AddressTextViewSpinner(Context context) {
        super(context);
        currentTextView = this;
    }

    public AddressTextViewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentTextView = this;
    }

    public void setOptions(ArrayList<String> options){
        this.options = options;
        // This inserts into the caller's own list, not a copy, so every call prepends another
        // placeholder, and getOptions returns it at index 0.
        this.options.add(0, "Select Address");
        init();
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    private void init(){
        listView = new ListView(getContext());
        listView.setAdapter(new DropdownAdapter(getContext(), options, LayoutInflater.from(getContext())));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows can only be tapped inside a popup opened by the click listener, so popupWindow
            // has been assigned by the time this runs.
            popupWindow.dismiss();
            setText((String)parent.getItemAtPosition(position));

        });

        listView.setBackgroundColor(getResources().getColor(R.color.text_colour_white));

        setOnClickListener(v -> {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setContentView(listView);
            popupWindow.setWidth(currentTextView.getWidth());
            popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.showAsDropDown(v);
        });
    }
}
