package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Theater;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Classe responsável por gerenciar o adapter de Teatros.
 */
public class TheatersAdapter extends BaseAdapter {

	// -------------------------------------- VARIÁVEIS -------------------------------------------//

	private LayoutInflater inflater;
	private List<Theater> items;
	private ImageView starredStar;
	private Context context;
	private List<String> favoritos;
	private boolean showFavoriteIcon;
	private TextView theaterName;
	private TextView neighborhood;
	private ImageView seta;
	private EventType event;

	// ------------------------------------ CONSTRUTORES ------------------------------------------//

	/**
	 * Construtor da classe TheatersAdapter. Inicializa os componentes essenciais necessários para gerenciar uma lista de teatros.
	 * 
	 * @param context o contexto que utiliza o adapter
	 * @param objects a lista de teatros
	 * @param showFavoriteIcon se verdadeiro, exibe o ícone para adicionar aos favoritos
	 */
	public TheatersAdapter(Context context, List<Theater> objects, boolean showFavoriteIcon) {
		
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
		this.showFavoriteIcon = showFavoriteIcon;
		int s = items.size();
		int pos = 0;
		Ingresso app = (Ingresso) context.getApplicationContext(); 
		event = app.getEventType();

		
		// Moves favourites to the front of the caller's list without sorting first. Favourites
		// keep their incoming relative order, as do the rest. For [A,B,C] with C favourite:
		// add(0,C) then remove(3) gives [C,A,B].
		for (int i = 0; i < s; i++) {
			if (favoritos.contains(items.get(i).getId())) {
				items.add(pos, items.get(i));
				pos++;
				items.remove(i + 1);
				
			}
		}
	}

	// --------------------------------------------- MÉTODOS ---------------------------------------------//

	/**
	 * Ordena a lista e notifica mudanças no adapter.
	 */
	@Override
	public void notifyDataSetChanged() {
		int s = items.size();
		// The favourites set is refreshed only here and in the constructor, and getView reads this
		// copy.
		favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
		int pos = 0;
		
		Collections.sort(items, new Comparator<Theater>() {

			@Override
			public int compare(Theater cinema1, Theater cinema2) {
				// Case is folded with the default locale before comparing. A null name throws.
				return cinema1.getName().toLowerCase().compareTo(cinema2.getName().toLowerCase());
			}
		});
		// Runs after the sort, so favourites come first alphabetically and then the rest
		// alphabetically. The size read before sorting stays valid because each add is paired with
		// a remove.
		for (int i = 0; i < s; i++) {
			if (favoritos.contains(items.get(i).getId())) {
				items.add(pos, items.get(i));
				pos++;
				items.remove(i + 1);
				
			}
		}
		super.notifyDataSetChanged();
		
	}

	/**
	 * Cria o objeto View no adapter para ser mostrado ao usuário, contendo o nome do teatro e bairro.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.theater_item, parent, false);

		starredStar = (ImageView) view.findViewById(R.id.favorito);
		theaterName = (TextView) view.findViewById(R.id.theaterNameLabel);
		neighborhood = (TextView) view.findViewById(R.id.neighborhoodLabel);
		seta = (ImageView) view.findViewById(R.id.imgSeta);
		RelativeLayout layoutBg = (RelativeLayout) view.findViewById(R.id.layoutbg); 
		final Theater theater = items.get(position);
		// Stamps the currently preferred city onto the shared model on every bind.
		theater.setCidade(Preferences.getInstance(context).getCity().getName());
		if(!theater.isPossuiProgramacao()) {
			layoutBg.setBackgroundResource(R.drawable.bg_lista_compras_dark);
			seta.setImageResource(R.drawable.disavable_close2);
		} else {
			seta.setImageResource(event.getSetaColor());
		}

		theaterName.setText(theater.getName());
		neighborhood.setText(theater.getNeighborhood());
		starredStar.setVisibility(View.VISIBLE);

		if (showFavoriteIcon) {
			starredStar
					.setImageResource(favoritos.contains(theater.getId()) ? R.drawable.abinha_fav_sim
							: R.drawable.abinha_fav_nao);
		} else {
			// INVISIBLE keeps the star's space so rows line up. Invisible views receive no clicks,
			// so the listener below has no effect.
			starredStar.setVisibility(View.INVISIBLE);
		}
		starredStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!DBHelper.getInstance(context).isPreferred(theater.getId())) {
					DBHelper.getInstance(context).addPreferredTheater(theater);
				} else {
					DBHelper.getInstance(context).removePreferredTheater(theater.getId());
				
				}
				
				Collections.sort(items, new Comparator<Theater>() {
					
					@Override
					public int compare(Theater cinema1, Theater cinema2) {
						return cinema1.getName().toLowerCase().compareTo(cinema2.getName().toLowerCase());
					}
					
				});
				
				// Re-reads favourites and reorders the list, so the star and position update right
				// after the toggle.
				notifyDataSetChanged();

			}
		});
		return view;
	}

	/**
	 * Retorna a lista de teatros do adapter.
	 * 
	 * @return a lista de teatros do adapter
	 */
	public List<Theater> getItems() {
		return this.items;
	}

	/**
	 * Compara o nome de teatros, de acordo com <b>String.compareTo()</b>.
	 * @param theater o teatro a ser comparado
	 * @param nome o nome com o qual deseja-se comparar
	 * @return <b>int</b>, conforme <b>String.compareTo()</b>
	 */
	public int compare(Theater theater, String nome) {
		// Case-sensitive, unlike the ordering used for the list.
		return theater.getName().compareTo(nome);
	}

	// ---------------------------- MÉTODOS SOBRESCRITOS --------------------------------- //

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Theater getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
}
