package com.fendefen.formation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Items of the multi-select dialog. Each row is a checkable text, so the list's multiple choice
 * mode shows which items are checked.
 */
public class MultiSelectItemListAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;

    public MultiSelectItemListAdapter(Context context, ArrayList<String> values, LayoutInflater inflater) {
        // This layout's root is a CheckedTextView, which the cast in getView relies on.
        super(context, android.R.layout.simple_list_item_multiple_choice, values);
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old check mark here. In multiple choice mode, the ListView
        // resets the checked state of each row it shows.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        ((CheckedTextView) convertView).setText(getItem(position));
        return convertView;
    }
}
