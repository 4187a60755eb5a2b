/*
 * Lists datatables, showing each one's name and last-modified time, with a sync button on each
 * row. Pressing sync runs DatatableService.updateForSync inside the click handler while a blocking
 * progress dialog is shown, but only when a network connection is found. A toast then reports the
 * outcome. Afterwards the row's modified date is re-read from DatatableHelper and the list is
 * redrawn. Rows reuse recycled views through a holder kept in the view tag.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.datatables.Datatable;
import com.fendefen.formation.classes.datatables.DatatableHelper;
import com.fendefen.formation.classes.datatables.DatatableService;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkUtil;

import java.util.ArrayList;

public class DatatableListAdapter extends ArrayAdapter {

	/**
	 * The same list given to ArrayAdapter, so position lookups here match the adapter's count.
	 */
	private ArrayList<Datatable> dTables;
	private Context context;
	public DatatableListAdapter(Context _context, ArrayList<Datatable> _dTables) {
		super(_context, R.layout.datatable_list_item, _dTables);

		this.context = _context;
		this.dTables = _dTables;
	}
	
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
        FormItemHolder holder = null; 
        if(row == null)  
        {  
            // The context must be an Activity, because the inflater is taken from it.
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();  
            row = inflater.inflate(R.layout.datatable_list_item, parent, false);  
             
            holder = new FormItemHolder();
            if (row != null) {
	            holder.nameTextView = row.findViewById(R.id.nameTextView);  
	            holder.updatedTextView = row.findViewById(R.id.updatedTextView);
	            holder.syncImageView = row.findViewById(R.id.syncImage);  
	            
	            row.setTag(holder);
            }
        }  
        else  
        {  
            // A recycled row already carries its holder, so no view lookups are repeated.
            holder = (FormItemHolder)row.getTag();  
        }  
        final Datatable datatable = dTables.get(position);
        holder.id = datatable.getdTableID();
        holder.nameTextView.setText(datatable.getDatatableName());  
        // The stored timestamp's "T" separator is shown as a space.
        holder.updatedTextView.setText(datatable.getDateModified().replace("T", " "));
        // The listener is replaced on every bind, so a recycled row's button always acts on the
        // datatable at the current position.
        holder.syncImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg="";
				
				if (NetworkUtil.networkConnectionFound(context))
				{
					// The dialog cannot be cancelled and is dismissed only after updateForSync
					// returns.
					ProgressDialog dialog = new ProgressDialog(context, R.style.DarkPopUpTheme);
					
					dialog.setTitle(context.getString(R.string.please_wait));
					dialog.setMessage("Updating " + datatable.getDatatableName() + " Datatable");
					dialog.setCancelable(false);
					
					dialog.show();
					
					DatatableService dService = new DatatableService(context);							
					if (dService.updateForSync(datatable)) {
						msg = datatable.getDatatableName() + " Datatable successfully updated";
					} else {
						msg = "Error occurred updating Datatable";
					}					
					dialog.dismiss();
				} 
				else {
					msg = "An internet connection is required to sync Datatables";		
				}
				// A message is shown on every path: success, failure or no network.
				MyApplication.updateUser(msg, Toast.LENGTH_SHORT);
				// set the date modified (possible update)
				DatatableHelper datatableHelper = new DatatableHelper(context);
				// The date is reloaded from the database whether or not the update succeeded, and
				// only when the helper opens.
				if (datatableHelper.open()) {
					Datatable table = datatableHelper.getDataTableByID(datatable.getdTableID());
					datatable.setDateModified(table.getDateModified());
					datatableHelper.close();
				}
				// Redraws the list so the refreshed modified date appears.
				notifyDataSetChanged();
				
			}

        });
		return row;
	}
	
	static class FormItemHolder  
    {  
        TextView nameTextView;  
        TextView updatedTextView;
        ImageButton syncImageView;  
        int id;
    }  
	
	@Override
	 public long getItemId(int position) {
	  // Item ids are just positions, so they change when the list order changes.
	  return position; 
	}
	

}
