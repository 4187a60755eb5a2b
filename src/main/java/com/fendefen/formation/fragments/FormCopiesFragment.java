/*
 * Shows one editable row per requested form copy and saves the result into the local database. For
 * a new set it also shows an instance-name row with a date/time button. onCreateView reads
 * formStructures from the arguments, plus either the existing formset or a fresh one carrying an
 * existing id, depending on NewFormSetActivity.getAddForms. It then points the activity's next
 * image at Advance and fills the table. Advance turns each copy row into a UserForm, and
 * saveNewFormSet inserts the set when it is new, inserts every form, then finishes the activity.
 * When MyApplication.getSkip is on, the name is filled in, the stored Dno is incremented and
 * Advance runs straight away.
 */
package com.fendefen.formation.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.NewFormSetActivity;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FormCopiesFragment extends Fragment {
    private View view;
    private LayoutInflater inflater;
    private ViewGroup container;
    private FormSet formset;
    private ArrayList<FormStructure> formStructures = new ArrayList<>();
    /**
     * Static so other code can read the last set built by Advance; it holds the same formset
     * reference.
     */
    public static FormSet addedFormSet;
    public static TableLayout formCopiesTableLayout;

    /**
     * sdf puts a literal T between date and time for the stored creation date; instanceNameSDF
     * uses a space and is appended to the visible instance name.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.ENGLISH), instanceNameSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    private EditText instanceEditText;

    public FormCopiesFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(container != null){
            // inflater and container are kept because populateFormCopyTable inflates more rows
            // into the same parent.
            this.inflater = inflater;
            this.container = container;
            view = inflater.inflate(R.layout.form_copies_fragment, container, false);
            if(getArguments() != null)
                formStructures = (ArrayList<FormStructure>)getArguments().getSerializable("formStructures");

            if(!NewFormSetActivity.getAddForms()){
                if(getArguments() != null)
                    formset = (FormSet)getArguments().getSerializable("formset");
            }
            else{
                // In add mode the set starts empty except for existingID, so saveNewFormSet only
                // adds forms to that set and inserts no new set.
                formset = new FormSet();
                if(getArguments() != null)
                    formset.setId(getArguments().getInt("existingID"));
            }
        }
        formCopiesTableLayout = view.findViewById(R.id.formCopiesTable);
        if(getActivity() != null) {
            // The activity's next image becomes a check mark, tinted holo_green_light through a
            // MULTIPLY colour filter.
            NewFormSetActivity.getNextImage().setBackground(getActivity().getResources().getDrawable(R.drawable.drw_check_white));
            NewFormSetActivity.getNextImage().getBackground().setColorFilter(ContextCompat.getColor(getContext(), android.R.color.holo_green_light), PorterDuff.Mode.MULTIPLY);
        }

        NewFormSetActivity.getNextImage().setOnClickListener(okButtonOnClickListener());
        populateFormCopyTable();

        if(MyApplication.getSkip()){
            // The user name is split on the literal "enu". If it occurs, the piece after the first
            // occurrence is joined to the Dno address with a hyphen; otherwise the whole user name
            // is used.
            String[] nameParts = MyApplication.getCurrentUser().getUserName().split("enu");
            if(nameParts.length > 1) instanceEditText.setText(String.format("%s-%s", nameParts[1], MyApplication.getDnoAddress()));
            else instanceEditText.setText(String.format("%s-%s", MyApplication.getCurrentUser().getUserName(),MyApplication.getDnoAddress()));

            // The incremented Dno is written to the user's database row (when the database opens)
            // and to MyApplication, and Advance then saves without waiting for a tap.
            final int updateDNO = MyApplication.getDno() + 1;
            DatabaseHelper db = new DatabaseHelper(getActivity());
            if (db.open()) {
                db.updateUserDnoByUserId(MyApplication.getCurrentUser().getUserID(), updateDNO);
                db.close();
            }
            MyApplication.setDno(updateDNO);
            Advance();
        }
        return view;
    }

    private void populateFormCopyTable(){
        // The instance-name row is added first and only for a new set; Advance relies on this by
        // starting at child 1 in that mode.
        if(!NewFormSetActivity.getAddForms()){
            TableRow instanceNameRow = (TableRow) inflater.inflate(R.layout.selected_form_list_item, container, false);
            TextView instanceNameTextView = instanceNameRow.findViewById(R.id.formNameTextView);
            instanceNameTextView.setText("Instance Name");
            instanceEditText = instanceNameRow.findViewById(R.id.formName);
            CustomButton insertDateTime = new CustomButton(getContext());
            insertDateTime.setText("Add Date/Time");
            insertDateTime.setTextColor(Color.WHITE);
            insertDateTime.setGravity(Gravity.CENTER);
            // Each tap appends the current time to whatever is already typed, so two taps append
            // two timestamps.
            insertDateTime.setOnClickListener((v -> instanceEditText.setText(instanceEditText.getText().toString() + instanceNameSDF.format(new Date()))));
            instanceNameRow.addView(insertDateTime);
            formCopiesTableLayout.addView(instanceNameRow);

            // Users who may skip metadata get one timestamp filled in automatically.
            if(MyApplication.getCurrentUser().isCanSkipMetaData()) instanceEditText.setText(instanceEditText.getText().toString() + instanceNameSDF.format(new Date()));
        }

        for(FormStructure formStructure: formStructures){
            if(formStructure != null){
                // A structure with count 3 yields three rows, all prefilled with its label. The
                // label view's tag holds the form JSON id, which Advance reads back as the
                // structure id. Null entries are skipped.
                for(int i = 0; i < formStructure.getCount(); i++){
                    TableRow tableRow = (TableRow) inflater.inflate(R.layout.selected_form_list_item, container, false);
                    TextView tableRowTextView = tableRow.findViewById(R.id.formNameTextView);
                    tableRowTextView.setText(formStructure.getLabel());
                    tableRowTextView.setTag(formStructure.getFormJSONId());
                    EditText tableRowEditText = tableRow.findViewById(R.id.formName);
                    tableRowEditText.setText(formStructure.getLabel());
                    formCopiesTableLayout.addView(tableRow);
                }
            }
        }
    }


    private View.OnClickListener okButtonOnClickListener(){
        return view1 -> Advance();
    }

    private void Advance(){
        boolean valid = true;
        // Only the instance name is required. Add mode has no instance field, so the check passes
        // there, and copy names may be empty.
        if(instanceEditText != null){
            if(instanceEditText.getText().toString().equals("")){
                valid = false;
            }
        }
        if(valid){
            // The list is replaced on each call, so a repeated Advance rebuilds it instead of
            // appending to it.
            formset.setFormsList(new ArrayList<>());
            // In new mode the start index skips the instance-name row; add mode has no such row,
            // so every row is a copy.
            for(int i = (!NewFormSetActivity.getAddForms()) ? 1 : 0; i < formCopiesTableLayout.getChildCount(); i++) {
                TableRow tableRow = (TableRow) formCopiesTableLayout.getChildAt(i);
                // Only rows whose second child is an EditText become forms; child 0 is the label
                // whose tag carries the structure id.
                if (tableRow.getChildAt(1) instanceof EditText && tableRow.getChildAt(1) instanceof TextView) {
                    EditText formNameEditText = (EditText) tableRow.getChildAt(1);
                    TextView formNameTextView = (TextView) tableRow.getChildAt(0);
                    UserForm form = new UserForm();
                    form.setUserId(MyApplication.getCurrentUser().getUserID());
                    // An id of 0 means the set has none yet. The first row takes
                    // FormsActivity.currentFormSetId and stores it on the set too, so later rows
                    // use the else branch with that same id.
                    if(formset.getId() == 0) {
                        form.setFormSetId(FormsActivity.currentFormSetId);
                        formset.setId(FormsActivity.currentFormSetId);
                    }
                    else form.setFormSetId(formset.getId());
                    form.setFormStructureId((int)formNameTextView.getTag());
                    form.setFormJson(new JSONObject());
                    form.setStatus(0);
                    form.setName(formNameEditText.getText().toString());
                    form.setFilledFormID(0);
                    formset.getFormsList().add(form);
                }
                addedFormSet = formset;
            }
            saveNewFormSet();
        }
        else MyApplication.updateUser(getActivity().getResources().getString(R.string.msg_instance_name), Toast.LENGTH_SHORT);
    }

    private void saveNewFormSet(){
        // Name and creation date are set only for a new set; in add mode the FormSet carries only
        // its id.
        if(!NewFormSetActivity.getAddForms()){
            formset.setName(instanceEditText.getText().toString());
            formset.setDateCreated(sdf.format(new Date()));
        }
        try {
            DatabaseHelper db = new DatabaseHelper(getActivity());

            if (db.open()) {
                if(!NewFormSetActivity.getAddForms()) {
                    formset.setOnlineID(0);
                    formset.setFormSetCreation("local");
                    // The returned set replaces the local one, and the loop below gives every form
                    // its id, overriding the ids assigned in Advance.
                    formset = db.insertFormSet(formset);
                }
                // Each form is saved with FilledFormID 0 and online format on, whether the set is
                // new or existing.
                for (UserForm form : formset.getFormsList()) {
                    form.setFormSetId(formset.getId());
                    form.setFilledFormID(0);
                    form.setOnlineFormat(true);
                    db.insertUserForm(form);
                }
                // If db.open returns false, nothing is inserted and no message is shown, but the
                // activity still finishes below.
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.updateUser("The forms could not be saved", Toast.LENGTH_SHORT);
            return;
        }
        // The activity is closed after saving. A save that throws is reported and keeps it open.
        if(getActivity() != null) getActivity().finish();
    }
}
