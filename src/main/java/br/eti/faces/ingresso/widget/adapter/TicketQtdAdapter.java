/*
 * Adapter for a list of ticket quantities. Each row shows its quantity as text and shows the check
 * image only on the row whose value equals the selected quantity given at construction. Row views
 * are reused when the list passes one back, and each row's id is its position.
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

import java.util.List;

/**
 * Rows of ticket quantities for TicketQtdDialog; the selected quantity shows a check mark.
 */
public class TicketQtdAdapter extends BaseAdapter {

	private List<Integer> items;
	private int selected;
	private LayoutInflater inflater;

	public TicketQtdAdapter(Context context, List<Integer> items, int selected) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.selected = selected;
	}

	/**
	 * A reused row gets its text and check visibility set again, so it never keeps an earlier
	 * row's mark; the equality test compares values, because the Integer is unboxed against the
	 * int.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popup_ticket_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(String.valueOf(items.get(position)));
		((ImageView) convertView.findViewById(R.id.imgChecked))
				.setVisibility(items.get(position) == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Integer getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
