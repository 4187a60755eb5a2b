/*
 * Shows a tree of the current user's forms, lets the user filter it with a search string, and
 * passes the forms they pick on to FormCopiesFragment. onCreateView builds the first, unfiltered
 * tree. It also reads either an existing ID or a form set from the arguments, depending on
 * NewFormSetActivity.getAddForms(). The search button rebuilds the tree in place. The activity's
 * shared next image is wired to the OK handler on creation and again each time this fragment is
 * shown, and that handler builds a new FormSet when not adding forms before showFormCopies opens
 * the next fragment.
 */
package com.fendefen.formation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.TreeView;
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.helpers.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FormGroupFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set only when not adding forms; its meta type, meta values and skipped flag are copied into
	 * newFormSet by the OK handler.
	 */
	private FormSet formset;
	private FormSet newFormSet;
	private EditText searchEditText;
	private TreeView tv;
	private View view;
	private ViewGroup containerView;
	/**
	 * Holds the time the fragment object was built, so the new form set's created date is that
	 * moment rather than the moment of the tap.
	 */
	private final Calendar cal = new GregorianCalendar();
	private boolean inProgress = false;
	/**
	 * Set only in add-forms mode and forwarded unchanged to FormCopiesFragment.
	 */
	private int existingID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// With a null container no view is built and the method returns null.
		if (container != null) {

			if (getActivity() != null && ((NewFormSetActivity)getActivity()).getSupportActionBar() != null) {
				((NewFormSetActivity)getActivity()).getSupportActionBar().setSubtitle("Select forms to add");
			}

			view = inflater.inflate(R.layout.form_group_fragment, container, false);
			searchEditText = view.findViewById(R.id.searchText);
			CustomButton searchButton = view.findViewById(R.id.searchButton);
			searchButton.setOnClickListener(this);
			containerView = view.findViewById(R.id.container);
			tv = new TreeView(getActivity());
			tv.setDefaultContainerStyle(R.style.TreeNodeStyleDivided);
			tv.setGroupName(MyApplication.getCurrentUser().getUserName());
			ScrollView sv = tv.getView(-1, "");
			// The initial tree is expanded after pruning, while trees rebuilt by doTheSearch are
			// not.
			tv.prune(tv);
			tv.expand();
			containerView.addView(sv);

			// In add-forms mode only existingID is read and the next image is shown; otherwise the
			// form set is read, which the OK handler later dereferences.
			if (getArguments() != null) {

				if (NewFormSetActivity.getAddForms()) {
					existingID = getArguments().getInt("existingID");
					NewFormSetActivity.getNextImage().setVisibility(View.VISIBLE);
				} else {
					formset = (FormSet) getArguments().getSerializable("formset");
				}
			}

			// The next image is a static view on the activity that other fragments also rewire, so
			// it is pointed back at this fragment here and in onHiddenChanged.
			NewFormSetActivity.getNextImage().setOnClickListener(okButtonOnClickListener());
		}

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs when FormCopiesFragment is popped and this fragment shows again; the shared next
		// image gets its arrow background and this fragment's listener back.
		if (!hidden) {
            if (getActivity() != null)
            	NewFormSetActivity.getNextImage().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_arrow_right_white));
            NewFormSetActivity.getNextImage().setOnClickListener(okButtonOnClickListener());
		}

		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		String searchValue = searchEditText.getText().toString();
		doTheSearch(searchValue);
	}

	private void doTheSearch(String searchValue) {
		// Builds a fresh TreeView filtered by the search text and swaps it into the container, so
		// any selections made in the previous tree are lost.
		tv = new TreeView(getActivity());
		tv.setDefaultContainerStyle(R.style.TreeNodeStyleDivided);
		tv.setGroupName(MyApplication.getCurrentUser().getUserName());
		ScrollView sv = tv.getView(-1, searchValue);
		tv.prune(tv);
		containerView.removeAllViews();
		containerView.addView(sv);
	}

	private View.OnClickListener okButtonOnClickListener() {
		return (View v) -> {

			// Guards against a second tap starting a second transaction while the first is still
			// being set up; showFormCopies clears it on every path.
			if (!inProgress) {
				inProgress = true;

				if (!NewFormSetActivity.getAddForms()) {
					// Both dates use day/month/year; the expiry is the current date plus 999999
					// days.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
					final Calendar expiryCalendar = new GregorianCalendar();
					expiryCalendar.add(Calendar.DATE, 999999);
					newFormSet = new FormSet();
					newFormSet.setUserId(MyApplication.getCurrentUser().getUserID());
					newFormSet.setOnlineID(0);
					newFormSet.setDateCreated(simpleDateFormat.format(cal.getTime()));
					newFormSet.setMetatype(formset.getMetatype());
					newFormSet.setMetaDataValues(formset.getMetaDataValues());
					newFormSet.setExpiryDate(simpleDateFormat.format(expiryCalendar.getTime()));
					newFormSet.setSkipped(formset.getSkipped());
				}

				showFormCopies();
			}
		};
	}

	private void showFormCopies() {
		ArrayList<FormStructure> f = new ArrayList<>();
		// getSelectedForms fills the given list and returns the forms ticked in the current tree.
		ArrayList<FormStructure> finalList = tv.getSelectedForms(f);

		// With nothing selected, a message is shown and the user stays on this screen.
		if (finalList.size() > 0) {
			Fragment formCopiesFragment;
			Bundle args = new Bundle();
			args.putSerializable("formStructures", finalList);

			// Mirrors what onCreateView read: the new form set when creating, the existing ID when
			// adding forms.
			if (!NewFormSetActivity.getAddForms()) {
				args.putSerializable("formset", newFormSet);
			} else {
				args.putInt("existingID", existingID);
			}

			formCopiesFragment = new FormCopiesFragment();
			formCopiesFragment.setArguments(args);

			if (getActivity() != null && ((NewFormSetActivity)getActivity()).getSupportActionBar() != null) {
				((NewFormSetActivity)getActivity()).getSupportActionBar().setSubtitle("Copy Forms");
			}

			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
			fragmentTransaction.add(R.id.activitiesContainer, formCopiesFragment);
			// Hiding rather than removing keeps this fragment and its tree selections alive, and
			// popping the back stack shows it again, which fires onHiddenChanged.
			fragmentTransaction.hide(this);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			MyApplication.updateUser(getActivity().getResources().getString(R.string.msg_select_at_least_one), Toast.LENGTH_LONG);
		}

		// Reset after both branches so the OK button responds to the next tap.
		inProgress = false;
	}
}
