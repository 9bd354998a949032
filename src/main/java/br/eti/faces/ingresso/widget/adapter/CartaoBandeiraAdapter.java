package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Creditcard;

import java.util.List;

/**
 * Array adapter para listar os tipos de cartões suportados pelo serviço
 * 
 */
public class CartaoBandeiraAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Creditcard> cartoes;
	private Creditcard cartao;
	private Context context;
	private TextView name;
	private ImageView imgFlag;

	/**
	 * Construtor da classe
	 * 
	 * @param context
	 *            - contexto
	 * @param objects
	 *            - objetos
	 */
	public CartaoBandeiraAdapter(Context context, List<Creditcard> objects) {
		// The list is kept by reference, and count and rows read it on each call. After changing
		// it, call notifyDataSetChanged.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.cartoes = objects;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only getView is overridden, and BaseAdapter's drop-down view falls back to it, so
		// spinner and drop-down rows share this layout.
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.simple_spinner_item_image, parent, false);
		}
		name = (TextView) v.findViewById(R.id.name);
		imgFlag = (ImageView) v.findViewById(R.id.card);

		cartao = cartoes.get(position);

		// Both name and flag are overwritten on every bind, so a recycled view carries nothing
		// from its earlier card.
		name.setText(cartao.getAssociationName());
		imgFlag.setImageResource(cartao.getAssociationDrawableId());

		return v;
	}
	
	/**
	 * Itens do array
	 * @return items
	 */
	public List<Creditcard> getItems() {
		return cartoes;
	}

	@Override
	public int getCount() {
		return cartoes.size();
	}

	@Override
	public Creditcard getItem(int position) {
		return cartoes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
