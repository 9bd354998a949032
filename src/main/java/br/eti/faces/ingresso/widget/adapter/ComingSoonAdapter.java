/*
 * Lists Highlight entries as rows of description, genre and a rating image, looking each row's
 * views up once and reusing them through a Holder kept in the view tag.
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
import br.eti.faces.ingresso.model.Highlight;

import java.util.List;

public class ComingSoonAdapter extends BaseAdapter {
	private List<Highlight> items;
	private LayoutInflater inflater;
	public ComingSoonAdapter(Context context, List<Highlight> objects) {
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // convertView is null only for a row not yet created; a recycled row already carries its
        // Holder.
        if (convertView == null) {
        	holder = new Holder();
            
            convertView = inflater.inflate(R.layout.comingsoon_item, parent, false);
            
            holder.nome = (TextView) convertView.findViewById(R.id.value);
            holder.genero = (TextView)convertView.findViewById(R.id.genero);
            holder.imagem = (ImageView)convertView.findViewById(R.id.imagemCensura);
            
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        
        Highlight movie = items.get(position);
        
        holder.nome.setText(movie.getDescription());
        // getRating() is passed as a drawable resource id, so it must return a valid resource; the
        // image is set from it directly.
        holder.imagem.setImageResource(movie.getRating());
        holder.genero.setText(movie.getGenre());
        return convertView;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Highlight getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position or getItem, not by id.
		return 0;
	}
	
	/**
	 * Holds the three looked-up views of one row, stored as the row's tag when it is first
	 * inflated.
	 */
	static class Holder {
		TextView nome;
		TextView genero;
		ImageView imagem;
	}

	public List<Highlight> getItems() {
		return this.items;
	}
}
