/*
 * Builds a new meta data template. The user names it and adds typed input rows with the type
 * buttons. On OK the template is saved as a MetaType with one Metadata record per row, then
 * ItemFragment opens with that type. The table holds the state: child 0 is the name row, child 1 a
 * divider, and each later child is an input row whose tag holds its type number.
 * inputButtonOnClickListener appends rows with the inflater and container saved in onCreateView,
 * okButtonOnClickListener reads them back by index, and duplicate checks the name against the
 * user's existing types before anything is written.
 */
package com.fendefen.formation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;

public class NewMetaDataFragment extends Fragment {
    /**
     * Filled by the OK handler, inserted into the database and then passed to ItemFragment in the
     * arguments.
     */
    private final MetaType metaType = new MetaType();
    private LinearLayout superView;
    private TableLayout table;
    /**
     * Saved in onCreateView so the button handlers can inflate rows later; the container serves
     * only as the layout parent, and rows are added to the table, not to it.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private ScrollView scrollView;
    private TextView initialTextView;
    /**
     * Id returned by insertMetaType, stamped onto every Metadata before it is inserted.
     */
    private int metaTypeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (container != null) {
            superView = (LinearLayout) inflater.inflate(R.layout.new_meta_data, container, false);

            // Without an activity the layout is returned with no rows and no listeners.
            if (getActivity() != null) {
                this.inflater = inflater;
                this.container = container;
                ((NewFormSetActivity)getActivity()).getSupportActionBar().setSubtitle("Create a new Meta Data Template");
                table = superView.findViewById(R.id.newMetaDataTable);
                scrollView = superView.findViewById(R.id.scrollView);

                // Added first so it is child 0, the row the OK handler reads as the template name.
                TableRow nameRow = (TableRow) inflater.inflate(R.layout.item_row, container, false);
                TextView nameLabel = nameRow.findViewById(R.id.label);
                nameLabel.setText("Meta Type Name");
                table.addView(nameRow);
                // Sits at child 1; the OK handler's loop steps over it after reading the name.
                TableRow dividerRow = (TableRow) inflater.inflate(R.layout.divider, container, false);
                table.addView(dividerRow);
                // The prompt is shown until the first type button is pressed; the OK handler takes
                // its visibility to mean no input rows were added yet.
                initialTextView = superView.findViewById(R.id.initalTextView);
                Button textButton = superView.findViewById(R.id.textButton);
                Button numericButton = superView.findViewById(R.id.numericButton);
                Button dateButton = superView.findViewById(R.id.dateButton);
                Button timeButton = superView.findViewById(R.id.timeButton);
                Button addressButton = superView.findViewById(R.id.addressButton);
                Button okButton = superView.findViewById(R.id.okButton);
                // All five type buttons share one handler that reads the input type from each
                // button's tag.
                okButton.setOnClickListener(okButtonOnClickListener(table));
                textButton.setOnClickListener(inputButtonOnClickListener());
                numericButton.setOnClickListener(inputButtonOnClickListener());
                dateButton.setOnClickListener(inputButtonOnClickListener());
                timeButton.setOnClickListener(inputButtonOnClickListener());
                addressButton.setOnClickListener(inputButtonOnClickListener());
            }
        }

        return superView;
    }

    private View.OnClickListener inputButtonOnClickListener() {
        return (View v) -> {
            // Once the prompt is removed it is no longer shown, which the OK handler needs before
            // it saves.
            superView.removeView(initialTextView);
            scrollView.setVisibility(View.VISIBLE);
            TableRow row;
            // the button tag holds the input type
            int inputType = Integer.parseInt(v.getTag().toString());
            // Tags below 5 add one row, labelled for tags 1 to 4; tag 5 adds five address rows;
            // higher tags add nothing.
            if (inputType < 5) {
                row = (TableRow) inflater.inflate(R.layout.item_row, container, false);
                // the row tag holds the meta data type the OK handler stores
                row.setTag(inputType);
                TextView label = row.findViewById(R.id.label);
                EditText input = row.findViewById(R.id.inputEditText);

                if (inputType == 1) {
                    label.setText("Text Input");
                } else if (inputType == 2) {
                    label.setText("Numeric Input");
                } else if (inputType == 3) {
                    label.setText("Date Input");
                } else if (inputType == 4) {
                    label.setText("DateTime Input");
                }

                label.setPadding(5, 5, 5, 5);
                input.setPadding(5, 5, 5, 5);
                table.addView(row);
            } else if (inputType == 5) {
                // These strings become the fixed text of the address rows and are saved as their
                // field values.
                ArrayList<String> textInputTypes = new ArrayList<>();
                textInputTypes.add("Address Line 1");
                textInputTypes.add("Address Line 2");
                textInputTypes.add("Address Line 3");
                textInputTypes.add("Postcode");
                textInputTypes.add("City");

                for (String textInputType : textInputTypes) {
                    row = (TableRow) inflater.inflate(R.layout.item_row, container, false);
                    // address lines are text fields
                    row.setTag(1);
                    TextView label = row.findViewById(R.id.label);
                    EditText input = row.findViewById(R.id.inputEditText);
                    // Only the first address row gets a label, so the five rows read as one group.
                    if (textInputTypes.indexOf(textInputType) < 1) {
                        label.setText("Address Input");
                    }
                    input.setText(textInputType);
                    // A null key listener makes the field read-only, so the preset line name is
                    // what gets saved for that row.
                    input.setKeyListener(null);
                    label.setPadding(5, 5, 5, 5);
                    input.setPadding(5, 5, 5, 5);
                    table.addView(row);
                }
            }

        };
    }

    private View.OnClickListener okButtonOnClickListener(final TableLayout table) {
        return (View v) -> {

            ArrayList<Metadata> metaDataList = new ArrayList<>();
            // Relies on item_row placing the label at child 0 and the EditText at child 1, which
            // the loop below also assumes.
            TableRow nameRow = (TableRow) table.getChildAt(0);
            EditText nameInput = (EditText) nameRow.getChildAt(1);

            // For example, a name of Tenant with no type button pressed yet reaches the branch
            // asking for at least one input type.
            if (nameInput.getText().length() > 0) {
                String metaTypeName = nameInput.getText().toString();
                boolean ok = true;

                if (!duplicate(metaTypeName)) {
                    if (!initialTextView.isShown()) {
                        // The name row names the type; the loop steps past the divider after it.
                        // Each input row becomes a meta data field of the type. Any row with
                        // empty input sets ok to false.
                        for (int i = 0; i < table.getChildCount(); i++) {
                            TableRow row = (TableRow) table.getChildAt(i);
                            TextView label = (TextView) row.getChildAt(0);
                            EditText input = (EditText) row.getChildAt(1);

                            if (input != null && label != null) {
                                if (input.getText().length() != 0) {
                                    // Trace: children [name, divider, text row, numeric row]; i=0
                                    // stores the name and jumps past index 1, so rows 2 and 3
                                    // become Metadata tagged 1 and 2.
                                    if (i == 0) {
                                        metaType.setUserId(MyApplication.getCurrentUser().getUserID());
                                        metaType.setName(input.getText().toString());
                                        // skip the divider row
                                        i++;
                                    } else {
                                        // Each record keeps the row's text and the row's tag as
                                        // its type; its meta type id is set once the MetaType is
                                        // inserted.
                                        metaDataList.add(new Metadata(0, 0, input.getText().toString(), (Integer) row.getTag(), null, 0));
                                    }

                                } else {
                                    ok = false;
                                    MyApplication.updateUser("Meta Data Name field is empty", Toast.LENGTH_SHORT);
                                }

                            }
                        }

                    } else {
                        ok = false;
                        MyApplication.updateUser("Please select at least one Input Type to continue", Toast.LENGTH_SHORT);
                    }

                } else {
                    ok = false;
                    MyApplication.updateUser("Meta Data name already exists", Toast.LENGTH_SHORT);
                }

                // ok stays true only if the name is new, at least one type button was pressed and
                // every row has text.
                if (ok) {
                    Bundle args = new Bundle();
                    args.putSerializable("metaType", metaType);
                    boolean saved = false;
                    try {
                        // If insert fails or open returns false, no meta data is saved and
                        // navigation does not go ahead.
                        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                        if (dbHelper.open()) {
                            // The returned MetaType's id links every Metadata below to this
                            // template.
                            metaTypeId = dbHelper.insertMetaType(metaType).getMetaTypeId();
                            saved = true;
                            dbHelper.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!saved) {
                        MyApplication.updateUser("Meta Type could not be saved", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Each record opens its own helper; a failed insert is printed and the rest
                    // are still saved, and navigation goes ahead either way.
                    for (Metadata metadata : metaDataList) {
                        metadata.setMetaTypeId(metaTypeId);
                        try {
                            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                            if (dbHelper.open()) {

                                dbHelper.insertMetaData(metadata);
                                dbHelper.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    changeFragment(args);
                }

            } else {
                MyApplication.updateUser("Meta Type name cannot be empty", Toast.LENGTH_SHORT);
            }

        };
    }

    /**
     * Returns true only when the lookup returns a type whose name matches exactly; if the database
     * cannot be opened or the lookup throws, it returns false and saving continues.
     */
    private boolean duplicate(String itemMetaName) {
        boolean duplicate = false;

        try {
            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
            if (dbHelper.open()) {
                MetaType metaType = dbHelper.getMetaTypeByUserIdAndName(MyApplication.getCurrentUser().getUserID(), itemMetaName);
                duplicate = metaType.getName().equals(itemMetaName);
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return duplicate;
    }

    /**
     * ItemFragment is added over this one, which is hidden, so going back returns to the filled-in
     * form.
     */
    private void changeFragment(Bundle args) {
        Fragment itemFragment = new ItemFragment();
        itemFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
        fragmentTransaction.add(R.id.activitiesContainer, itemFragment);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }
}
