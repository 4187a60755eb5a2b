/*
 * Lists the current user's named meta types and lets the user open one, delete one, or create a
 * new one from the list footer. getMetaDatas loads the user's meta types from the database and
 * drops those with an empty name. showMetaDataList then binds that list to the adapter and
 * registers this fragment for taps and long presses. A tap opens ItemFragment with the chosen
 * MetaType, and the footer opens NewMetaDataFragment. A confirmed long press removes the entry
 * from the list and blanks its name in the database, which keeps it out of later loads.
 */
package com.fendefen.formation.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.adapters.MetaTypeListAdapter;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.customViews.CustomListView;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;

public class ItemMetaDataListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private View view = null;
	private CustomListView metaDataListView;
	/**
	 * Backing list of the adapter; DeleteMetaData removes from it and notifies the adapter. It
	 * starts empty so the adapter still gets a list if loading fails.
	 */
	private ArrayList<MetaType> namedMetaTypes = new ArrayList<>();
	private int metaTypeId;
	private DatabaseHelper dbHelper;
	private MetaTypeListAdapter metaTypeListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (container != null) {
			view = inflater.inflate(R.layout.meta_data_dialog, container, false);
			// set title
			((NewFormSetActivity)getActivity()).getSupportActionBar().setSubtitle("Choose your Meta Data");
			metaDataListView = view.findViewById(R.id.metaDataListView);
			metaDataListView.setFooterDividersEnabled(true);
			// The footer is added as not selectable, so onItemClick never receives it and only its
			// own click listener handles it.
			metaDataListView.addFooterView(newTemplateFooter(inflater), null, false);
			// This screen navigates on a tap, so the shared next image is hidden.
			NewFormSetActivity.getNextImage().setVisibility(View.GONE);
			getMetaDatas();
			showMetaDataList();

		}
		return view;
	}

	private void getMetaDatas() {
		try {
			dbHelper = new DatabaseHelper(getActivity());
			if (dbHelper.open()) {
				ArrayList<MetaType> metaDataList = dbHelper.getMetaTypesByUserId(MyApplication.getCurrentUser()
						.getUserID());
				// The loop walks the original list while removing from this copy, so removals do
				// not disturb the iteration.
				namedMetaTypes = new ArrayList<>(metaDataList);
				for (MetaType metaType : metaDataList) {
					// An empty name marks a type deleted by DeleteMetaData, which blanks the name
					// instead of removing the row.
					if (metaType.getName().equals("")) {
						namedMetaTypes.remove(metaType);
					}
				}
				dbHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The last row of the list offers a new template: it opens NewMetaDataFragment.
	 */
	private View newTemplateFooter(LayoutInflater inflater) {
		View footer = inflater.inflate(R.layout.meta_data_list_item, metaDataListView, false);
		((TextView) footer.findViewById(R.id.metaDataTextView)).setText("New Template");
		footer.setOnClickListener(v -> {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
			fragmentTransaction.add(R.id.activitiesContainer, new NewMetaDataFragment());
			// Hiding keeps this list alive under NewMetaDataFragment, so going back shows it
			// unchanged.
			fragmentTransaction.hide(this);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		});
		return footer;
	}

	private void showMetaDataList() {
		metaTypeListAdapter = new MetaTypeListAdapter(view.getContext(), namedMetaTypes);
		metaDataListView.setAdapter(metaTypeListAdapter);
		metaDataListView.setOnItemClickListener(this);
		metaDataListView.setOnItemLongClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
		// getItemAtPosition resolves the row through the adapter, so position indexes
		// namedMetaTypes.
		MetaType type = (MetaType) adapter.getItemAtPosition(position);
		metaTypeId = type.getMetaTypeId();
		Fragment itemFragment = new ItemFragment();
		Bundle args = new Bundle();
		args.putSerializable("metaType", type);
		itemFragment.setArguments(args);
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.addToBackStack("n");
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		fragmentTransaction.replace(R.id.activitiesContainer, itemFragment);
		fragmentTransaction.hide(this);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		((NewFormSetActivity)getActivity()).getSupportActionBar().setSubtitle("Enter Meta Data");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DarkPopUpTheme);
		builder.setMessage("Are you sure you want to delete this metadata?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", (dialog, option) -> {
			DeleteMetaData(adapter, position);
		});
		builder.setNegativeButton("No", (dialog, option) -> {
			dialog.cancel();
		});

		builder.create().show();
		// Returning true consumes the long press so onItemClick does not also fire for the same
		// touch.
		return true;
	}
	void DeleteMetaData(AdapterView<?> adapter, int position) {
		MetaType type = (MetaType) adapter.getItemAtPosition(position);
		// The row leaves the list before the database update, so it disappears from the screen
		// even if that update fails.
		namedMetaTypes.remove(type);
		metaTypeListAdapter.notifyDataSetChanged();
		metaTypeId = type.getMetaTypeId();
		try {
			dbHelper = new DatabaseHelper(getActivity());
			if (dbHelper.open()) {
				// The record is kept and its name blanked; getMetaDatas filters out empty names,
				// so it is not shown on the next load.
				dbHelper.updateMetaTypeName("", metaTypeId);
				dbHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
