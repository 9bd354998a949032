package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.eti.faces.ingresso.R;

import java.util.List;

/**
 * Spinner adapter over plain strings. The closed spinner and its drop-down use the same
 * left-aligned layout, whose root must be a TextView because recycled views are cast to one.
 */
public class NewAccountSpinnerAdapter extends BaseAdapter {

	private Context parentContext;
	private List<String> items;
	LayoutInflater inflater;

	public NewAccountSpinnerAdapter(Context parent, Context context, List<String> objects) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView filterName;
		// First check to see if the view is null. if so create the view.
		if (convertView == null) {
			filterName = (TextView) inflater.inflate(R.layout.simple_spinner_left, parent, false);
		} else {
			filterName = (TextView) convertView;
		}
		// Set the text for the text view to the filter name
		filterName.setText(getItem(position));
		return filterName;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView filterName;
		// First check to see if the view is null. if so create the view.
		if (convertView == null) {
			filterName = (TextView) inflater.inflate(R.layout.simple_spinner_left, parent, false);
		} else {
			filterName = (TextView) convertView;
		}
		// Set the text for the text view to the filter name
		filterName.setText(getItem(position));
		return filterName;
	}
}
