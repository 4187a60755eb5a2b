/*
 * Builds each popup row of a string adapter. A row is inflated from the platform's single-line
 * list item only when no recycled view is passed in. Every call then sets the option text and dark
 * colour.
 */
package com.fendefen.formation.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Options of the text-view spinners' popup list. The list has a white background, so the rows use
 * dark text.
 */
public class DropdownAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;

    public DropdownAdapter(Context context, ArrayList<String> options, LayoutInflater inflater) {
        super(context, android.R.layout.simple_list_item_1, options);
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is free for reuse; otherwise the recycled row is
        // rebound.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The cast holds because simple_list_item_1 is a single TextView.
        TextView optionTextView = (TextView) convertView;
        optionTextView.setText(getItem(position));
        optionTextView.setTextColor(Color.BLACK);
        return convertView;
    }
}
