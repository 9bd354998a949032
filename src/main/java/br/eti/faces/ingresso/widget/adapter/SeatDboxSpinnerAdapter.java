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
 * Spinner adapter over strings that uses simple_spinner_item for both the closed view and the
 * drop-down rows. That layout's root must be a TextView because recycled views are cast to one.
 */
public class SeatDboxSpinnerAdapter extends BaseAdapter {

    private Context parentContext;
    private List<String> items;
    LayoutInflater inflater;

    public SeatDboxSpinnerAdapter(Context parent, Context context, List<String> objects) {
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = objects;
        this.parentContext = parent;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            TextView filterName;
            // First check to see if the view is null. if so create the view.
            if (convertView == null) {
                    filterName = (TextView) inflater.inflate(R.layout.simple_spinner_item, parent, false);
            } else {
                    filterName = (TextView) convertView;
            }
            // Set the text for the text view to the filter name
            filterName.setText(items.get(position));

            return filterName;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView filterName;
            // First check to see if the view is null. if so create the view.
            if (convertView == null) {
                    filterName = (TextView) inflater.inflate(R.layout.simple_spinner_item, parent, false);
            } else {
                    filterName = (TextView) convertView;
            }
            // Set the text for the text view to the filter name
            filterName.setText(items.get(position));
            return filterName;
    }

}
