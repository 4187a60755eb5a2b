package com.fendefen.formation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a wheel picker: the numbers from minValue to maxValue, each formatted with format
 * (e.g. "%02d" shows 1 as "01"). Each item is inflated from the item resource and its text set on
 * the view with the item text resource id.
 */
public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private int itemResourceId;
    private int itemTextResourceId;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Both ends count: minValue 0 and maxValue 59 give 60 items.
     */
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * Returns the view of the item at index, reusing convertView when given.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view keeps its inflated layout, so only the text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = convertView.findViewById(itemTextResourceId);
        // Index 0 shows minValue; with minValue 1 and "%02d", index 4 shows "05".
        textView.setText(String.format(format, minValue + index));
        return convertView;
    }
}
