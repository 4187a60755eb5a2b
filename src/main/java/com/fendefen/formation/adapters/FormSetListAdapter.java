/*
 * Binds each FormSet in the adapter's list to a reused row view. The row's widgets are cached in a
 * FormSetItemHolder stored as the view tag, so only freshly inflated rows look them up. Each row
 * shows the name, a creation date parsed from one of two patterns and reprinted as day/month/year,
 * the online instance id, an optional type icon, and submitted and synced counts over the set's
 * forms. The public showMetaData flag chooses between a one-line summary and a list of text views
 * built per item. Selection is kept by position, and each change to it calls notifyDataSetChanged
 * so visible rows are redrawn.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.helpers.DimensionsHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This class is used as the adapter for the list of form sets
 */
public class FormSetListAdapter extends ArrayAdapter<FormSet> {
    private final Context context;
    private final ArrayList<FormSet> lstFormSet;
    public boolean showMetaData;
    /**
     * Holds only selected positions; deselecting deletes the key instead of storing false, so
     * size() is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Tried first on dateCreated; sdf1 is the date-only fallback and also the pattern every row's
     * date is printed with.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.getDefault());
	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

	/**
     * Initializes all the field of this class
     *
     * @param context     The context of the activity
     * @param FormSetItem An arraylist of FormSet object
     */
    public FormSetListAdapter(Context context, ArrayList<FormSet> FormSetItem) {
        super(context, R.layout.form_record_item, FormSetItem);
        this.context = context;
        this.lstFormSet = FormSetItem;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * This method is used to customize/prepare the view for each form item
     *
     * @param position    The position of the form set item in the list view
     * @param convertView The view object
     * @param parent      The parent view group
     * @return The view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sets the layout of the form
        FormSetItemHolder holder;
        if (convertView == null) {

            // The cast requires the adapter to be built with an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.form_record_item, parent,
                    false);

            holder = new FormSetItemHolder();
            if (convertView != null) {
                holder.formMetaDataTextView = convertView.findViewById(R.id.formAddressTextView);
                holder.formInstanceTextView = convertView.findViewById(R.id.formInstanceTextView);
                holder.formInstanceNameTextView = convertView.findViewById(R.id.instanceNameTextView);
                holder.formDateTextView = convertView.findViewById(R.id.formDateTextView);
                holder.formSubmittedTextView = convertView.findViewById(R.id.formSubmittedTextView);
                holder.formSyncedTextView = convertView.findViewById(R.id.formSyncedTextView);
                holder.imageView = convertView.findViewById(R.id.image);
                holder.metaDataLayout = convertView.findViewById(R.id.metaDataListView);
                holder.metaDataShowList = convertView.findViewById(R.id.metaDataShowList);

                // The tag lets recycled rows reuse the looked-up widgets in the else branch below.
                convertView.setTag(holder);
            }
        } else {
            holder = (FormSetItemHolder) convertView.getTag();
        }

        // Retrieves the formSet object for this item's position
        FormSet formSet = lstFormSet.get(position);
        // Starts as the current time, so a non-null dateCreated matching neither pattern is shown
        // as today's date.
        Date selectedDate = new Date();
		try {
			// A value such as "05/01/2020T10:30:00" parses here; "05/01/2020" fails and falls
			// through to sdf1.
			selectedDate = sdf.parse(formSet.getDateCreated());
		} catch (Exception e) {
			try {
				selectedDate = sdf1.parse(formSet.getDateCreated());
			} catch (Exception e2) {
				try {
					sdf1.parse(formSet.getDateCreated());
					selectedDate = sdf1.parse(formSet.getDateCreated());
				} catch (Exception e3) {
					e.printStackTrace();
				}
			}
		}

        holder.formInstanceNameTextView.setText(formSet.getName());
        // Skipped form sets only get their name in the meta data view; the date and that view are
        // shown and the meta data list is emptied.
        if (formSet.getSkipped()) {
			holder.formMetaDataTextView.setText(formSet.getName());
			holder.formDateTextView.setVisibility(View.VISIBLE);
			holder.formMetaDataTextView.setVisibility(View.VISIBLE);
			// A recycled row may still hold the previous item's metadata views, so they are
			// cleared even though none are added for skipped sets.
			holder.metaDataShowList.removeAllViews();
		} else {
			// The summary line and date show only when the metadata list is off; with it on, the
			// list below takes their place.
			if (!showMetaData) {
				holder.formMetaDataTextView.setText(formSet.getDisplayInfo());
				holder.formDateTextView.setVisibility(View.VISIBLE);
				holder.formMetaDataTextView.setVisibility(View.VISIBLE);
			} else {
				holder.formDateTextView.setVisibility(View.GONE);
				holder.formMetaDataTextView.setVisibility(View.GONE);
			}

			// Without this clear, a reused row would keep the earlier item's text views and the
			// new ones would be appended after them.
			holder.metaDataShowList.removeAllViews();
			if (showMetaData) {
				ArrayList<String> itemValue = formSet.getDisplayInfoList();

				for (int i = 0; i < itemValue.size(); i++) {
					String item = itemValue.get(i);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					TextView itemText = new TextView(context);
					itemText.setLayoutParams(params);
					itemText.setText(item);
					holder.metaDataShowList.addView(itemText);
				}
			}
		}

        // Sets the date
        if (formSet.getDateCreated() != null) {
            // Printed with the date-only pattern, so "05/01/2020T10:30:00" shows as "05/01/2020".
            holder.formDateTextView.setText(sdf1.format(selectedDate));
        }

        // Sets the instance id
        String instanceID = "None Submitted";
        // An online id of 0 means the set has not been submitted online.
        if (formSet.getOnlineID() != 0) {
            instanceID = "Instance ID: " + formSet.getOnlineID();
        }
        holder.formInstanceTextView.setText(instanceID);
        // Icons are set only when the current user's dash icon setting is on and the device is a
        // tablet; otherwise the image view is left untouched.
        if (MyApplication.getCurrentUser().getDashIcons() && DimensionsHelper.isTablet(context)) {
            if (formSet.getMetatype() != null) {
                if (formSet.getMetatype().getName() != null) {
                    holder.imageView.setImageResource(getIconByName(formSet.getMetatype().getName()));
                }
            } else {
                holder.imageView.setImageResource(R.drawable.ic_shape_plus_grey600_48dp);
                // With no metatype a placeholder is set but hidden; INVISIBLE keeps its space in
                // the layout, unlike GONE.
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        }
        // Sets the submitted and synced status of each form
        int formCount = formSet.getFormsList().size();
        int submitCount = 0;
        int syncCount = 0;
        // Example: forms that are submitted, status 4 and status 0 give submitted 1 and synced 2,
        // shown as "1 of 3" and "2 of 3".
        for (UserForm form : formSet.getFormsList()) {
            if (form.isSubmit()) {
                submitCount++;
                syncCount++;
                // Writes into the form object itself, so the status outlasts this draw; since 5 is
                // not 4, the check below does not count the form twice.
                form.setStatus(5);
            }
            if (form.getStatus() == 4) {
                syncCount++;
            }
        }
        // Tablets show bare counts; phones add the "Submitted:" and "Synced:" labels.
        if (DimensionsHelper.isTablet(context)) {
            holder.formSubmittedTextView.setText(submitCount + " of " + formCount);
            holder.formSyncedTextView.setText(syncCount + " of " + formCount);
        } else {
            holder.formSubmittedTextView.setText("Submitted: " + submitCount + " of " + formCount);
            holder.formSyncedTextView.setText("Synced: " + syncCount + " of " + formCount);
        }

        return convertView;
    }

    private boolean isDmsUser() {
        // Reads the flag from the private "dms" preferences, giving false when the key is absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("dms", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("dmsUser", false);
    }

    /**
     * A null name gives 0; any name other than the three listed gets the generic shape icon.
     */
    private int getIconByName(String name) {
        if (name == null) return 0;
        switch (name) {
            case "Company":
                return R.drawable.ic_chart_line_grey600_48dp;
            case "Person":
                return R.drawable.drw_account_grey;
            case "Property":
                return R.drawable.ic_home_variant_grey600_48dp;
            default:
                return R.drawable.ic_shape_plus_grey600_48dp;
        }
    }

    // Remove selection after an action is complete
    public void removeSelection() {
        // Replaces the array rather than clearing it, so an array returned earlier by
        // getSelectedIds keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Toggles the selection of an item
    public void toggleSelection(int position) {
        // get returns false for an absent key, so an unselected position is selected and a
        // selected one is removed.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Indexes the full list by position, not the selection.
     */
    public FormSet getSelectedFormSetForPosition(int position) {
        return lstFormSet.get(position);
    }

    private void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, true);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        // Equals the number of selected rows, because only true entries are ever stored.
        return mSelectedItemsIds.size();
    }

    // Returns the selected item IDs
    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, which tracks later toggles until removeSelection swaps in a new
        // one.
        return mSelectedItemsIds;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    // The class holder
    static class FormSetItemHolder {
        TextView formInstanceTextView;
        TextView formInstanceNameTextView;
        TextView formDateTextView;
        TextView formSubmittedTextView;
        TextView formSyncedTextView;
        TextView formMetaDataTextView;
        ImageView imageView;
        ImageButton bntLocation;
        LinearLayout metaDataLayout;
        /**
         * getView fills this container with metadata text views and empties it again on each bind.
         */
        LinearLayout metaDataShowList;
    }
}
