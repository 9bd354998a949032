/*
 * Feeds a list of strings to a spinner, using the same single-TextView layout for the closed
 * spinner and its drop-down rows.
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

public class DateSpinnerAdapter extends BaseAdapter {
	
	private List<String> items;
	LayoutInflater inflater;
	private Context parentContext;
	
	public DateSpinnerAdapter(Context parent, List<String> objects) {
		inflater = (LayoutInflater) parent.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.parentContext = parent;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public String getItem(int position) {
		return items.get(position);
	}
	
	/**
	 * Ids are the row positions, so they stay unique but change if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView filterName = null;
		
		// The layout's root must be a TextView, because both a new and a recycled view are cast to
		// one and filled directly.
		if (convertView == null)
			filterName = (TextView) inflater.inflate(R.layout.simple_spinner_item_right, parent, false);
		else
			filterName = (TextView) convertView;
		
		filterName.setText(getItem(position));
		
		return filterName;
	}
	
	/**
	 * Repeats getView so drop-down rows look the same as the selected item.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView filterName = null;
		
		if (convertView == null) {
			filterName = (TextView) inflater.inflate(R.layout.simple_spinner_item_right, parent, false);
		} else {
			filterName = (TextView) convertView;
		}
		
		filterName.setText(getItem(position));
		
		return filterName;
	}
}
