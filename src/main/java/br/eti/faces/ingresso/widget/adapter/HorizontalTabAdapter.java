/*
 * Supplies the views for a horizontal strip of date tabs. The constructor sorts the given dates,
 * and getView draws each tab with a month-day label and a day label from the Data helpers. The tab
 * whose index equals the stored position gets the current event type's tab background, and every
 * other tab is white. setPosition changes which tab counts as selected.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.util.Data;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class HorizontalTabAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private int position;
	private Context context;
	private List<Date> items;
	private LayoutInflater inflater;
	private HorizontalListView dateList;

	
	public HorizontalTabAdapter(final Context context, final List<Date> items, final HorizontalListView dateList, int position) {
		this.context = context;
		this.items = items;
		this.position = position;
		this.dateList = dateList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Sorts the caller's list in place, not a copy, so getView, getItem and the selected
		// position all index the ascending order; for example, dates 12, 10 and 11 become 10, 11
		// and 12, and index 0 is then 10.
		Collections.sort(items, new Comparator<Date>() {
			
			@Override
			public int compare(Date cinema1, Date cinema2) {				
				return cinema1.compareTo(cinema2);
			}
		});		
	}

	/**
	 * Only stores the selected index; tabs already on screen keep their old background until
	 * getView runs for them again.
	 */
	public void setPosition(int position) {
		this.position = position;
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
		// The list index doubles as the item id.
		return position;
	}

	public int getPosition() {
		return position;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		// A recycled view is reused as it is; both branches below set the background, and both
		// texts are set on every call, so a reused tab never keeps another date's state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_movie_item, parent, false);			
		}
		
		if (index == position) {
			Ingresso app = (Ingresso) context.getApplicationContext();
			convertView.setBackgroundResource(app.getEventType().getTabBackgroundRes());  

		} else {
			convertView.setBackgroundColor(Color.WHITE); 
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.tabText);
		TextView day = (TextView) convertView.findViewById(R.id.dayText);

		tv.setText(Data.getMMdd(context, items.get(index)));
		day.setText(Data.getDataDay(items.get(index), context));

	    return convertView;
	}	
}
