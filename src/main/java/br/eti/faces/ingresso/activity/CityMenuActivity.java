/*
 * Inflates the city list into the base screen's frame, then asks CityService for the cities,
 * handing it a CityTask. The delegate callbacks didFoundCities and didNotFoundCities only store
 * the list or the error in fields. CityTask's onPostExecute then reads those fields to build the
 * list or choose an error message. withHeadings sorts the cities and inserts the letter headings,
 * and createAdapter lets a subclass swap the adapter that handles taps.
 */
package br.eti.faces.ingresso.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.interfaces.DitoSDKCallback;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.CityService;
import br.eti.faces.ingresso.service.ICityService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.CityAdapter;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The city choice: the cities the server offers, under one-letter alphabet headings. A tap stores
 * the city (CityAdapter) and goes on through the interstitial ad to the home screen.
 */
public class CityMenuActivity extends BaseFragment implements ICityService {

	private List<City> cities;
	private Erro erro;
	private ListView list;
	private ProgressBar progressBar;
	private ErrorView errorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the frame's default layout params apply to the list's root
		// view.
		frameLayout.addView(layoutInflater.inflate(R.layout.city_list, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.city_choice_title);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		list = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.city_progress);
		errorView = new ErrorView(this);

		CityService service = new CityService();
		service.setDelegate(this);
		// The service is given this task; its onPostExecute reads the fields that the delegate
		// callbacks fill.
		service.setTask(new CityTask());
		service.findCities();
	}

	/**
	 * The adapter that lists the cities and acts on a tap.
	 */
	protected ArrayAdapter<City> createAdapter(List<City> cities) {
		return new CityAdapter(this, R.layout.city_item, cities);
	}

	@Override
	public void didFoundCities(List<City> cities) {
		this.cities = cities;
	}

	@Override
	public void didNotFoundCities(Erro error) {
		this.erro = error;
	}

	/**
	 * Shows the list the worker stored, or the error.
	 */
	private class CityTask extends DownloadTask {
		@Override
		protected void onPostExecute(InputStream result) {
			progressBar.setVisibility(View.GONE);
			// The list is shown only when no error was stored and at least one city came back. A
			// null or empty list with no error falls through to the generic message in the last
			// branch.
			if (erro == null && cities != null && cities.size() > 0) {
				list.setAdapter(createAdapter(withHeadings(cities)));
				list.setFastScrollEnabled(true);
			} else if (erro != null && erro.getId() == 0) {
				errorView.callView(list, erro.getRedId());
			} else if (erro != null) {
				errorView.callView(list, erro.getName(CityMenuActivity.this));
			} else {
				errorView.callView(list, R.string.erro_3);
			}
		}
	}

	/**
	 * The cities in alphabetical order, with a heading entry (a City named by one letter) before
	 * each new first letter.
	 */
	static List<City> withHeadings(List<City> cities) {
		// pt-BR collation orders accented names by their base letter, so Águas sorts among the A
		// names instead of after Z.
		final Collator collator = Collator.getInstance(new Locale("pt", "BR"));
		// Sorts the caller's list in place, so the list held in the cities field is reordered too.
		Collections.sort(cities, new Comparator<City>() {
			public int compare(City a, City b) {
				return collator.compare(a.getName(), b.getName());
			}
		});
		List<City> items = new ArrayList<City>();
		// Starts empty so that the first city always gets a heading.
		String letter = "";
		for (City city : cities) {
			// NFD splits an accented letter into its base letter plus a mark, so Água yields A and
			// falls under the A heading. Names must be non-empty, because substring(0, 1) throws
			// on an empty string.
			String first = Normalizer.normalize(city.getName(), Normalizer.Form.NFD).substring(0, 1).toUpperCase();
			if (!first.equals(letter)) {
				// A heading is a City with an empty id and the letter as its name.
				City heading = new City();
				heading.setId("");
				heading.setName(first);
				items.add(heading);
				letter = first;
			}
			items.add(city);
		}
		return items;
	}

	/**
	 * Tells Dito that the user changed the city, with the previous and the chosen city.
	 */
	public void callEventsDito(City oldCity, City newCity) {
		try {
			// The SDK is configured on every call, before the credentials and the event are built.
			DitoSDK.configure(this, "YOUR_DITO_API_KEY", "YOUR_DITO_SECRET");
			// Only the session's user id identifies the user; the other four credential fields are
			// null.
			DitoCredentials credentials = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);

			JsonObject data = new JsonObject();
			data.addProperty("cidade-anterior", oldCity.getName());
			data.addProperty("uf-anterior", oldCity.getUf());
			data.addProperty("cidade", newCity.getName());
			data.addProperty("uf", newCity.getUf());

			JsonObject event = new JsonObject();
			event.addProperty("action", "trocou-cidade");
			// The data object is added as a JSON string, not as a nested object.
			event.addProperty("data", data.toString());

			// Both callbacks are empty, so whether tracking succeeds or fails does not affect this
			// screen.
			DitoSDK.track(credentials, event, new DitoSDKCallback() {
				@Override
				public void onSuccess(String response) {
				}

				@Override
				public void onError(Exception exception) {
				}
			});
		} catch (DitoSDKException e) {
			e.getMessage();
		}
	}
}
