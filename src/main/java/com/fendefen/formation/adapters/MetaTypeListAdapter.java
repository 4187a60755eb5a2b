/*
 * Lists MetaType names in meta_data_list_item rows, reusing recycled views through a holder stored
 * as each view's tag. It differs from the plain list adapter only in alignment: an item whose meta
 * type id is 0 is centred, and all others are left-aligned.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.MetaType;

import java.util.ArrayList;

public class MetaTypeListAdapter extends ArrayAdapter<MetaType>
{

	/**
	 * Layout inflated for new rows; it matches the resource passed to the superclass.
	 */
	private int layoutResourceId = R.layout.meta_data_list_item;
	private final ArrayList<MetaType> metaDataArrayList;
	private final Context context;

	public MetaTypeListAdapter(Context _context, ArrayList<MetaType> _values) {
		super(_context, R.layout.meta_data_list_item, _values);
		this.metaDataArrayList = _values;
		this.context = _context;
	}

	static class MetaTypeItemHolder
	{
		TextView metaTypeTextView;
		MetaType metaType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MetaTypeItemHolder holder;

        if (convertView == null) {
			// The context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			convertView = inflater.inflate(this.layoutResourceId, parent, false);
			holder = new MetaTypeItemHolder();

			if (convertView != null) {
				holder.metaTypeTextView = convertView.findViewById(R.id.metaDataTextView);
				convertView.setTag(holder);
			}
		} else {
			holder = (MetaTypeItemHolder) convertView.getTag();
		}

		MetaType currentItem = this.metaDataArrayList.get(position);

		holder.metaTypeTextView.setText(currentItem.getName());
		holder.metaType = currentItem;
		// Gravity is set in both branches because a recycled view may still be centred from an
		// id-0 item shown earlier.
		if (currentItem.getMetaTypeId() == 0)
		{
			holder.metaTypeTextView.setGravity(Gravity.CENTER);

		}
		else
		{
			holder.metaTypeTextView.setGravity(Gravity.LEFT);
		}

		return convertView;
	}
}
