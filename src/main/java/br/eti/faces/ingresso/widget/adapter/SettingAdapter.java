/*
 * Renders settings as rows, each with a label, up to two values and an optional message, reusing
 * looked-up views through a Holder stored in each row's tag. Empty values are hidden. The message
 * appears only on one row of the screen whose class name was passed in, depending on the
 * neighborhood saved in Preferences.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.LocationActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Setting;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<Setting> {

	LayoutInflater inflater;

	private Context contexto;

	private List<Setting> items;

	private String classname;

	/**
	 * classname identifies the hosting screen and is compared with LocationActivity's name when
	 * deciding whether to show the message.
	 */
	public SettingAdapter(Context context, int textViewResourceId, List<Setting> objects, String classname) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.contexto = context;
		this.classname = classname;
	}

	static class Holder {
		TextView value;
		TextView value2;
		TextView label;
		TextView mensagem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		if (convertView == null) {
			holder = new Holder();

			convertView = inflater.inflate(R.layout.setting_item, parent, false);
			holder.value = (TextView) convertView.findViewById(R.id.settingValue);
			holder.value2 = (TextView) convertView.findViewById(R.id.settingValue2);
			holder.label = (TextView) convertView.findViewById(R.id.settingLabel);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// Display

		Setting aux = items.get(position);

		holder.label.setText(aux.getLabel());
		holder.value.setText(aux.getValue());

		// An empty value collapses its view with GONE instead of leaving a blank line, and the
		// left drawable is attached only when the value is visible.
		if (aux.getValue().length() == 0) {
			holder.value.setVisibility(View.GONE);
		} else {
			holder.value.setVisibility(View.VISIBLE);
			holder.value.setCompoundDrawablesWithIntrinsicBounds(aux.getDrawable(), null, null, null);
		}

		holder.value2.setText(aux.getValue2());

		if (aux.getValue2().length() == 0) {
			holder.value2.setVisibility(View.GONE);
		} else {
			holder.value2.setVisibility(View.VISIBLE);
		}

		// Mensagens

		holder.mensagem = (TextView) convertView.findViewById(R.id.settingMessage);

		// The message view is looked up on every call because the holder does not cache it. It
		// shows only on the LocationActivity screen, at the second row (position 1), and only when
		// a neighborhood with a non-empty id is saved. Every other row hides it, which also clears
		// it from recycled views.
		if (classname.equals(LocationActivity.class.getName()) && position == 1
				&& Preferences.getInstance(contexto).getNeighborhood().getId().length() > 0) {
			holder.mensagem.setVisibility(View.VISIBLE);
			holder.mensagem.setText(contexto.getResources().getString(R.string.message_selected_neighborhood));
		} else {
			holder.mensagem.setVisibility(View.GONE);
		}

		return convertView;
	}

	public List<Setting> getItems() {
		return items;
	}
}
