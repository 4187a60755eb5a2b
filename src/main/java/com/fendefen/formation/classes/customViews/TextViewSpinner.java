/*
 * Dropdown-style TextView whose options are a private copy of the given list with a placeholder at
 * the front, shown in a ListView inside a PopupWindow. setOptions must come first, because it
 * builds the list and installs the tap listener that calls showDialog. showDialog replaces any
 * open popup with a new non-focusable one. It drops the popup below the view, or shifts it upward
 * when the view sits in the lower half of the screen. Picking a row closes the popup and copies
 * that row's text, and getSelectedPosition maps the text back to an index that skips the
 * placeholder.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.DropdownAdapter;

import java.util.ArrayList;

public class TextViewSpinner extends TextView {
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayList<String> options;
    private boolean isOpen;

    public TextViewSpinner(Context context) {
        super(context);
    }

    public TextViewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(ArrayList<String> options){
        this.options = new ArrayList<String>(options);
        // The contains check avoids a second placeholder when the caller passes back the list from
        // getOptions.
        if(!this.options.contains("Please Select...")){
            this.options.add(0, "Please Select...");
        }


        init();
    }

    public ArrayList<String> getOptions() { return options; }

    /**
     * Indexes count from the caller's options, so the placeholder gives -1, as does text matching
     * nothing. With [A, B] stored as [placeholder, A, B], text B returns 1, and a duplicated
     * string maps to its first occurrence.
     */
    public int getSelectedPosition(){
        for(String option: options){
            if(option.equals(getText().toString())){
                return options.indexOf(option) - 1;
            }
        }

        return -1;
    }

    private void init(){
        listView = new ListView(getContext());
        listView.setAdapter(new DropdownAdapter(getContext(), options, LayoutInflater.from(getContext())));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            // Choosing the placeholder row also makes it the displayed text.
            setText((CharSequence) parent.getItemAtPosition(position));

        });

        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_colour_white));

        setOnClickListener(v -> {
            showDialog();
        });
    }

    public void showDialog() {
        // Dismissing first keeps a single popup on screen, since the field is about to be
        // overwritten.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(listView);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Unlike the other spinners, the popup is not focusable, so focus and key input stay with
        // the underlying window.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        isOpen = true;
        if (!popupWindow.isShowing()) {
            int[] location = new int[2];
            this.getLocationOnScreen(location);

            // Get the height of the screen.
            float screenHeight =
                    this.getResources().getDisplayMetrics().heightPixels;

            int halfScreenHeight = (int) (screenHeight / 2);

            boolean anchorAtTop = false;
            int offset = 0;
            // Lower-half test. For a 2000 px screen and a view top at 1400 px, 1400 + 1000 > 2000,
            // so offset = 1400 + 1000 + viewHeight (100) - 2000 = 500, and the popup sits 500 px
            // higher than a plain drop-down.
            if (location[1] + halfScreenHeight > screenHeight) {
                anchorAtTop = true;
                offset =
                        (int) (location[1] + halfScreenHeight + this.getHeight()
                                - screenHeight);
            }

            if (!anchorAtTop) {
                // An IllegalStateException from showing is printed and swallowed, so showDialog
                // does not throw here.
                try {
                    popupWindow.showAsDropDown(this);
                }
                catch(IllegalStateException e){
                    e.printStackTrace();
                }
            } else {
                popupWindow.showAsDropDown(this, 0, -offset);
            }
        }
        else {
            popupWindow.setContentView(listView);
            ((DropdownAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Returns whether a popup object existed to dismiss; clearing the field makes a second call
     * return false.
     */
    public boolean dismiss() {
        isOpen = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return false;
    }

    /**
     * Reads the popup's actual showing state rather than the isOpen field.
     */
    public boolean isOpen() {
        if(popupWindow == null)return false;
        return popupWindow.isShowing();
    }

    public void dismissDropDown() {
    }

}
