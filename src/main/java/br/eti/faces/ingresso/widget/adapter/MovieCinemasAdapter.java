/*
 * Builds one row per Show, meaning one theater, for a single movie, plus a schedule block for each
 * room in that theater. The constructor attaches the movie to every show and loads the preferred
 * theater ids from DBHelper. getView reuses rows through the Holder tag, sets the theater name and
 * its favorite styling, then has mountView rebuild the schedule. mountView adds session-type icons
 * and one button per session time for each room. notifyDataSetChanged also reloads the favorites
 * list.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.util.Data;

import java.util.ArrayList;
import java.util.List;

public class MovieCinemasAdapter extends BaseAdapter {

	private Context context;
	private List<Show> items;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Activity activity;
	private List<String> favoritos;

	public MovieCinemasAdapter(Context context, Activity activity, List<Show> objects, Movie movie) {
		this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		
		this.context = context;
		items = objects;
		this.activity = activity;
		this.favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
		
		// Sets the same movie on every Show passed in, changing the caller's objects, so the buy
		// handler can later read it through show.getMovie().
		for (Show s : items) {
			s.setMovie(movie);
		}
		
	}

    // Reloads the preferred theaters along with the data
    @Override
    public void notifyDataSetChanged() {
        // Call the base method
        super.notifyDataSetChanged();
        this.favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
    }
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final Show show = items.get(position);
		

		// Only a newly inflated row looks up its child views; a recycled row takes them from the
		// Holder stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_cinema_item, parent, false);
			holder = new Holder();
			holder.cinema = ((TextView) convertView.findViewById(R.id.cinema));
			holder.programacao = (LinearLayout) convertView.findViewById(R.id.programacao);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		holder.cinema.setText(show.getTheater().getName());
		
	
		// A favorite keeps whatever compound drawable the layout gives it and has no padding.
		// Other theaters lose all drawables and get a 10 px left indent. Both branches set the
		// padding, so a recycled row does not carry over the other state.
		if (favoritos.contains(show.getTheater().getId())){
			holder.cinema.setPadding(0, 0, 0, 0);
		}
		else{
			holder.cinema.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.cinema.setPadding(10, 0, 0, 0);
		}
		
		
		// mountView empties and refills the same container, so a recycled row's old rooms are
		// removed before the current ones are added.
		holder.programacao = mountView(show, holder.programacao);
		

		holder.cinema.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Preferences.getInstance(context).setTheater(show.getTheater());
				
				Bundle b = new Bundle();
				b.putParcelable("theater", show.getTheater());
			}
		});

		
		
		return convertView;
	}
	
	private LinearLayout mountView(final Show show,LinearLayout layout) {
		layout.removeAllViews();

		int s = show.getRooms().size();
		
		
		
		for (int i = 0; i < s; i++) {
			
			// Inflated with no parent, so the block's root layout params from the XML are not
			// applied; the block is added to the container at the end of this iteration.
			View v = inflater.inflate(R.layout.movie_cinema_prog,null, false);
			final LinearLayout tiposSessoes = (LinearLayout)v.findViewById(R.id.tiposSessoes);
			ImageView tipo = (ImageView) v.findViewById(R.id.tipo);
			TextView sala = (TextView) v.findViewById(R.id.sala);
			TextView horario = (TextView) v.findViewById(R.id.horario);
			
			Button comprar = (Button) v.findViewById(R.id.comprar);
			
			// A final copy of i lets the anonymous click listener capture this room's index.
			final int index = i;
			
			// Rooms in a theater with sales get a click handler on the buy button; rooms without
			// sales get the "soon" text and no handler.
			if(show.getTheater().isVenda()){
				comprar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Preferences.getInstance(context).setMovie(show.getMovie());
						
						Bundle b = new Bundle();
						b.putParcelable("show", show);
						b.putInt("roomIndex", index);
					}
				});
			}else{
				comprar.setText(context.getResources().getString(R.string.soon));
			}

			sala.setText(show.getRooms().get(i).getName());
			int j = show.getRooms().get(i).getSessions().size();

			tipo.setVisibility(View.GONE);
			
			// Reads the type from the room's first session, so the room needs at least one
			// session; a positive value is used directly as a drawable resource id.
			int imageId = show.getRooms().get(i).getSessions().get(0).getSessionType();
			
			if(imageId > 0){
				tipo.setImageDrawable(context.getResources().getDrawable(imageId));
			}
			
			
			List<Integer> sessoesExistentes = new ArrayList<Integer>();
			
			String horarios ="";
			// Only the first session's type list drives the icons; for example, types [A, 0, A, B]
			// add the icons A and B once each.
			for(Integer tipoSessao : show.getRooms().get(i).getSessions().get(0).getSessionTypes()){
			
				// Repeated types and 0 entries are skipped, so each type adds one icon.
				if(sessoesExistentes.contains(tipoSessao) || tipoSessao == 0){
					//faz nada.
				}else{
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(tipoSessao);
					imageView.setPadding(0, 0, 5, 0);
					
					tiposSessoes.addView(imageView);
					sessoesExistentes.add(tipoSessao);
				}
			}
			
			
			// Each session appends its time plus a space to the label text and adds a time button
			// after the type icons in the same container; two sessions give the text "t1 t2 " and
			// two buttons.
			for (int k = 0; k < j ; k++) {		
				
				horarios = horarios + Data.getHHMM(show.getRooms().get(i).getSessions().get(k).getDate(), context)+" ";
				Button botaoo = new Button(context);
				botaoo.setText(Data.getHHMM(show.getRooms().get(i).getSessions().get(k).getDate(), context));
				botaoo.setGravity(Gravity.BOTTOM);
				tiposSessoes.addView(botaoo);
			}
			horario.setText(horarios);
			horario.setBackgroundColor(Color.parseColor("#a74502"));
			layout.addView(v);
		}

		return layout;
	}	
	
	
	public List<Show> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Show getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	/**
	 * Caches a row's child views; it is stored as the row's tag so recycled rows skip the lookups.
	 */
	static class Holder {
		TextView cinema;
		LinearLayout programacao;
		ImageView favorito;
	}
}
