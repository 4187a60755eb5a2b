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

/**
 * A dropdown-style TextView. Its options list always starts with a "Please Select..." prompt.
 */
public class TextViewSpinner extends TextView {
    private PopupWindow _p;
    private ListView _lv;
    private ArrayList<String> options;
    private boolean isOpen;

    public TextViewSpinner(Context context) {
        super(context);
    }

    public TextViewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(ArrayList<String> options){
        // Copying the list keeps the prompt insertion out of the caller's list. The contains check
        // stops the prompt being added twice.
        this.options = new ArrayList<String>(options);
        if(!this.options.contains("Please Select...")){
            this.options.add(0, "Please Select...");
        }


        init();
    }

    public ArrayList<String> getOptions() { return options; }

    /**
     * Returns the index excluding the prompt, so the prompt itself gives -1, as does text matching
     * no option. Duplicate options resolve to the first match.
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
        _lv = new ListView(getContext());
        _lv.setAdapter(new DropdownAdapter(getContext(), options, LayoutInflater.from(getContext())));
        _lv.setOnItemClickListener((parent, view, position, id) -> {
            _p.dismiss();
            setText((CharSequence) parent.getItemAtPosition(position));

        });

        _lv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_colour_white));

        setOnClickListener(v -> {
            showDialog();
        });
    }

    public void showDialog() {
        // A fresh popup is never already showing, so the else branch below does not run.
        if (_p != null && _p.isShowing()) {
            _p.dismiss();
        }
        _p = new PopupWindow(getContext());
        _p.setContentView(_lv);
        _p.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        _p.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        _p.setTouchable(true);
        // Without focus the popup does not take key events or the back press away from the window
        // beneath it.
        _p.setFocusable(false);
        _p.setOutsideTouchable(true);
        _p.setAnimationStyle(android.R.style.Animation_Dialog);

        isOpen = true;
        if (!_p.isShowing()) {
            int[] location = new int[2];
            this.getLocationOnScreen(location);

            // Get the height of the screen.
            float screenHeight =
                    this.getResources().getDisplayMetrics().heightPixels;

            int methodHeight = (int) (screenHeight / 2);

            boolean anchorAtTop = false;
            int offset = 0;
            // Flips the position when half the screen below this view would pass the bottom edge.
            // For example, with a 2000 px screen and the view at y=1500, the offset is 1500 + 1000
            // + height - 2000.
            if (location[1] + methodHeight > screenHeight) {
                anchorAtTop = true;
                offset =
                        (int) (location[1] + methodHeight + this.getHeight()
                                - screenHeight);
            }

            if (!anchorAtTop) {
                try {
                    _p.showAsDropDown(this);
                }
                catch(IllegalStateException e){
                    e.printStackTrace();
                }
            } else {
                _p.showAsDropDown(this, 0, -offset);
            }
        }
        else {
            _p.setContentView(_lv);
            ((DropdownAdapter)_lv.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Also clears the popup reference, so isOpen then reports false.
     */
    public boolean dismis() {
        isOpen = false;
        if (_p != null) {
            _p.dismiss();
            _p = null;
            return true;
        }
        return false;
    }

    public boolean isOpen() {
        if(_p == null)return false;
        return _p.isShowing();
    }

    public void dismissDropDown() {
    }

}
