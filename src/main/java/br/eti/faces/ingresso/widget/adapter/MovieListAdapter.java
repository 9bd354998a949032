/*
 * Binds a list of Movie objects to list rows, each showing the name, a genre-and-duration line, a
 * rating image and an arrow drawn from the app's event type. Rows are grouped by each movie's
 * ordem string, which the adapter sorts case-insensitively in place, so the caller's list is
 * reordered too. When a search keyword is set, a label above a row shows where its ordem differs
 * from the previous row's. An ordem of "1" labels the genre-match group and any other value labels
 * the title-match group. The event type is read from the application once, in the constructor.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Genero;
import br.eti.faces.ingresso.model.Movie;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {

	private Context context;
	
	LayoutInflater inflater;
	private List<Movie> items;

	private Activity activity;
	/**
	 * Scratch value rewritten on every getView call with the previous row's ordem, or "1" for the
	 * first row.
	 */
	private String ordem;
	/**
	 * An empty keyword means getView never touches the section label's text or visibility.
	 */
	private String keyword = "";
	/**
	 * Captured once at construction, so a later change to the application's event type is not
	 * picked up by this adapter.
	 */
	private EventType event;
	
	public MovieListAdapter(Context context,
			Activity a,List<Movie> objects) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = a;
		 Ingresso app = (Ingresso)context.getApplicationContext();     
		 event = app.getEventType();
		 
	}

	
	public MovieListAdapter(Context context,
			Activity a,
			List<Movie> objects, String name) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = a;
		this.keyword = name;
		 Ingresso app = (Ingresso)context.getApplicationContext();     
		 event = app.getEventType();
		 
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_list_item, parent,
					false);
			holder = new Holder();
			holder.imagemCensura = (ImageView) convertView
					.findViewById(R.id.imagemCensura);
			holder.movieNameLabel = (TextView) convertView
					.findViewById(R.id.filme);
			holder.genreLabel = (TextView) convertView
					.findViewById(R.id.genero);
			holder.haveGenre = (TextView) convertView
					.findViewById(R.id.txgenero);
			holder.imgMovieSeta = (ImageView) convertView.findViewById(R.id.imgMovieSeta);
			
	
 
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Items are re-sorted by ordem before this row is read.
		sortByOrdem();
		
		final Movie movie = items.get(position);
		
		// With ordems ["1","1","2"], position 1 compares "1" to "1" and hides the label, while
		// position 2 compares "2" to "1" and shows it. Position 0 is compared against "1", so a
		// first row with ordem "1" hides the label and any other first ordem shows it.
		if(position != 0){
			 ordem = items.get(position - 1).getOrdem();
		}else{
			 ordem = "1";
		}
		
		holder.imgMovieSeta.setImageResource(event.getSetaColor());
		if(!"".equals(keyword)){				
			if(!"".equals(movie.getOrdem())){
				if(!"".equals(ordem)){
					// show the section label only where the ordem group changes
					if(!ordem.equals(movie.getOrdem())){					
						holder.haveGenre.setVisibility(View.VISIBLE);
					}else{
						holder.haveGenre.setVisibility(View.GONE);
					}						
				}
				
				if("1".equals(movie.getOrdem())){
					holder.haveGenre.setText("Genero(s) com a palavra '"+keyword+"'");							
				}else{
					holder.haveGenre.setText("Filme(s) com a palavra '"+keyword+"'");
				}
					
			}
			sortByOrdem();
		}

		
		// With generos named "Drama" and "Comedy" this builds "Drama - Comedy". An empty generos
		// list keeps getGenre() as the text. A non-empty duration is then appended after " | "
		// with a unit suffix.
		String genero = movie.getGenre();
		
		for (int i = 0; i != movie.getGeneros().size(); i++) {
			if (i == 0) {
				genero = movie.getGeneros().get(i).getNome();
			} else {
				genero += " - " + movie.getGeneros().get(i).getNome();
			}

		}
		
		if (movie.getDuracao() != null && !("".equals(movie.getDuracao()))) {
			genero += " | " + movie.getDuracao()+" mim.";
		}
		
 
		holder.movieNameLabel.setText(movie.getName());
		holder.genreLabel.setText(genero);
		// getRating() is used directly as a drawable resource id.
		holder.imagemCensura.setImageResource(movie.getRating());

		return convertView;
	}

	public List<Movie> getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Movie getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return (long) 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// The sort runs after observers have been notified; getView sorts again before reading a
		// row.
		sortByOrdem();
		
	}
	
	/**
	 * Plain string order, so "10" sorts before "2". Every ordem must be non-null, or
	 * compareToIgnoreCase throws.
	 */
	private void sortByOrdem() {
		Collections.sort(items, new Comparator<Movie>() {
			@Override
			public int compare(Movie cinema1, Movie cinema2) {
				return cinema1.getOrdem().compareToIgnoreCase(
						cinema2.getOrdem());
			}
		});
	}

	/**
	 * Cached in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class Holder {
		TextView movieNameLabel;
		ImageView castLabel;
		TextView genreLabel;
		ImageView imagemCensura;
		ImageView imgMovieSeta;
		TextView haveGenre;
	}
}
