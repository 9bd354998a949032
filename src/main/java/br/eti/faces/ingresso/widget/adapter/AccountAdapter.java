package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Account;

import java.util.List;

/**
 * 
 * Array adapter para as contas
 * 
 */
public class AccountAdapter extends ArrayAdapter<Account> {
	LayoutInflater inflater;
	private List<Account> items;
	
	/**
	 * Construtor da classe
	 * @param context - contexto
	 * @param textViewResourceId - id do layout
	 * @param objects - objetos
	 */
	public AccountAdapter(Context context, int textViewResourceId, List<Account> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
	}

	/**
	 * Recupera o view de cada item
	 * @param position - posição no array
	 * @param convertView - view
	 * @param parent - parent da view
	 * @return view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; otherwise account_item is inflated without
		// attaching, because the list adds the row itself.
		View v;
		if (convertView == null) {
			v = inflater.inflate(R.layout.account_item, parent, false);
		} else {
			v = convertView;
		}
		
		return v;
	}
	
	/**
	 * Itens da lista
	 * @return items
	 */
	public List<Account> getItems() {
		// This is the list passed to the constructor, which the ArrayAdapter also uses. Changes
		// made through it need notifyDataSetChanged.
		return items;
	}

}
