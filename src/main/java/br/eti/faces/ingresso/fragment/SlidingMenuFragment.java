package br.eti.faces.ingresso.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.EventType;

import java.util.List;

/**
 * The side menu in the drawer of every BaseFragment screen: the home, one entry per event type
 * the city offers (every type until they are known), and the account and app entries.
 */
public class SlidingMenuFragment extends Fragment {

	Ingresso app;
	private LinearLayout menu;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = (Ingresso) getActivity().getApplication();
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.sliding_menu, container, false);
		menu = (LinearLayout) view.findViewById(R.id.menu_list);
		loadMenu();
		return view;
	}

	/**
	 * Builds the entries again, the categories from the application's event type list.
	 */
	public void loadMenu() {
		menu.removeAllViews();
		List<EventType> types = app.getEventTypeList();

		addEntry(R.layout.menu_item, R.string.menu_home, new HighlightsClickListener(this));
		addEntry(R.layout.menu_heading, R.string.menu_categories, new NoOpClickListener(this));
		if (offers(types, EventType.ID_CINEMA))
			addEntry(R.layout.menu_item, R.string.menu_cinema, new CinemaClickListener(this));
		if (offers(types, EventType.ID_TEATRO))
			addEntry(R.layout.menu_item, R.string.menu_teatro, new TheaterClickListener(this));
		if (offers(types, EventType.ID_SHOW))
			addEntry(R.layout.menu_item, R.string.menu_show, new ShowClickListener(this));
		if (offers(types, EventType.ID_ESPORTE))
			addEntry(R.layout.menu_item, R.string.menu_esporte, new SportsClickListener(this));
		if (offers(types, EventType.ID_EVENTOS))
			addEntry(R.layout.menu_item, R.string.menu_eventos, new EventsClickListener(this));
		if (offers(types, EventType.ID_CONCERTO))
			addEntry(R.layout.menu_item, R.string.menu_concerto, new ConcertsClickListener(this));
		if (offers(types, EventType.ID_CIRCO))
			addEntry(R.layout.menu_item, R.string.menu_circo, new CircusClickListener(this));

		addEntry(R.layout.menu_heading, R.string.menu_my_account, new NoOpClickListener(this));
		addEntry(R.layout.menu_item, R.string.account, new AccountClickListener(this));
		addEntry(R.layout.menu_item, R.string.select_creditcard, new CreditCardMenuClickListener(this));
		addEntry(R.layout.menu_item, R.string.meus_pedidos, new RecentOrderClickListener(this));
		addEntry(R.layout.menu_item, R.string.config, new ConfigClickListener(this));
		addEntry(R.layout.menu_item, R.string.menu_atendimento, new AtendimentoClickListener(this));
		addEntry(R.layout.menu_item, R.string.about_us, new AboutUsClickListener(this));
		addEntry(R.layout.menu_item, R.string.privacy_title, new PrivacySecurityClickListener(this));
		addEntry(R.layout.menu_item, R.string.menu_rate_app, new RateAppClickListener(this));
	}

	private static boolean offers(List<EventType> types, String id) {
		if (types == null) {
			return true;
		}
		for (EventType type : types) {
			if (id.equals(type.getId())) {
				return true;
			}
		}
		return false;
	}

	private void addEntry(int layout, int text, View.OnClickListener listener) {
		TextView entry = (TextView) inflater.inflate(layout, menu, false);
		entry.setText(text);
		entry.setOnClickListener(listener);
		menu.addView(entry);
	}

	/**
	 * Forgets the choices of the buying flow before the menu starts a new one.
	 */
	public void cleanData() {
		app.setMovie(null);
		app.setTheater(null);
		app.setShow(null);
		app.setSession(null);
		app.setRoom(null);
		app.setSector(null);
		app.setSeats(null);
		app.setTickets(null);
		app.setTicketsType(null);
		app.setDelivery(null);
	}

	/**
	 * Opens the menu when closed and closes it when open.
	 */
	public void toggle() {
		((BaseFragment) getActivity()).toggleMenu();
	}

	/**
	 * Leaves the current screen before the menu opens another.
	 */
	public void back() {
		((BaseFragment) getActivity()).back();
	}
}
