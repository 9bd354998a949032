/*
 * Shows the list of places for the current event type and lets the user open a place's sessions.
 * onCreate builds the screen, the ad banner and the per-event labels, and onResume starts loading
 * when no list is held yet. loadTheaters hands this activity to a TheaterService as its delegate,
 * together with a TheaterTask. The delegate callbacks store either the list or an Erro in fields,
 * and the task's onPostExecute reads those fields to fill the ListView or show the error. Choosing
 * the first entry in the toolbar spinner switches to MoviesActivity.
 */
package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.ITheaterService;
import br.eti.faces.ingresso.service.TheaterService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.TheatersAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.util.List;

public class TheatersActivity extends GoogleAnalyticsFragmentActivity implements
		ITheaterService {

	private ListView lv;
	private List<Theater> theaters;
	/**
	 * Set by didNotFoundTheaters and cleared by didFoundTheaters; onPostExecute treats null as
	 * success.
	 */
	private Erro erro;
	private ActivityDecorator decorator;
	private ErrorView errorView;
	/**
	 * Two spinner labels chosen in onCreate by event type; it stays empty when the id matches no
	 * branch.
	 */
	private String[] navigation;
	private Spinner spinner;
	ArrayAdapter<String> adapter;
	/**
	 * String resource id shown when a tapped place has no programming; defaults to
	 * R.string.no_sessions_cinema.
	 */
	private Integer noSessions;
	private short countErrorBanner = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so it can be added to the frame on the next step.
		View activityView = inflater.inflate(R.layout.theater_list, null,false);
	
		frameLayout.addView(activityView);
        // Start lookup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        spinner = (Spinner) findViewById(R.id.spinner_nav_sub);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				TheatersActivity.this.onBackPressed();
            }
        });
        // End lookup Toolbar
		
		errorView = new ErrorView(this);
		
		final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mPublisherAdView.loadAd(adRequest);
		
		final ImageView closeBanner = (ImageView) findViewById(R.id.close_banner);
		
		// The close button is made visible only once an ad has loaded.
		mPublisherAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				closeBanner.setVisibility(View.VISIBLE);
			}
		});
		
		// Closing hides both the ad and its own button.
		closeBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPublisherAdView.setVisibility(View.GONE);
				closeBanner.setVisibility(View.GONE);
			}
		});		
		
		try {
			decorator = new ActivityDecorator(this);
			lv = (ListView) findViewById(R.id.list);
			
			Ingresso app = (Ingresso)getApplication();
			EventType event = app.getEventType();
			
			// These defaults apply when the event id matches none of the branches below, and in
			// that case no loading message is started either.
			navigation  = new String[0];
			noSessions = R.string.no_sessions_cinema;
			
			
			LinearLayout lineatTop = (LinearLayout) findViewById(R.id.view_top);
			
			lineatTop.setBackgroundResource(event.getColor());
			
			// Each matching id starts the decorator's loading message and sets its own spinner
			// labels and no-sessions text; ids are compared ignoring case.
			if("00000001".equalsIgnoreCase(event.getId())) {
				decorator.startNetworkActivity(R.string.loading_cinema_message);
				navigation  = new String[]{getResources().getString(R.string.movies),getResources().getString(R.string.theaters)};
				noSessions = R.string.no_sessions_cinema;
			}
			
			if("00000002".equalsIgnoreCase(event.getId())) {
				decorator.startNetworkActivity(R.string.loading_teatros_message);
				navigation  = new String[]{getResources().getString(R.string.pecas),getResources().getString(R.string.teatro)};
				noSessions = R.string.no_sessions_theater;
			}
			if("00000003".equalsIgnoreCase(event.getId())) {
				decorator.startNetworkActivity(R.string.loading_show_message);
				navigation  = new String[]{getResources().getString(R.string.shows),getResources().getString(R.string.show_place)};
				noSessions = R.string.no_sessions_show;
			}
			if("00000004".equalsIgnoreCase(event.getId())) {
				noSessions = R.string.no_sessions_esporte;
				decorator.startNetworkActivity(R.string.loading_esporte_message);
				navigation  = new String[]{getResources().getString(R.string.jogos),getResources().getString(R.string.esporte_place)};
			}
			if("00000005".equalsIgnoreCase(event.getId())) {
				noSessions = R.string.no_sessions_parque;
				decorator.startNetworkActivity(R.string.loading_parque_message);
				navigation  = new String[]{getResources().getString(R.string.eventos),getResources().getString(R.string.parque_place)};
			}
			if("00000006".equalsIgnoreCase(event.getId())) {
				noSessions = R.string.no_sessions_evento;
				decorator.startNetworkActivity(R.string.loading_evento_message);
				navigation  = new String[]{getResources().getString(R.string.eventos),getResources().getString(R.string.evento_place)};
			}
			if("00000007".equalsIgnoreCase(event.getId())) {
				noSessions = R.string.no_sessions_concerto;
				decorator.startNetworkActivity(R.string.loading_concerto_message);
				navigation  = new String[]{getResources().getString(R.string.concertos),getResources().getString(R.string.concerto_place)};
			}
			if("00000008".equalsIgnoreCase(event.getId())) {
				noSessions = R.string.no_sessions_circo;
				decorator.startNetworkActivity(R.string.loading_circo_message);
				navigation  = new String[]{getResources().getString(R.string.espetaculos),getResources().getString(R.string.circo_place)};
			}
			
		} catch (Exception e) {
			// Any failure while reading the application state or views calls restart() and ends
			// this activity.
			e.printStackTrace();
			restart();
			finish();
		}

		NewRelic.startInteraction(this.getClass().getSimpleName());

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Built in onStart from the labels onCreate chose, so it is rebuilt each time the activity
		// becomes visible.
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_toolbar, navigation);
		adapter.setDropDownViewResource (R.layout.simple_spinner_item_toolbar);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				// Only position 0 acts: it opens MoviesActivity with no animation and no history
				// entry, then finishes this one.
				switch (position) {
				case 0:
					Intent it = new Intent(TheatersActivity.this,
							MoviesActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(it);
					finish();
				default:
					break;
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		// Index 1 is this screen's own entry and the listener ignores it, so only the user
		// choosing index 0 leaves the screen.
		spinner.setSelection(1);
		
	}
	
	/**
	 * Delegate callback that keeps the list and clears any earlier error before stopping the
	 * loading indicator.
	 */
	@Override
	public void didFoundTheaters(List<Theater> theaters) {
		this.theaters = theaters;
		this.erro = null;
		decorator.stopNetworkActivity();
	}

	/**
	 * Delegate callback that keeps the error and leaves any earlier list in place, then stops the
	 * loading indicator.
	 */
	@Override
	public void didNotFoundTheaters(Erro erro) {
		this.erro = erro;
		decorator.stopNetworkActivity();
	}

	/**
	 * Uses the saved city and the application's event type; a null partnership is sent as an empty
	 * string.
	 */
	public void loadTheaters() {
		Ingresso app = (Ingresso)getApplication();
		EventType event = app.getEventType();
		
		TheaterService service = new TheaterService();
		service.setDelegate(TheatersActivity.this);
		service.setTask(new TheaterTask());
		service.findTheatersByCityAndEventType(Preferences.getInstance(this).getCity(), event,app.getParceria() != null ? app.getParceria() : "");
	}

	/**
	 * The download task ignores its result stream and renders from the fields the delegate
	 * callbacks set, so those callbacks must run before onPostExecute.
	 */
	private class TheaterTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			if (erro == null) {
				try {
					
					lv.setAdapter(new TheatersAdapter(TheatersActivity.this,
							theaters,true));
		
					lv.setTextFilterEnabled(true);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							// A place with programming opens its sessions and is stored on the
							// application as well as passed as the "theater" extra; any other
							// place shows the no-sessions message.
							if(theaters.get(position).isPossuiProgramacao()) {
								Ingresso ting = (Ingresso) getApplication();
								ting.setTheater(theaters.get(position));
								
								Intent it = new Intent(TheatersActivity.this,
										TheaterSessionsActivity.class);
								Bundle b = new Bundle();
								b.putParcelable("theater", (Parcelable) theaters.get(position));
								it.putExtras(b);
								startActivity(it);
							}else {
								if(decorator == null) {
								decorator = new ActivityDecorator(TheatersActivity.this);
								}
								
								if(getResources().getString(noSessions) != null)
									errorView.callView(getResources().getString(noSessions));
								
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			} else if(errorView != null) {
				// An error id of 0 shows the error's resource id; any other id shows the error's
				// name over the list.
				if (erro.getId() == 0) {
					errorView.callView(erro.getRedId());
				}else {
					errorView.callView((ListView)lv, erro.getName(TheatersActivity.this));
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// A null list means nothing has loaded yet; otherwise the adapter that onPostExecute set
		// is only refreshed. After a failed first load the list stays null, so every resume tries
		// again.
		if (theaters == null) {
			loadTheaters();
		} else {
			TheatersAdapter adapter = (TheatersAdapter) lv.getAdapter();
			adapter.notifyDataSetChanged();

		}
	}

}
