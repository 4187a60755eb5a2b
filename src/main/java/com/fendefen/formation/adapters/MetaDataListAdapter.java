/*
 * Shows each MetaType of a list as one line of text using the view-holder pattern. A view is
 * inflated from meta_data_list_item only when no recycled view is offered, and its TextView is
 * cached in a holder kept as the view's tag. Later calls reuse that holder instead of searching
 * the view again.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.MetaType;

import java.util.List;

public class MetaDataListAdapter extends ArrayAdapter<MetaType>
{

	private final List<MetaType> metaDataArrayList;
	private final Context context;

	public MetaDataListAdapter(Context _context, List<MetaType> _values) {
		super(_context, R.layout.meta_data_list_item, _values);
		this.metaDataArrayList = _values;
		this.context = _context;
	}

	static class EventItemHolder
	{
		TextView metaDataTextView;
		MetaType metaType;
	}


	/**
	 * The item id is just the position, so ids are not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventItemHolder holder;

        if (convertView == null) {
			// The context passed to the constructor must be an Activity, because of this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.meta_data_list_item, parent, false);
			holder = new EventItemHolder();

			if (convertView != null) {
				holder.metaDataTextView = convertView.findViewById(R.id.metaDataTextView);
				convertView.setTag(holder);
			}
		} else {
			holder = (MetaDataListAdapter.EventItemHolder) convertView.getTag();
		}

		MetaType currentItem = this.metaDataArrayList.get(position);

		holder.metaDataTextView.setText(currentItem.getName());
		// The holder also remembers which MetaType its view currently shows, and this is replaced
		// on every reuse.
		holder.metaType = currentItem;

		return convertView;
	}
}
