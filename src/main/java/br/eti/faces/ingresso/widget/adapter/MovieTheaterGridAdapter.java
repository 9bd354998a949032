/*
 * Supplies the cells of a grid of session-time buttons, one per MovieSession, each showing the
 * time formatted by Data.getHHMM. In an online group, inactive sessions are hidden. Active
 * released sessions take the event type's colour, and active unreleased ones are grey and
 * disabled. Outside an online group, every cell is grey but stays enabled.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.util.Data;

import java.util.List;

public class MovieTheaterGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<MovieSession> horarios;
	/**
	 * Unboxed in getView, so it must not be null.
	 */
	private Boolean isOnLineGroup;
	
	public MovieTheaterGridAdapter(Context context,List<MovieSession> horarios, Boolean isOnlineGroup){
		this.context = context;
		this.horarios = horarios;		
		this.isOnLineGroup = isOnlineGroup;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return horarios.size();
	}

	@Override
	public Object getItem(int position) {
		return horarios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		Holder holder;
		
		// Colour, text, enabled state and visibility are set for every cell, inflated or
		// recycled.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.movie_item_theater_item_buttom, parent, false);
			holder = new Holder();
			holder.linear = (LinearLayout) convertView.findViewById(R.id.movie_theater_button);
			holder.horarios = (TextView) convertView.findViewById(R.id.horarios_button);
			// The size is set once when the cell is inflated, in scaled pixels, and is kept when
			// the cell is recycled.
			holder.horarios.setTextSize(12);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
			// Enabled state, visibility and the default colour are reset first, because a recycled
			// cell may still carry a previous session's disabled, hidden or grey state.
			holder.linear.setEnabled(true);
			holder.linear.setVisibility(View.VISIBLE);
			holder.linear.setBackgroundColor(Color.parseColor("#a74502"));
			holder.horarios.setText(Data.getHHMM(horarios.get(position).getDate(),context));
			if (isOnLineGroup) {				
					if(horarios.get(position).isAtiva()){
						if (horarios.get(position).isLiberada()) {
							Ingresso app = (Ingresso)context.getApplicationContext();   
							// The event type's getColor() is applied as a background resource id,
							// not as a colour value.
							holder.linear.setBackgroundResource(app.getEventType().getColor());
						}else{
							holder.linear.setBackgroundColor(Color.parseColor("#aaaaaa"));
							holder.linear.setEnabled(false);
						}
						
						
					}else {
						// Only the button layout is hidden, so the cell's own view is still
						// returned at this position.
						holder.linear.setVisibility(View.GONE);
					}
				
			}else{
				holder.linear.setBackgroundColor(Color.parseColor("#aaaaaa"));
			}
			
		

		
		return convertView;
	}
	
	static class Holder{
		TextView horarios;
		LinearLayout linear;		
	}
	
}
