/*
 * Shows exchange items in a list, one row per item, with the currency code, the description and
 * the exchange rate. getView inflates a row only when no recycled view is given. It caches the
 * three text views in a holder stored in the row tag, then fills them from the item at that
 * position. Item ids are the positions themselves.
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
import com.fendefen.formation.classes.ExchangeItem;

import java.util.ArrayList;

public class ExchangeListAdapter extends ArrayAdapter<ExchangeItem> {

	private final Context context;
	/**
	 * The same list given to ArrayAdapter, so positions passed to getView index straight into it.
	 */
	private final ArrayList<ExchangeItem> exchangeItems;
	
	public ExchangeListAdapter(Context context, ArrayList<ExchangeItem> exchangeItems) {
		super(context, R.layout.exchange_list_item, exchangeItems);
		
		this.context = context;
		this.exchangeItems = exchangeItems;
	}
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
        ExchangeItemHolder holder = null; 
        if(row == null)  
        {  
            // Inflating requires the adapter to be built with an Activity context; any other
            // context fails this cast.
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();  
            row = inflater.inflate(R.layout.exchange_list_item, parent, false);  
             
            holder = new ExchangeItemHolder();
            if (row != null) {
	            holder.codeTextView = row.findViewById(R.id.codeTextView);  
	            holder.currencyDescTextView = row.findViewById(R.id.currencyDescTextView);
	            holder.exchangeRateTextView = row.findViewById(R.id.exchangeRateTextView);  
	            
	            row.setTag(holder);
            }
        }  
        else  
        {  
            // A recycled row already holds its text views in the tag, so no lookups are repeated.
            holder = (ExchangeItemHolder)row.getTag();  
        }  
        ExchangeItem exchangeItem = exchangeItems.get(position);  
        holder.codeTextView.setText(exchangeItem.getCurrencyCode());  
        holder.currencyDescTextView.setText(exchangeItem.getCurrencyDesc());
        // The numeric rate is turned into text with String.valueOf before display.
        holder.exchangeRateTextView.setText(String.valueOf(exchangeItem.getExchangeRate()));  

		return row;
	}
	
	static class ExchangeItemHolder  
    {  
        TextView codeTextView;  
        TextView currencyDescTextView;
        TextView exchangeRateTextView;  
    }  
	
	@Override
	 public long getItemId(int position) {
	  return position; 
	}
	

}
