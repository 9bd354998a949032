/*
 * Shows sectors in a list and marks at most one row with a check image: the row whose position was
 * given to setPosition.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Sector;

import java.util.List;

public class SectorAdapter extends BaseAdapter {

	private List<Sector> items;
	private Context context;
	LayoutInflater inflater;
	private ImageView imgFlag;
	private TextView name;
	private RelativeLayout relative;
	private Sector sector;
	/**
	 * The selected row index; it stays null until setPosition is called.
	 */
	private Integer i;
	private ImageView imgChecked;

	public SectorAdapter(Context context, List<Sector> objects) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sector_item, parent, false);
		}

		name = (TextView) convertView.findViewById(R.id.settingValue);
		imgChecked = (ImageView) convertView.findViewById(R.id.imgChecked);
		relative = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
		sector = items.get(position);
		name.setText(sector.getName());
		// Visibility is set on every call because a recycled row may still show an earlier check.
		// While i is null the unboxing throws, the catch prints the trace, and the check stays
		// hidden, so no row is marked. For example, after setPosition(2), row 2 shows the check
		// and every other row hides it.
		try {
			if(i.intValue() == position) {
				imgChecked.setVisibility(View.VISIBLE);
			} else {
				imgChecked.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			imgChecked.setVisibility(View.GONE);
		}
				
		return convertView;
	}
	
	/**
	 * Takes effect when rows are next bound; this method does not refresh the list.
	 */
	public void setPosition(final Integer i) {
		this.i = i;
	}
	
	public List<Sector> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Sector getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
