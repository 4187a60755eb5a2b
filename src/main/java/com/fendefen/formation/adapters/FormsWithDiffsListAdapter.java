/*
 * Shows each UserForm with its name and last download date, plus a radio group for choosing
 * between keeping the local copy and downloading the update. The chosen button id is stored back
 * into the form with setCheckedID. Each radio button is tagged with its row's position on every
 * bind, so one listener per inflated row can tell which form a check belongs to. On bind the group
 * is cleared and then checked from the form's saved id, which restores the choice on recycled
 * rows.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.UserForm;

import java.util.ArrayList;

public class FormsWithDiffsListAdapter extends ArrayAdapter<UserForm> {
    public final ArrayList<UserForm> forms;
    private final Context context;

    public FormsWithDiffsListAdapter(Context context, ArrayList<UserForm> forms) {
        super(context, R.layout.exchange_list_item, forms);
        this.context = context;
        this.forms = forms;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormItemHolder formItemHolder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.form_diff_layout, parent, false);

            formItemHolder = new FormItemHolder();
            if (convertView != null) {
                formItemHolder.formNameTextView = convertView.findViewById(R.id.formNameTextView);
                formItemHolder.lastDownloaded = convertView.findViewById(R.id.lastDownloaded);
                formItemHolder.radioGroup = convertView.findViewById(R.id.radioGroup);
                formItemHolder.maintainLocalRadio = convertView.findViewById(R.id.maintainLocal);
                formItemHolder.downloadUpdate = convertView.findViewById(R.id.downloadUpdate);
                // Attached once per inflated row; it takes the position from the button's tag, so
                // it stays correct when the row is reused.
                formItemHolder.radioGroup.setOnCheckedChangeListener(checkedChangedListener());


                convertView.setTag(formItemHolder);
            }
        } else {
            formItemHolder = (FormItemHolder) convertView.getTag();
        }
        UserForm form = forms.get(position);
        // clearCheck reports id -1, for which findViewById returns null, so the listener leaves
        // the form's saved choice alone.
        formItemHolder.radioGroup.clearCheck();
        // Tags must be updated before check() below, or the listener would write the choice into
        // the row's previous form.
        formItemHolder.maintainLocalRadio.setTag(position);
        formItemHolder.downloadUpdate.setTag(position);
        formItemHolder.formNameTextView.setText(form.getName());
        formItemHolder.lastDownloaded.setText("Last downloaded: " + form.getLastDownloadedDate());
        formItemHolder.radioGroup.check(form.getCheckedID());
        return convertView;
    }

    private RadioGroup.OnCheckedChangeListener checkedChangedListener() {
        return (radioGroup, i) -> {
            RadioButton radioButton = radioGroup.findViewById(i);
            if (radioButton != null) {
                // The tag is the row position set in getView, used to pick the form this button
                // belongs to.
                UserForm form = forms.get((Integer) radioButton.getTag());
                form.setCheckedID(radioGroup.getCheckedRadioButtonId());
            }
        };
    }

    static class FormItemHolder {
        TextView formNameTextView;
        RadioButton maintainLocalRadio;
        RadioButton downloadUpdate;
        RadioGroup radioGroup;
        TextView lastDownloaded;
    }
}
