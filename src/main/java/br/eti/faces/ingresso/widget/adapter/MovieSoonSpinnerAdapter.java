/*
 * Backs a spinner with plain strings, each drawn in the simple_spinner_item_left layout, both in
 * the closed spinner and in its drop-down. getView and getDropDownView each reuse convertView when
 * given one and cast the view itself to TextView, so that layout's root must be a TextView.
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

public class MovieSoonSpinnerAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private List<String> items;
	
	
	private Context parentContext;
	
	public MovieSoonSpinnerAdapter(Context context,List<String> objects) {
		inflater = (LayoutInflater) context		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Kept by reference, so getCount and getItem reflect later changes to the caller's list.
		this.items = objects;
		this.parentContext = context;
	}

 
	public int getCount() {
		return items.size();
	}

	public String getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are the positions themselves, so they follow the order of the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
				view = inflater.inflate(R.layout.simple_spinner_item_left, parent, false);
		
		} else {
			view = (View)convertView;
		}
		
		// The cast throws ClassCastException if the inflated root is not a TextView.
		TextView filterName = (TextView) view;
		filterName.setText(getItem(position));
		return view;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.simple_spinner_item_left, parent,
					false);

		} else {
			view = (View) convertView;
		}

		TextView filterName = (TextView) view;
		filterName.setText(getItem(position));

		return view;
	}
}
