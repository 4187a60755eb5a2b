/*
 * Lists forms with their counts, one row per item, showing the form name and the form count. Rows
 * are inflated only when no recycled view is given. The two text views are cached in a holder
 * stored in the row tag. Item ids are the list positions.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormCountClass;

import java.util.ArrayList;

public class FormListAdapter extends ArrayAdapter<FormCountClass> {

	private final Context context;
	private final ArrayList<FormCountClass> formCountItems;
	
	public FormListAdapter(Context context, ArrayList<FormCountClass> formCountItems) {
		super(context, R.layout.exchange_list_item, formCountItems);
		
		this.context = context;
		this.formCountItems = formCountItems;
	}
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
        FormItemHolder holder = null; 
        if(row == null)  
        {  
            // Inflation needs an Activity context; the row layout inflated here is the form-count
            // item layout.
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();  
            row = inflater.inflate(R.layout.formcount_list_item, parent, false);

			holder = new FormItemHolder();
			if (row != null) {
				holder.formNameView = row.findViewById(R.id.formNameView);
				holder.formCountView = row.findViewById(R.id.formCountView);
				row.setTag(holder);
			}
        }  
        else  
        {  
            // A recycled row's holder comes from its tag, so its text views are reused instead of
            // looked up again.
            holder = (FormItemHolder)row.getTag();  
        }
		// The position indexes the list passed to the constructor, which is also the list the
		// adapter counts.
		FormCountClass fcc = formCountItems.get(position);
        holder.formNameView.setText(fcc.getFormName());
        holder.formCountView.setText(fcc.getFormCount());

		return row;
	}
	
	static class FormItemHolder {
		TextView formNameView;
		TextView formCountView;
	}
	
	@Override
	 public long getItemId(int position) {
	  return position; 
	}
	

}
