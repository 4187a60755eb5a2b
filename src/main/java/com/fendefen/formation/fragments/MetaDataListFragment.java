/*
 * Offers a fixed menu of five meta data choices and opens the fragment that matches the tapped
 * row. onCreateView builds the rows in memory in a set order, and onItemClick chooses by position.
 * Position 3 opens ItemMetaDataListFragment, position 4 opens FormGroupFragment with a new skipped
 * FormSet, and the other positions open ItemFragment with the tapped MetaType. When
 * MyApplication.getSkip() is true, ItemMetaDataListFragment is opened at once. The list is
 * disabled on a tap and re-enabled when this fragment is shown again.
 */
package com.fendefen.formation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.adapters.MetaDataListAdapter;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.customViews.CustomListView;
import com.fendefen.formation.enums.MetaDataType;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MetaDataListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	private List<MetaType> metaDataList;
	private CustomListView metaDataListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (container != null) {
			view = inflater.inflate(R.layout.meta_data_dialog, container, false);

			// The add order below fixes the positions onItemClick tests; inserting or reordering
			// rows here shifts which fragment each row opens.
			metaDataList = new ArrayList<>();
			metaDataListView = view.findViewById(R.id.metaDataListView);
			metaDataListView.setFooterDividersEnabled(true);

			MetaType property = new MetaType();
			property.setName("Property");
			property.setMetaTypeId(MetaDataType.PROPERTY);
			metaDataList.add(property);

			MetaType company = new MetaType();
			company.setName("Company");
			company.setMetaTypeId(MetaDataType.COMPANY);
			metaDataList.add(company);

			MetaType person = new MetaType();
			person.setName("Person");
			person.setMetaTypeId(MetaDataType.PERSON);
			metaDataList.add(person);

			MetaType item = new MetaType();
			item.setName("Item");
			item.setMetaTypeId(0);
			metaDataList.add(item);

			MetaType skip = new MetaType();
			skip.setName("Skip");
			skip.setMetaTypeId(3);
			metaDataList.add(skip);

			showMetaDataList();

		}
		// Checked outside the container test; when set, ItemMetaDataListFragment goes straight on
		// top and this menu sits hidden beneath it on the back stack.
		if (MyApplication.getSkip()) {
			Fragment skipFormsetFragment = new ItemMetaDataListFragment();
			FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);

			fragmentTransaction.add(R.id.activitiesContainer, skipFormsetFragment);
			fragmentTransaction.hide(this);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// On return from the next fragment, the next image is hidden again and the list disabled
		// by onItemClick is re-enabled.
		if (!hidden) {
			NewFormSetActivity.getNextImage().setVisibility(View.GONE);
			metaDataListView.setEnabled(true);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
		Fragment fragmentNew;
		// Blocks a second tap from stacking another fragment until onHiddenChanged(false)
		// re-enables the list.
		metaDataListView.setEnabled(false);
		MetaType item = (MetaType) adapter.getItemAtPosition(position);
		// Positions follow the add order in onCreateView: 3 is the Item row and 4 is the Skip row.
		if (position == 3) {
			fragmentNew = new ItemMetaDataListFragment();
		} else if (position == 4) {
			// Skip
			fragmentNew = new FormGroupFragment();
			FormSet newFormSet = new FormSet();
			// The tapped Skip MetaType becomes the form set's meta type, and setSkipped marks it
			// for FormGroupFragment to copy.
			newFormSet.setMetatype(item);
			newFormSet.setUserId(MyApplication.getCurrentUser().getUserID());
			newFormSet.setDateCreated(new Date().toString());
			newFormSet.setSkipped(true);
			ArrayList<FormSetMetaValue> metaDataValues = new ArrayList<>();
			FormSetMetaValue metaData = new FormSetMetaValue(10, newFormSet.getId(), new Date().toString());
			metaDataValues.add(metaData);
			newFormSet.setMetaDataValues(metaDataValues);

			Bundle args = new Bundle();
			args.putSerializable("formset", newFormSet);
			fragmentNew.setArguments(args);
			// FormGroupFragment only shows the next image itself in add-forms mode, so it is shown
			// here for this route.
			NewFormSetActivity.getNextImage().setVisibility(View.VISIBLE);
		} else {
			fragmentNew = new ItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("metaType", item);
			fragmentNew.setArguments(args);
		}
		FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);

		fragmentTransaction.add(R.id.activitiesContainer, fragmentNew);
		// Hiding instead of replacing keeps this menu on the back stack so back returns to it.
		fragmentTransaction.hide(this);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void showMetaDataList() {
		MetaDataListAdapter metaDataListAdapter = new MetaDataListAdapter(view.getContext(), metaDataList);
		metaDataListView.setAdapter(metaDataListAdapter);
		metaDataListView.setOnItemClickListener(this);

	}
}
