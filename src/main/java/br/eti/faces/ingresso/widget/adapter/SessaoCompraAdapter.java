/*
 * Turns a list of movie sessions into list rows, each showing the session time, one icon per
 * distinct session type and a buy button. getView inflates the row layout only when no recycled
 * view is passed, caches the child views in a Holder stored as the view's tag, and then rebinds
 * every field on each call because a reused row may have shown another session. Pressing the buy
 * button of a session that isn't sold out hands that session to the OnClickButtonListener given to
 * the constructor. Sold-out sessions show "Esgotado" and their button is set non-clickable.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Sessions;
import br.eti.faces.ingresso.util.Data;

import java.util.ArrayList;
import java.util.List;

public class SessaoCompraAdapter extends BaseAdapter {

	LayoutInflater inflater;

	private Context context;

	private List<MovieSession> items;

	private OnClickButtonListener onClickButtonListener;

	public SessaoCompraAdapter(Context context, OnClickButtonListener onClickButtonListener, Sessions objects) {
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.context = context;
		this.onClickButtonListener = onClickButtonListener;
	}

	/**
	 * Callback through which the host receives the session whose buy button was pressed.
	 */
	public interface OnClickButtonListener {
		public void clickButton(MovieSession session);
	}

	static class Holder {
		TextView sessao;

		ImageView tipo;

		LinearLayout tiposSessoes;

		Button compra;

		/**
		 * Button label as inflated from the layout, kept so that a reused row that last showed
		 * "Esgotado" gets its original label back.
		 */
		CharSequence textoCompra;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;
		final MovieSession session = this.items.get(position);

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.sessao_item_compra, parent, false);
			holder = new Holder();

			holder.tiposSessoes = (LinearLayout) convertView.findViewById(R.id.tiposSessoes);
			holder.tipo = (ImageView) convertView.findViewById(R.id.tipo);
			holder.sessao = (TextView) convertView.findViewById(R.id.sala);
			holder.compra = (Button) convertView.findViewById(R.id.comprar);
			holder.textoCompra = holder.compra.getText();

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.sessao.setText(Data.getHHMM(session.getDate(), context));

		holder.tipo.setVisibility(View.GONE);
		holder.tipo.setImageResource(session.getSessionType());

		ArrayList<Integer> sessoesExistentes = new ArrayList<Integer>();

		// A recycled row still holds the previous session's icons, so they are cleared before this
		// session's icons are added.
		holder.tiposSessoes.removeAllViews();

		// Repeats are filtered with a linear search. For types [a, a, 0, b] the row gets icons a
		// then b, and 0 is treated as no type.
		for (Integer tipoSessao : session.getSessionTypes()) {

			// Ignora tipos de sessão repetidos e 0

			if (sessoesExistentes.contains(tipoSessao) || tipoSessao == 0) {
				continue;
			}

			ImageView image = new ImageView(context);
			image.setImageResource(tipoSessao);
			image.setPadding(0, 0, 5, 0);

			holder.tiposSessoes.addView(image);

			sessoesExistentes.add(tipoSessao);
		}

		if (!session.isEsgotado()) {

			holder.compra.setText(holder.textoCompra);
			holder.compra.setClickable(true);
			// A new listener is attached on every bind so that a click reports this row's current
			// session, not the one bound when the view was first used.
			holder.compra.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickButtonListener.clickButton(session);
				}
			});
		} else {
			holder.compra.setText("Esgotado");
			holder.compra.setClickable(false);
		}

		return convertView;
	}

	public List<MovieSession> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public MovieSession getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
