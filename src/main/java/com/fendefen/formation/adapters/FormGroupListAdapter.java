/*
 * Lists form structures by label in the meta-data row layout. Each row reuses a recycled view when
 * one is given, caching its text view in a holder in the tag. On every bind the label text is set
 * and its colour is forced to black. The holder also keeps a reference to the bound structure.
 * Item ids are the list positions.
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
import com.fendefen.formation.classes.FormStructure;

import java.util.ArrayList;

public class FormGroupListAdapter  extends ArrayAdapter <FormStructure> {

	/**
	 * Replaced by the list passed to the constructor, which is also the list ArrayAdapter counts.
	 */
	private ArrayList<FormStructure> lstForm = new ArrayList<FormStructure>();
	private final Context context;
	
	private int layoutResourceId = R.layout.meta_data_list_item;

	
	public FormGroupListAdapter(Context context, ArrayList<FormStructure> _lstForm) {
		super(context, R.layout.meta_data_list_item , _lstForm);
		

		this.context = context;
		this.lstForm = _lstForm;
		
	}
	
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		View row = convertView; 
        FormItemHolder holder = null; 
        
   
        if(row == null)  
        {  
            // The context has to be an Activity, since the inflater is obtained from it.
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();  
            row = inflater.inflate(layoutResourceId, parent, false);  
             
            holder = new FormItemHolder();
            if (row != null) {
	            holder.metaDataTextView = row.findViewById(R.id.metaDataTextView);  
	            row.setTag(holder);
            }
        }  
        else  
        {  
            holder = (FormItemHolder)row.getTag();  
        }  
        FormStructure structure = lstForm.get(position);  
        holder.metaDataTextView.setText(structure.getLabel());
        
        // The colour is set on every bind, so a recycled row always shows black text whatever it
        // had before.
        holder.metaDataTextView.setTextColor(android.graphics.Color.BLACK);
        // Keeps the structure bound to this row with its views; it is replaced on each bind of a
        // recycled row.
        holder.form = structure;

		return row;
	}
	
	static class FormItemHolder  
    {  
        TextView metaDataTextView;  
        FormStructure form;
    }  

	@Override
	 public long getItemId(int position) {
	  return position; 
	}
		
}
