/*
 * Fills navigation drawer rows from a list of UserForm objects, showing each form's name and a
 * coloured status icon. On every getView call the whole form list is rebuilt into
 * NavigationDrawerItem objects, and the one at the requested position is picked, so each row
 * always reflects the current form statuses. setStatus changes one form's status in place and asks
 * the list to redraw.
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
import com.fendefen.formation.classes.NavigationDrawerItem;
import com.fendefen.formation.classes.UserForm;

import java.util.ArrayList;

public class NavigationDrawerListAdapter extends ArrayAdapter<UserForm>
{
	private final ArrayList<UserForm> lstForm;
	private final Context context;
	private final int layoutResourceId = R.layout.navigation_drawer_item;

	public NavigationDrawerListAdapter(Context _context, ArrayList<UserForm> _lstForm) {
		super(_context, R.layout.navigation_drawer_item, _lstForm);
		this.context = _context;
		this.lstForm = _lstForm;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TextView drawerTextView;
		ImageView drawerImageView;

		// Rebuilds the full item list on each call, which is one pass over all forms for every row
		// drawn.
		NavigationDrawerItem filledDrawerItem = setUpNavigationDrawerItems().get(position);

		if(row == null)
		{
			LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		if (row != null)
		{
			drawerTextView = row.findViewById(R.id.drawerFormTitleTextView);
			// The item keeps references to this row's views, and the calls below read them back
			// through the item.
			filledDrawerItem.setDrawerTextView(drawerTextView);

			drawerImageView = row.findViewById(R.id.drawerStatusImageView);
			filledDrawerItem.setDrawerImageView(drawerImageView);

			if (filledDrawerItem.getDrawerTextView() != null)
				filledDrawerItem.getDrawerTextView().setText(filledDrawerItem.getFormName());

			if (filledDrawerItem.getDrawerImageView() != null)
			{
				// Status codes 0 to 5 each select one traffic-light drawable. Any other value sets
				// nothing, so a recycled row keeps whatever icon it showed before.
				switch (filledDrawerItem.getStatus())
				{
					case 0: filledDrawerItem.getDrawerImageView().setImageResource(R.drawable.drw_traffic_red); break;
					case 1: filledDrawerItem.getDrawerImageView().setImageResource(R.drawable.drw_traffic_yellow); break;
					case 2: filledDrawerItem.getDrawerImageView().setImageResource(R.drawable.drw_traffic_green); break;
					case 3: filledDrawerItem.getDrawerImageView().setImageResource(R.drawable.drw_traffic_green_p); break;
					case 4: filledDrawerItem.getDrawerImageView().setImageResource(R.drawable.drw_traffic_blue_s); break;
					case 5: filledDrawerItem.getDrawerImageView().setImageResource(R.drawable.drw_traffic_green_s); break;
				}
			}
		}

		return row;
	}

	/**
	 * Builds one drawer item per form, in list order, from its structure id, name and status.
	 */
	private ArrayList<NavigationDrawerItem> setUpNavigationDrawerItems()
	{
		ArrayList<NavigationDrawerItem> lstNavigationdrawerItem = new ArrayList<>();

		for (UserForm userForm : this.lstForm) {
			lstNavigationdrawerItem.add(new NavigationDrawerItem(userForm.getFormStructureId(), userForm.getName(), userForm.getStatus()));
		}

		return lstNavigationdrawerItem;
	}

	/**
	 * Matches on the form's id, not its structure id. Only the first match is updated, and an
	 * unknown id changes nothing.
	 */
	public void setStatus(int formID, int status)
	{
		for(UserForm userForm : this.lstForm){
			if(userForm.getId() == formID){
				userForm.setStatus(status);
				break;
			}
		}

		// Called whether or not a form matched, so the list always redraws and getView picks up
		// the new status.
		notifyDataSetChanged();
	}
}
