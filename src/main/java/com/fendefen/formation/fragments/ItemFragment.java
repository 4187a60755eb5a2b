package com.fendefen.formation.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.fragments.projectsearch.MapsDialogFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The meta data step of a new form set: one input per meta data field of the chosen type
 * ("metaType"), filled with the type's defaults. The next arrow hands a FormSet with the type and
 * the values to FormGroupFragment. With "formSet" instead, the set's own values are edited, saved,
 * and the activity finishes.
 */
public class ItemFragment extends Fragment {
	// Meta data field types, as LogonFragment maps the server's type names
	private static final int TYPE_NUMERIC = 2;
	private static final int TYPE_DATE = 3;
	private static final int TYPE_DROPDOWN = 5;
	private static final int TYPE_GPS = 6;

	/**
	 * An English locale keeps the digits and separators fixed whatever the device language is.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	private MetaType metaType;
	private FormSet formSet;
	private final ArrayList<Metadata> metaDataList = new ArrayList<>();
	// The value edited for each entry of metaDataList, same order
	private final ArrayList<FormSetMetaValue> metaValues = new ArrayList<>();
	/**
	 * Same order as metaDataList. Each entry is an EditText or a Spinner, and getInputValue casts
	 * it by that.
	 */
	private final ArrayList<View> inputs = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Without a parent there is nothing to show, so nothing is loaded.
		if (container == null) {
			return null;
		}
		if (getArguments() != null) {
			// Either argument may be missing. When both are given, formSet wins, both in
			// loadMetaData and on the next arrow.
			metaType = (MetaType) getArguments().getSerializable("metaType");
			formSet = (FormSet) getArguments().getSerializable("formSet");
		}
		// Must run before the loop, which reads metaValues at the same index as metaDataList.
		loadMetaData();

		ScrollView scrollView = new ScrollView(getContext());
		TableLayout table = new TableLayout(getContext());
		// Column 1 holds the inputs and takes the spare width.
		table.setColumnStretchable(1, true);
		table.setPadding(10, 10, 10, 10);
		scrollView.addView(table);

		for (int i = 0; i < metaDataList.size(); i++) {
			TableRow row = (TableRow) inflater.inflate(R.layout.item_row, table, false);
			TextView label = row.findViewById(R.id.label);
			label.setText(metaDataList.get(i).getDescription());
			EditText input = row.findViewById(R.id.inputEditText);
			View view = setUpInput(row, input, metaDataList.get(i), metaValues.get(i).getValue());
			inputs.add(view);
			table.addView(row);
		}

		// The cast assumes the host is NewFormSetActivity.
		if (getActivity() != null && ((NewFormSetActivity) getActivity()).getSupportActionBar() != null) {
			((NewFormSetActivity) getActivity()).getSupportActionBar().setSubtitle("Enter Meta Data");
		}
		showNextArrow();
		return scrollView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The next arrow is shared by every step, so it is taken back when this step shows again
		if (!hidden) {
			showNextArrow();
		}
		super.onHiddenChanged(hidden);
	}

	private void showNextArrow() {
		NewFormSetActivity.getNextImage().setVisibility(View.VISIBLE);
		NewFormSetActivity.getNextImage().setOnClickListener(v -> {
			if (formSet != null) {
				saveEditedValues();
			} else {
				showFormGroups();
			}
		});
	}

	/**
	 * New set: the type's fields with its default values (the template values stored with form set
	 * id 0). Edit: the fields the set has values for.
	 */
	private void loadMetaData() {
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		// If the database won't open, both lists stay empty and the table shows no rows.
		if (!dbHelper.open()) {
			return;
		}
		try {
			if (formSet != null) {
				for (FormSetMetaValue value : formSet.getMetaDataValues()) {
					// Values whose meta data can't be found are skipped from both lists, so the
					// lists stay in step.
					Metadata metadata = value == null ? null : dbHelper.getMetaDataById(value.getMetaDataId());
					if (metadata != null) {
						metaDataList.add(metadata);
						metaValues.add(value);
					}
				}
			} else if (metaType != null) {
				HashMap<Integer, String> defaults = new HashMap<>();
				for (FormSetMetaValue value : dbHelper.getMetaDataValuesByMetaTypeId(metaType.getMetaTypeId())) {
					// Form set id 0 marks the type's template values.
					if (value.getFormSetId() == 0) {
						defaults.put(value.getMetaDataId(), value.getValue());
					}
				}
				for (Metadata metadata : dbHelper.getMetaDataByMetaTypeId(metaType.getMetaTypeId())) {
					if (metadata != null) {
						String value = defaults.get(metadata.getId());
						metaDataList.add(metadata);
						// A field with no default starts with an empty string, not null.
						metaValues.add(new FormSetMetaValue(metadata.getId(), 0, value == null ? "" : value));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the catch, so the helper is also closed when a query throws.
		dbHelper.close();
	}

	/**
	 * Shapes the row's input for the field type and fills in its value; returns the view that
	 * holds the value (a Spinner replaces the text field for a drop-down).
	 */
	private View setUpInput(TableRow row, EditText input, Metadata metadata, String value) {
		if (metadata.getType() == TYPE_DROPDOWN) {
			List<String> options = new ArrayList<>();
			if (metadata.getMDataSelectOptions() != null && !metadata.getMDataSelectOptions().isEmpty()) {
				// The split does no trimming: "A, B" gives the options "A" and " B".
				options.addAll(Arrays.asList(metadata.getMDataSelectOptions().split(",")));
			}
			Spinner spinner = new Spinner(getContext());
			ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// A stored value that is not one of the options leaves the first option selected, and
			// that option is what gets saved.
			if (value != null && options.contains(value)) {
				spinner.setSelection(options.indexOf(value));
			}
			// Taking the text field's layout params keeps the spinner in the same column.
			spinner.setLayoutParams(input.getLayoutParams());
			row.removeView(input);
			row.addView(spinner);
			return spinner;
		}

		input.setText(value);
		if (metadata.getType() == TYPE_NUMERIC) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if (metadata.getType() == TYPE_DATE) {
			// Not focusable, so no keyboard opens and the text comes only from the picker.
			input.setFocusable(false);
			input.setOnClickListener(v -> showDatePicker(input));
		} else if (metadata.getType() == TYPE_GPS) {
			input.setFocusable(false);
			input.setOnClickListener(v -> showMap(input));
		}
		return input;
	}

	private void showDatePicker(final EditText input) {
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = dateFormat.parse(input.getText().toString());
			if (date != null) {
				calendar.setTime(date);
			}
		} catch (ParseException ignored) {
			// no date yet: start from today
		}
		new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
			Calendar picked = Calendar.getInstance();
			// DatePickerDialog gives a 0-based month, which Calendar.set also expects, so no shift
			// is needed.
			picked.set(year, month, day);
			input.setText(dateFormat.format(picked.getTime()));
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Picks a position on the map and writes it as "latitude, longitude", as a text row does.
	 */
	private void showMap(final EditText input) {
		MapsDialogFragment dialogFragment = new MapsDialogFragment();
		dialogFragment.setCancelable(true);
		dialogFragment.setListener(position ->
				input.setText(String.format("%s, %s", position.latitude, position.longitude)));
		if (input.getText().length() > 0) {
			dialogFragment.setShowLocation(false);
			dialogFragment.setLocationSet(input.getText().toString());
		}
		dialogFragment.show(getParentFragmentManager(), null);
	}

	private String getInputValue(int index) {
		View view = inputs.get(index);
		if (view instanceof Spinner) {
			Object selected = ((Spinner) view).getSelectedItem();
			// A drop-down with no options yields an empty string.
			return selected == null ? "" : selected.toString();
		}
		return ((EditText) view).getText().toString();
	}

	/**
	 * Hands the new set's type and values to the form picker, as the "Skip" row does.
	 */
	private void showFormGroups() {
		ArrayList<FormSetMetaValue> values = new ArrayList<>();
		for (int i = 0; i < metaDataList.size(); i++) {
			// Form set id 0, as the set has no saved row yet.
			values.add(new FormSetMetaValue(metaDataList.get(i).getId(), 0, getInputValue(i)));
		}
		FormSet newFormSet = new FormSet();
		newFormSet.setMetatype(metaType);
		newFormSet.setUserId(MyApplication.getCurrentUser().getUserID());
		newFormSet.setDateCreated(new Date().toString());
		newFormSet.setSkipped(false);
		newFormSet.setMetaDatas(metaDataList);
		newFormSet.setMetaDataValues(values);

		Fragment formGroupFragment = new FormGroupFragment();
		Bundle args = new Bundle();
		// The key is "formset" in lower case, unlike the "formSet" read in this class.
		args.putSerializable("formset", newFormSet);
		formGroupFragment.setArguments(args);

		FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		// Adding and hiding, rather than replacing, keeps this step and its typed values. Back
		// shows it again, and onHiddenChanged restores the arrow.
		fragmentTransaction.add(R.id.activitiesContainer, formGroupFragment);
		fragmentTransaction.hide(this);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Edit mode: stores the changed values of the set and closes, so the information screen
	 * reloads.
	 */
	private void saveEditedValues() {
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		if (dbHelper.open()) {
			try {
				for (int i = 0; i < metaValues.size(); i++) {
					FormSetMetaValue value = metaValues.get(i);
					// This changes the set's own value objects in place, so values already changed
					// stay changed even if a later update throws.
					value.setValue(getInputValue(i));
					dbHelper.updateFormSetMetaValue(value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dbHelper.close();
		}
		// Closes as FormCopiesFragment does after saving, so the information screen reloads and
		// takes taps on its add and edit buttons again
		if (getActivity() != null) {
			// This finishes even when the database could not be opened.
			getActivity().finish();
		}
	}
}
