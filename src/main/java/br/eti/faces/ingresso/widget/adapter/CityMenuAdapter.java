/*
 * Backs a city list for an Activity, where each City whose name is one character long is drawn as
 * a section heading and every other City as a selectable row. Name rows compare their id with the
 * city stored in Preferences to show the check mark and highlight color. A tap stores the tapped
 * city there and opens HighlightsActivity. getPositionForSection scans the same list to find the
 * first row whose name starts with a given character.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.HighlightsActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;

import java.util.List;

public class CityMenuAdapter extends ArrayAdapter<City> implements SectionIndexer {
	AlphabetIndexer alphaIndexer;
	/**
	 * The list handed to the constructor; getView and getPositionForSection read rows from it by
	 * position.
	 */
	private List<City> items;
	private LayoutInflater inflater;
	/**
	 * Kept as an Activity so the click handler can start HighlightsActivity from it.
	 */
	private Activity context;
	
	public CityMenuAdapter(Activity context, int textViewResourceId, List<City> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a freshly inflated row needs its views looked up; a recycled row already carries
        // its Holder in the tag.
        if (convertView == null) {
        	holder = new Holder();
            
            convertView = inflater.inflate(R.layout.city_item, parent, false);
            
            holder.city = (TextView) convertView.findViewById(R.id.settingValue);
            holder.selected = (ImageView)convertView.findViewById(R.id.checked);
            holder.headingLL = (RelativeLayout) convertView.findViewById(R.id.headingLL);
            holder.headingTV = (TextView) convertView.findViewById(R.id.headingTV);
            holder.nameLL = (RelativeLayout) convertView.findViewById(R.id.nameLL);
            
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        
        final City city = items.get(position);
        holder.city.setText(city.getName());
        if (position < items.size()) {
        	// A one-character name marks a heading row: the name block is hidden, the letter is
        	// shown in the heading, and no click listener is attached.
        	if (city != null && city.getName().length() == 1) {
        		holder.nameLL.setVisibility(View.GONE);
        		holder.headingLL.setVisibility(View.VISIBLE);
        		holder.headingTV.setText(city.getName());
        		holder.headingLL.getResources().getColor(android.R.color.transparent);
        	} else {
        		holder.nameLL.setVisibility(View.VISIBLE);
        		holder.headingLL.setVisibility(View.GONE);
        		holder.city.setText(city.getName());
        		
        		// The stored preferred city must be non-null with a non-null id, since its id is
        		// compared on every name row.
        		City preferredCity = Preferences.getInstance(getContext()).getCity();
	        	holder.selected.setVisibility(preferredCity.getId().equals(city.getId()) ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
	        	holder.city.setTextColor(preferredCity.getId().equals(city.getId()) ? Color.parseColor("#0bb6b0") : Color.parseColor("#000000"));
	        	
	        	RelativeLayout ll = (RelativeLayout)holder.city.getParent();
	        	// The listener goes on the name text's parent layout, so the whole block is
	        	// tappable, and it is replaced each time the row is bound as a name row, so it
	        	// always refers to the current city.
	        	ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Preferences.getInstance(getContext()).setCity(city);
						Intent intent = new Intent(context, HighlightsActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
						// HighlightsActivity in the task instead of stacking a second copy on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				});
        	}
        }
        return convertView;
    }

	public List<City> getItems() {
		return this.items;
	}
	

	private void setSection(LinearLayout header, String label) {          
		 TextView text = new TextView(this.context);          
		 header.setBackgroundColor(0xFFAABBCC);          
		 text.setTextColor(Color.WHITE);          
		 text.setText(label.substring(0, 1).toUpperCase());          
		 text.setTextSize(20);          
		 text.setPadding(5, 0, 0, 0);          
		 text.setGravity(Gravity.CENTER_VERTICAL);          
		 header.addView(text);      
		} 

	/**
	 * Treats section as a character code. Section 35 maps straight to row 0. Any other value
	 * returns the index of the first city whose upper-cased first letter equals it, or -1 if none
	 * does; with names Araras, Bauru, Belem, passing 'B' returns 1. Each name must be non-empty
	 * because its first char is read.
	 */
	@Override
	public int getPositionForSection(int section) {
		
		if(section == 35)
			return 0;
		
		for (int i = 0; i < items.size(); i++) {
			String l = items.get(i).getName();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	/**
	 * Caches one row's child views so rebinding a recycled row skips the findViewById lookups.
	 */
	static class Holder {
		TextView city;
		ImageView selected;
		RelativeLayout headingLL;
		TextView headingTV; 
		RelativeLayout nameLL;
	}
}
