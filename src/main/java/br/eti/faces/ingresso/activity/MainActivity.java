package br.eti.faces.ingresso.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.helper.GCM;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Theater;

import java.util.Date;

/**
 * The launcher. It registers the device for push messages once, opens the home screen (or the
 * city choice while no city is stored) and, when started from a push notification, opens the
 * screen the notification's extras name above it.
 */
public class MainActivity extends Activity {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (GCM.getRegistrationId(this) == null) {
			new RegisterTask().execute(getApplicationContext());
		}

		Bundle extras = getIntent().getExtras();
		Intent push = extras != null ? pushIntent(extras) : null;

		Intent home;
		if ("".equals(Preferences.getInstance(this).getCity().getId())) {
			home = new Intent(this, CityMenuActivity.class);
		} else {
			home = new Intent(this, HighlightsActivity.class);
		}

		if (push != null) {
			startActivities(new Intent[] { home, push });
		} else if (home.getComponent().getClassName().equals(HighlightsActivity.class.getName())
				&& Preferences.getInstance(this).getShowOverlay()) {
			// The first time the home opens, the help overlay is shown above it.
			startActivities(new Intent[] { home, new Intent(this, TransparentActivity.class) });
		} else {
			startActivity(home);
		}
		finish();
	}

	/**
	 * The screen a push notification names (extras put by GcmIntentService), or null.
	 */
	private Intent pushIntent(Bundle extras) {
		if (extras.containsKey("market")) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + extras.getString("package_name")));
		}
		if (extras.containsKey("url")) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("external_url")));
		}
		boolean movie = extras.containsKey("APP_INGRESSO_DETAILS_MOVIES");
		if (!movie && !extras.containsKey("APP_INGRESSO_DETAILS_CINEMA")) {
			return null;
		}

		// The link may name the city; the sessions are looked up in the stored city.
		if (extras.getString("id_city") != null) {
			City city = new City();
			city.setId(extras.getString("id_city"));
			city.setName(extras.getString("nome_city", ""));
			city.setUf("");
			Preferences.getInstance(this).setCity(city);
		}
		Ingresso app = (Ingresso) getApplication();
		EventType event = new EventType();
		event.setId(extras.getString("tp_evento", EventType.ID_CINEMA));
		app.setEventType(event);

		Intent intent;
		if (movie) {
			// The sessions of one show across the venues.
			intent = new Intent(this, MovieTheatersActivity.class);
			intent.putExtras(extras);
			intent.putExtra("date", new Date());
		} else {
			// The sessions of one venue.
			Theater theater = new Theater();
			theater.setId(extras.getString("id_group"));
			app.setTheater(theater);
			intent = new Intent(this, TheaterSessionsActivity.class);
			intent.putExtra("theater", theater);
		}
		return intent;
	}

	/**
	 * GCM.register blocks on the network, so it runs off the main thread.
	 */
	private static class RegisterTask extends AsyncTask<Context, Void, String> {
		@Override
		protected String doInBackground(Context... context) {
			return GCM.register(context[0], SENDER_ID);
		}
	}
}
