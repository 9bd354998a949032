/*
 * Feeds a list of strings to a Spinner and behaves the same as TicketTypeSpinnerAdapter. Both the
 * closed view and the dropdown rows use simple_spinner_item showing each string. The list is held
 * by reference, so caller changes appear on the next redraw.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.eti.faces.ingresso.R;

import java.util.List;

public class TicketTypeSpinnerAdapterCopy extends BaseAdapter{

	
	private List<String> items;
	LayoutInflater inflater;
	private Context parentContext;

	
public TicketTypeSpinnerAdapterCopy (Context contextParent, Context context, List<String> objects) {
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	items = objects;
	this.parentContext = contextParent;
	
	
}
	 @Override
	    public int getCount() {
	        return items.size();
	    }

	    @Override
	    public String getItem(int position) {
	        return items.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	 /**
	  * Reuses convertView when given. This requires simple_spinner_item's root to be a TextView,
	  * because both branches cast to one.
	  */
	 @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		 final TextView filterName;
	        if (convertView == null) {
	            filterName = (TextView) inflater.inflate(R.layout.simple_spinner_item, parent, false);
	        } else { 
	            filterName = (TextView) convertView;
	        }
	        filterName.setText(getItem(position));
	        return filterName;
	    }
	 
	 /**
	  * Dropdown rows share getView's layout and text binding, so the open list matches the closed
	  * spinner.
	  */
	 @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		 final TextView filterName;
	        if (convertView == null) {
	            filterName = (TextView) inflater.inflate(R.layout.simple_spinner_item, parent, false);
	        } else { 
	            filterName = (TextView) convertView;
	        }
	        filterName.setText(getItem(position));
	        return filterName;
	    }
	 
}
