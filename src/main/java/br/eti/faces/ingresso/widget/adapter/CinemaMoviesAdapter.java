/*
 * Feeds a list with one row per Show, showing the movie name and, under it, one schedule block per
 * room with its session times and type icons. getView reuses recycled rows through a Holder stored
 * in the row's tag, so view lookups run only when a row is first inflated. Each getView call
 * rebuilds the row's schedule container through mountView. The list given to the constructor is
 * held by reference, so getCount and getItem follow any later changes the caller makes to it.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.TheaterSessionsActivity;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.util.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Array adapter para os filmes de um cinema
 * 
 */
public class CinemaMoviesAdapter extends BaseAdapter {
    /**
     * Inflates both the row layout and each per-room schedule view.
     */
    LayoutInflater inflater;
    private List<Show> items;
    private Context context;
    private TheaterSessionsActivity activity;

    /**
     * Construtor da classe
     * 
     * @param context
     *            - contexto
     * @param activity
     *            - activity de sessões do cinema
     * @param objects
     *            - objetos
     */
    public CinemaMoviesAdapter(Context context, Activity activity, List<Show> objects) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        items = objects;
        // The cast throws ClassCastException unless the activity passed in is a
        // TheaterSessionsActivity.
        this.activity = (TheaterSessionsActivity) activity;
    }

    /**
     * Caches a row's child views; it is stored as the row's tag and read back when the row is
     * recycled.
     */
    static class Holder {
        ImageView favorito;
        TextView cinema;
        LinearLayout programacao;
    }

    /**
     * Recupera o view de cada item
     * 
     * @param position
     *            - posição no array
     * @param convertView
     *            - view
     * @param parent
     *            - parent da view
     * @return view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        final Show show = items.get(position);

        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take its layout params from
            // the list while the list itself attaches it.
            convertView = inflater.inflate(R.layout.movie_cinema_item, parent, false);

            holder = new Holder();

            holder.favorito = (ImageView) convertView.findViewById(R.id.favorito);
            holder.cinema = (TextView) convertView.findViewById(R.id.cinema);
            holder.programacao = (LinearLayout) convertView.findViewById(R.id.programacao);

            convertView.setTag(holder);
        } else {

            // A recycled row always carries the Holder set on it when it was first inflated.
            holder = (Holder) convertView.getTag();
        }

        holder.cinema.setText(show.getMovie().getName());
        // Padding values are raw pixels, not density-independent units.
        holder.cinema.setPadding(10, 0, 0, 0);

        // mountView clears and refills this same container and returns it, so the holder keeps the
        // same view.
        holder.programacao = mountView(show, holder.programacao);

        holder.cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putParcelable("movie", show.getMovie());
            }
        });

        return convertView;
    }

    private LinearLayout mountView(final Show show, LinearLayout layout) {
        // A recycled row still holds the previous show's rooms, so without clearing, schedule
        // blocks would pile up across reuses.
        layout.removeAllViews();

        final int s = show.getRooms().size();

        for (int i = 0; i < s; i++) {

            // Inflated without a parent; the block is added to the container only at the end of
            // each pass.
            View v = inflater.inflate(R.layout.movie_cinema_prog, null, false);

            LinearLayout tiposSessoes = (LinearLayout) v.findViewById(R.id.tiposSessoes);
            ImageView tipo = (ImageView) v.findViewById(R.id.tipo);
            TextView sala = (TextView) v.findViewById(R.id.sala);
            TextView horario = (TextView) v.findViewById(R.id.horario);
            Button comprar = (Button) v.findViewById(R.id.comprar);

            // The loop counter is copied into a final local so the click listener can capture it.
            final int index = i;

            // Only theaters with isVenda set get a listener on the buy button; for the others the
            // button text is replaced with the "soon" string.
            if (show.getTheater().isVenda()) {
                comprar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Show show1 = show;

                        Bundle b = new Bundle();
                        b.putParcelable("show", show);
                        b.putInt("roomIndex", index);
                    }

                });
            } else {
                comprar.setText(context.getResources().getString(R.string.soon));
            }

            sala.setText(show.getRooms().get(i).getName());

            final int j = show.getRooms().get(i).getSessions().size();

            String horarios = "";

            // The icon is hidden first; a positive resource id sets its drawable, but nothing here
            // makes it visible again.
            tipo.setVisibility(View.GONE);
            // Only the room's first session is read here and in the loop below, so each room needs
            // at least one session or get(0) throws.
            int imageId = show.getRooms().get(i).getSessions().get(0).getSessionType();
            if (imageId > 0) {
                tipo.setImageDrawable(context.getResources().getDrawable(imageId));
            }

            ArrayList<Integer> sessoesExistentes = new ArrayList<Integer>();

            // With types [a, a, 0, b], icons for a and b are added, in that order.
            for (Integer tipoSessao : show.getRooms().get(i).getSessions().get(0).getSessionTypes()) {
                // Repeated types and 0 entries are skipped, so each type adds one icon.
                if (sessoesExistentes.contains(tipoSessao) || tipoSessao == 0) {
                    continue;
                }

                ImageView imageView = new ImageView(context);
                imageView.setImageResource(tipoSessao);
                imageView.setPadding(0, 0, 5, 0);

                tiposSessoes.addView(imageView);

                sessoesExistentes.add(tipoSessao);
            }

            // Each formatted time is followed by one space, so two sessions give two times with a
            // trailing space.
            for (int k = 0; k < j; k++) {
                horarios += Data.getHHMM(show.getRooms().get(i).getSessions().get(k).getDate(), context) + " ";
            }

            horario.setText(horarios);

            layout.addView(v);
        }

        return layout;
    }

    /**
     * Itens do array
     * 
     * @return items
     */
    public List<Show> getItems() {
        // Returns the same list the adapter displays, not a copy.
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
        return 0;
    }

}
