/*
 * Dropdown-style TextView. setOptions keeps the given list and builds a ListView over it. Each tap
 * then opens a new focusable PopupWindow below the view, twice the view's width. Picking a row
 * dismisses the popup and sets the view's text to that row's string. No placeholder is added, so
 * the list appears exactly as passed.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.DropdownAdapter;

import java.util.ArrayList;

public class SmallTextViewSpinner extends TextView {
    private PopupWindow popupWindow;
    private TextView currentTextView;
    private ListView listView;
    private ArrayList<String> options;

    public SmallTextViewSpinner(Context context) {
        super(context);
        currentTextView = this;
    }

    public SmallTextViewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentTextView = this;
    }

    public void setOptions(ArrayList<String> options){
        this.options = options;
        // Each call builds a new ListView and replaces the click listener, so the next tap shows
        // the new options, while a popup already open keeps showing the old list.
        init();
    }

    public ArrayList<String> getOptions() { return options; }

    private void init(){
        listView = new ListView(getContext());
        listView.setAdapter(new DropdownAdapter(getContext(), options, LayoutInflater.from(getContext())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses the popup from the latest tap, which is the one holding this ListView.
                popupWindow.dismiss();
                setText((String) parent.getItemAtPosition(position));

            }
        });

        listView.setBackgroundColor(getResources().getColor(R.color.text_colour_white));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new PopupWindow(getContext());
                popupWindow.setContentView(listView);
                // Width is read at tap time, so it follows layout changes; a 150 px view gives a
                // 300 px popup.
                popupWindow.setWidth(currentTextView.getWidth() * 2);
                popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                // With focusable and outside-touchable both set, the popup takes focus and a touch
                // outside it dismisses it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                popupWindow.showAsDropDown(v);
            }
        });
    }
}
