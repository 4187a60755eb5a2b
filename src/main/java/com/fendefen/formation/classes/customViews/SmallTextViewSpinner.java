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

/**
 * The same dropdown as the address spinner, but with no prompt entry added. setOptions must run
 * before the first tap.
 */
public class SmallTextViewSpinner extends TextView {
    private PopupWindow _p;
    private TextView currentTextView;
    private ListView _lv;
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
        init();
    }

    public ArrayList<String> getOptions() { return options; }

    private void init(){
        _lv = new ListView(getContext());
        _lv.setAdapter(new DropdownAdapter(getContext(), options, LayoutInflater.from(getContext())));
        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _p.dismiss();
                setText((String) parent.getItemAtPosition(position));

            }
        });

        _lv.setBackgroundColor(getResources().getColor(R.color.text_colour_white));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _p = new PopupWindow(getContext());
                _p.setContentView(_lv);
                // The popup is twice the width of this view, so it extends past the view's right
                // edge.
                _p.setWidth(currentTextView.getWidth() * 2);
                _p.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
                _p.setTouchable(true);
                _p.setFocusable(true);
                _p.setOutsideTouchable(true);
                _p.setAnimationStyle(android.R.style.Animation_Dialog);
                _p.showAsDropDown(v);
            }
        });
    }
}
