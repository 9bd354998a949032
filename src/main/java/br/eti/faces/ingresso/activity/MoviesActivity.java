/*
 * Builds the shows grid inside the base screen's frame under an ad banner that can be closed, then
 * fills a two-entry toolbar spinner whose second entry swaps this screen for TheatersActivity.
 * Shows load in onResume while none are held. loadMovies clears the error, shows the indicator and
 * asks MovieService for the shows in the stored city. The service callbacks only store the list or
 * the error, and MovieTask reads them once the download ends. onStart relies on the spinner and
 * the labels that onCreate sets.
 */
package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.service.IMovieService;
import br.eti.faces.ingresso.service.MovieService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.MovieGridAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Lists the shows of the current event type in the stored city, the twin of TheatersActivity. A
 * show opens MovieTheatersActivity with its id and the "date" extra this screen was given.
 */
public class MoviesActivity extends GoogleAnalyticsFragmentActivity implements IMovieService {

	private GridView grid;
	private List<Movie> movies;
	private Erro erro;
	private Date date;
	private ActivityDecorator decorator;
	private ErrorView errorView;
	private String[] navigation;
	private Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout.addView(inflater.inflate(R.layout.movie_grid, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		spinner = (Spinner) findViewById(R.id.spinner_nav_sub);
		// The title is cleared so that the spinner in the toolbar carries the label.
		toolbar.setTitle(null);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		errorView = new ErrorView(this);

		// The close button becomes visible only after an ad loads; tapping it hides both the
		// banner and the button.
		final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		final ImageView closeBanner = (ImageView) findViewById(R.id.close_banner);
		mPublisherAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				closeBanner.setVisibility(View.VISIBLE);
			}
		});
		closeBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPublisherAdView.setVisibility(View.GONE);
				closeBanner.setVisibility(View.GONE);
			}
		});

		try {
			decorator = new ActivityDecorator(this);
			grid = (GridView) findViewById(R.id.grid);

			// The spinner opened from TheatersActivity comes without extras; then the next screen
			// picks the first date with sessions.
			if (getIntent().getExtras() != null) {
				// Null when the extras carry no date; it is passed on unchanged to the next
				// screen.
				date = (Date) getIntent().getExtras().getSerializable("date");
			}

			// Reads the event type an earlier screen stored in the application; its color paints
			// the top band.
			EventType event = ((Ingresso) getApplication()).getEventType();
			((LinearLayout) findViewById(R.id.view_top)).setBackgroundResource(event.getColor());

			// The labels are those of TheatersActivity: this list first, the venues second.
			navigation = new String[0];
			// Ids 00000001 to 00000008 each select a pair of labels. Any other id keeps the empty
			// array, so the spinner has no entries.
			if ("00000001".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.movies), getString(R.string.theaters)};
			} else if ("00000002".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.pecas), getString(R.string.teatro)};
			} else if ("00000003".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.shows), getString(R.string.show_place)};
			} else if ("00000004".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.jogos), getString(R.string.esporte_place)};
			} else if ("00000005".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.eventos), getString(R.string.parque_place)};
			} else if ("00000006".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.eventos), getString(R.string.evento_place)};
			} else if ("00000007".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.concertos), getString(R.string.concerto_place)};
			} else if ("00000008".equalsIgnoreCase(event.getId())) {
				navigation = new String[]{getString(R.string.espetaculos), getString(R.string.circo_place)};
			}
		} catch (Exception e) {
			// Any exception during setup, such as a null event type, leads to restart() and then
			// finish, which closes this screen.
			e.printStackTrace();
			restart();
			finish();
		}

		// Starts a New Relic interaction named after this class, so the screen's load is measured
		// under that name.
		NewRelic.startInteraction(this.getClass().getSimpleName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilt on each onStart from the labels chosen in onCreate.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_toolbar, navigation);
		adapter.setDropDownViewResource(R.layout.simple_spinner_item_toolbar);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				// Position 1 is the venues list; position 0 is this screen.
				if (position == 1) {
					// NO_HISTORY keeps the venues screen off the back stack once it is left.
					// Together with finish() here, the two screens swap places instead of
					// stacking.
					Intent it = new Intent(MoviesActivity.this, TheatersActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(it);
					finish();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Position 0 is this screen and the listener ignores it, so a selection event for 0 opens
		// nothing.
		spinner.setSelection(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// movies stays null until a load succeeds, so each resume retries.
		if (movies == null) {
			loadMovies();
		}
	}

	public void loadMovies() {
		Ingresso app = (Ingresso) getApplication();
		// Cleared before each request so that an error from an earlier attempt cannot hide a new
		// success.
		erro = null;
		decorator.startNetworkActivity(R.string.wait);
		MovieService service = new MovieService();
		service.setDelegate(this);
		service.setTask(new MovieTask());
		// A null partner code is sent as an empty string.
		service.findTheatersByCityAndEventType(Preferences.getInstance(this).getCity(), app.getEventType(),
				app.getParceria() != null ? app.getParceria() : "");
	}

	@Override
	public void didFoundMovies(List<Movie> movies) {
		this.movies = movies;
	}

	@Override
	public void didNotFoundMovies(Erro erro) {
		this.erro = erro;
	}

	private class MovieTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			decorator.stopNetworkActivity();
			// With no error stored, the grid is filled from movies. A grid position equals the
			// list index, which the click handler uses to find the tapped show.
			if (erro == null) {
				grid.setAdapter(new MovieGridAdapter(MoviesActivity.this, MoviesActivity.this, movies, null));
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent it = new Intent(MoviesActivity.this, MovieTheatersActivity.class);
						Bundle b = new Bundle();
						b.putString("movieId", movies.get(position).getId());
						b.putSerializable("date", date);
						it.putExtras(b);
						startActivity(it);
					}
				});
			} else if (erro.getId() == 0) {
				// An error with id 0 is shown through its getRedId value, any other by its text.
				// Unlike the city and delivery screens, this callView form takes no list view.
				errorView.callView(erro.getRedId());
			} else {
				errorView.callView(erro.getName(MoviesActivity.this));
			}
		}
	}
}
