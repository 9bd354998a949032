/*
 * Lists seat subtypes in a popup, one row per SeatView with its subtype name and drawable. Rows
 * are inflated once and then reused.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.widget.SeatView;

import java.util.List;

public class SeatSubPopupAdapter extends BaseAdapter {

	private List<SeatView> seatList;
	private Context context;
	/**
	 * Along with name, this holds only the row currently being bound. getView looks both up again
	 * on every call, so they carry nothing between rows.
	 */
	private ImageView image;
	private TextView name;
	private LayoutInflater inflater;
	
	public SeatSubPopupAdapter(Context context, List<SeatView> seatList) {
		this.context = context;
		this.seatList = seatList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return seatList.size();
	}

	@Override
	public Object getItem(int position) {
		return seatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null root, so the item layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.popup_subseats_item, null, false);
		}

		name = (TextView) convertView.findViewById(R.id.name);
		image = (ImageView) convertView.findViewById(R.id.image);
		SeatView seat = seatList.get(position);
		// A null subtype name shows a fixed placeholder label.
		if(seat.getSeat().getNmSubType() == null) {
			name.setText("Sem descrição");
		} else {
			name.setText(seat.getSeat().getNmSubType());
		}
		image.setImageDrawable(seat.getDrawable());
		return convertView;
	}	
}
