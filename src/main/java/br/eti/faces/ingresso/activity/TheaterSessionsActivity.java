package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.DateService;
import br.eti.faces.ingresso.service.IDateService;
import br.eti.faces.ingresso.service.IShowService;
import br.eti.faces.ingresso.service.ShowService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.HorizontalTabAdapter;
import br.eti.faces.ingresso.widget.adapter.TheaterExpandableListAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Dates and sessions of the venue given in the "theater" extra: DateTask builds the date strip
 * and loads the first date, ShowTask lists that date's shows by room. The menu opens the venue's
 * details.
 */
public class TheaterSessionsActivity extends GoogleAnalyticsFragmentActivity implements IDateService, IShowService {

	private Theater theater;
	private ExpandableListView list;
	private HorizontalListView dateList;
	private ProgressBar expandableProgress;
	private HorizontalTabAdapter horizontalAdapter;
	private List<Date> dates;
	private List<Show> shows;
	private Erro erro;
	private ActivityDecorator decorator;
	private ErrorView errorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout.addView(inflater.inflate(R.layout.movie_cinemas, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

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

		errorView = new ErrorView(this);
		decorator = new ActivityDecorator(this);
		list = (ExpandableListView) findViewById(R.id.list);
		dateList = (HorizontalListView) findViewById(R.id.horizontalList);
		expandableProgress = (ProgressBar) findViewById(R.id.expandable_progress);
		expandableProgress.setVisibility(View.GONE);

		try {
			theater = (Theater) getIntent().getExtras().getParcelable("theater");
			EventType event = ((Ingresso) getApplication()).getEventType();
			// Same title rule as TheaterDetailActivity.
			toolbar.setTitle("00000002".equalsIgnoreCase(event.getId()) ? R.string.teatro : R.string.theater);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			decorator.startNetworkActivity(R.string.wait);
			DateService service = new DateService();
			service.setDelegate(this);
			service.setTask(new DateTask());
			service.findDatesByTheater(theater, Preferences.getInstance(this).getCity(),
					Preferences.getInstance(this).getNeighborhood(), event);
		} catch (Exception e) {
			e.printStackTrace();
			restart();
			finish();
		}

		NewRelic.startInteraction(this.getClass().getSimpleName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(R.string.about_theater);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				Intent it = new Intent(TheaterSessionsActivity.this, TheaterDetailActivity.class);
				Bundle b = new Bundle();
				b.putParcelable("theater", theater);
				it.putExtras(b);
				startActivity(it);
				return true;
			}
		});
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	private void loadShow(Date date) {
		Ingresso app = (Ingresso) getApplication();
		shows = null;
		erro = null;
		expandableProgress.setVisibility(View.VISIBLE);
		ShowService service = new ShowService();
		service.setDelegate(this);
		service.setTask(new ShowTask());
		service.findTheaterShowtimes(this, theater, date, Preferences.getInstance(this).getCity(), app.getEventType(),
				app.getParceria() != null ? app.getParceria() : "");
	}

	@Override
	public void didFoundDates(List<Date> dates) {
		this.dates = dates;
	}

	@Override
	public void didNotFoundDates(Erro erro) {
		this.erro = erro;
	}

	@Override
	public void didFoundShows(List<Show> shows) {
		this.shows = shows;
	}

	@Override
	public void didNotFoundShows(Erro erro) {
		this.erro = erro;
	}

	/**
	 * With no dates the screen closes with the error; otherwise the strip opens on the first date
	 * and a tap on another date loads its sessions.
	 */
	private class DateTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			decorator.stopNetworkActivity();
			if (erro != null) {
				errorView.callViewFinish(TheaterSessionsActivity.this, erro.getName(TheaterSessionsActivity.this));
			} else if (dates == null || dates.size() == 0) {
				errorView.callViewFinish(TheaterSessionsActivity.this, R.string.erro_3);
			} else {
				horizontalAdapter = new HorizontalTabAdapter(TheaterSessionsActivity.this, dates, dateList, 0);
				dateList.setAdapter(horizontalAdapter);
				dateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						for (int i = 0; i < parent.getChildCount(); i++) {
							parent.getChildAt(i).setBackgroundColor(Color.WHITE);
						}
						view.setBackgroundResource(((Ingresso) getApplication()).getEventType().getTabBackgroundRes());
						horizontalAdapter.setPosition(position);
						errorView.emptyExpandableAdapter(list);
						loadShow(dates.get(position));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				loadShow(dates.get(0));
			}
		}
	}

	private class ShowTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			expandableProgress.setVisibility(View.GONE);
			if (shows != null) {
				list.setAdapter(new TheaterExpandableListAdapter(TheaterSessionsActivity.this, TheaterSessionsActivity.this, shows));
			} else {
				errorView.callView(erro != null ? erro.getName(TheaterSessionsActivity.this) : getString(R.string.erro_3));
			}
		}
	}
}
