/*
 * Lists FormStructure entries, each row showing a label and a horizontal wheel for choosing a
 * count from 1 to 20. getView sets each wheel to its entry's count and records the row position on
 * the wheel. One shared scroll listener reads that position back when scrolling ends and writes
 * the chosen count into the matching list entry.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.wheelclasses.AbstractWheel;
import com.fendefen.formation.classes.wheelclasses.WheelHorizontalView;
import com.fendefen.formation.interfaces.OnWheelScrollListener;

import java.util.ArrayList;

public class NodeViewListAdapter extends ArrayAdapter<FormStructure> {
    private final Context context;
    private final ArrayList<FormStructure> structureArrayList;

    public NodeViewListAdapter(Context context, ArrayList<FormStructure> _structureArrayList) {
        super(context, R.layout.node_view_list_item, _structureArrayList);
        structureArrayList = _structureArrayList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeViewItemHolder holder = new NodeViewItemHolder();

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.node_view_list_item, parent, false);

            holder.formImageView = convertView.findViewById(R.id.image_icon);

            // Horizontal Wheel start ======================================================================================
           final WheelHorizontalView _wheel = convertView.findViewById(R.id.wheelPicker);

            // Set up a NumericWheelAdapter for Wheel
            NumericWheelAdapter adapter = new NumericWheelAdapter(context,1,20,"%02d");
            adapter.setItemResource(R.layout.wheel_text_centered);
            adapter.setItemTextResource(R.id.text);
            _wheel.setViewAdapter(adapter);

            // Added once per inflated view, so a recycled wheel keeps the same listener.
            _wheel.addScrollingListener(scrolledListener);

            holder.holderWheel = convertView.findViewById(R.id.wheelPicker);
            holder.listItemTextView = convertView.findViewById(R.id.listItemTextView);
            convertView.setTag(holder);
        } else {
            holder = (NodeViewItemHolder) convertView.getTag();
        }
        // The holder gets a copy for display only; scrolledListener writes wheel changes to the
        // list entry itself.
        holder.formStructure = new FormStructure(structureArrayList.get(position));
        holder.listItemTextView.setText(holder.formStructure.getLabel());
        // Counts map to wheel indexes by subtracting one: a count of 5 selects index 4, shown as
        // 05.
        holder.holderWheel.setCurrentItem(holder.formStructure.getCount()-1);
        // Lets the shared listener tell which entry this wheel now belongs to, since recycled
        // views change position.
        holder.holderWheel.setPosition(position);

        return convertView;
    }

    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(AbstractWheel wheel) {
        }

        public void onScrollingFinished(AbstractWheel wheel) {
            int position = wheel.getPosition();
            // Reverses the offset used in getView: index 4 becomes a count of 5.
            int count = wheel.getCurrentItem()+1;

            FormStructure fs = structureArrayList.get(position);
            fs.setCount(count);
        }
    };

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class NodeViewItemHolder {
        ImageView formImageView;
        TextView listItemTextView;
        FormStructure formStructure;
        WheelHorizontalView holderWheel;
    }
}
