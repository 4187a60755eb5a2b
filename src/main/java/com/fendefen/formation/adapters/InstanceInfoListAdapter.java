package com.fendefen.formation.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.fragments.FormCopiesFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.interfaces.ISubFormDeleteListener;

import java.util.List;

/**
 * This class provides information about each sub form in the list view
 * The information includes - Sub-form name, pending media count and status
 */
public class InstanceInfoListAdapter extends ArrayAdapter<UserForm> {
    private final Context context;
    private final List<UserForm> formRecordItems;
    private ISubFormDeleteListener listener;

    /**
     * This method initializes the fields of this class
     *
     * @param context         The context of the activity
     * @param formRecordItems The arraylist containing all the sub forms for the form
     */
    public InstanceInfoListAdapter(Context context, List<UserForm> formRecordItems) {
        super(context, R.layout.list_group, formRecordItems);
        this.context = context;
        this.formRecordItems = formRecordItems;
    }

    public InstanceInfoListAdapter(Context context, List<UserForm> formRecordItems, ISubFormDeleteListener listener) {
        super(context, R.layout.list_group, formRecordItems);
        this.context = context;
        this.formRecordItems = formRecordItems;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This method prepares the view for each sub form
     *
     * @param position    The position of the sub form item
     * @param convertView The view object
     * @param parent      The view parent
     * @return The view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserForm itemValue = formRecordItems.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so layout params from the root of list_group are not
            // applied.
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        // Initializes the required variables with the information of that sub form

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        TextView mediaCount = convertView.findViewById(R.id.mediaCount);
        ImageView mImageView = convertView.findViewById(R.id.imageView);
        ImageView mDeleteImageView = convertView.findViewById(R.id.deleteImageView);
        String mediaNumber;
        if (itemValue.getPendingMediaCount() > 0) {
            mediaNumber = "Media Pending: " + itemValue.getPendingMediaCount();
        } else {
            mediaNumber = "No Pending Media";
        }
        mediaCount.setText(mediaNumber);
        // Only forms with status 0 can be deleted; others have the button hidden, which also
        // matters for recycled rows that showed it before.
        if (itemValue.getStatus() == 0) {
            // If the sub form has status 0, show the delete button
            mDeleteImageView.setVisibility(View.VISIBLE);
            mDeleteImageView.setOnClickListener((View v) -> {
                showDeleteDialog(itemValue, position);
            });
        } else {
            mDeleteImageView.setVisibility(View.GONE);
        }

        // Statuses outside 0 to 5 leave the image unchanged, which on a recycled row is the
        // previous form's icon.
        switch (itemValue.getStatus()) {
            case 0:
                mImageView.setImageResource(R.drawable.drw_traffic_red);
                break;
            case 1:
                mImageView.setImageResource(R.drawable.drw_traffic_yellow);
                break;
            case 2:
                mImageView.setImageResource(R.drawable.drw_traffic_green);
                break;
            case 3:
                mImageView.setImageResource(R.drawable.drw_traffic_green_p);
                break;
            case 4:
                mImageView.setImageResource(R.drawable.drw_traffic_blue_s);
                break;
            case 5:
                mImageView.setImageResource(R.drawable.drw_traffic_green_s);
        }
        // Sets the sub form name
        lblListHeader.setText(itemValue.getName());
        return convertView;
    }

    private void showDeleteDialog(final UserForm startedForm, final int position) {
        new AlertDialog.Builder(context, R.style.DarkPopUpTheme)
                .setTitle("Delete Form")
                .setMessage("Are you sure you want to delete this form?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(R.string.yes_text, (DialogInterface dialog, int which) -> {
                    // delete the form
                    FormCopiesFragment.addedFormSet = null;
                    deleteFilledForm(startedForm, position);
                })

                .setNegativeButton(R.string.no_text, (DialogInterface dialog, int which) -> dialog.dismiss())
                .show();
    }

    private void deleteFilledForm(UserForm startedForm, int position) {
        DatabaseHelper db = new DatabaseHelper(context);
        // If the database cannot be opened the record stays stored, yet it is still removed from
        // the list below.
        if (db.open()) {
            db.deleteRecord("form", "id", startedForm.getId());
            db.close();
        }

        // Removes by object rather than position, since the captured position may be outdated
        // after earlier deletions.
        formRecordItems.remove(startedForm);
        notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the position captured when the row was drawn, not one
            // recomputed after removal.
            listener.deleteSubFormSet(position);
        }
    }

}
