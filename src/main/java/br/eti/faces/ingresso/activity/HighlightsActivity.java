/*
 * Builds the home screen for the preferred city: a rotating banner of highlights, one horizontal
 * strip per event category, and a toolbar badge counting recent open orders. Loading runs as a
 * chain. onCreate asks for event types, didFoundEventType stores them and starts the banner
 * request, and EventTypeTask then starts one request per category id and finally the recent-order
 * request. Each request pairs a service with a DownloadTask subclass and uses this activity as the
 * delegate. The didFound/didNotFound callbacks only store a list or an error in a field, and the
 * matching task's onPostExecute reads that field to bind an adapter or hide a section. Offline,
 * the order list comes from the local database and an error message is shown instead of the
 * categories.
 */
package br.eti.faces.ingresso.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.interfaces.DitoSDKCallback;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.fragment.SlidingMenuFragment;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.GCM;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Highlight;
import br.eti.faces.ingresso.model.MovieHighlights;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.PrivacyPolicy;
import br.eti.faces.ingresso.model.TeatroHighlights;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.CircoHighlightsService;
import br.eti.faces.ingresso.service.ConcertosHighlightsService;
import br.eti.faces.ingresso.service.EsporteHighlightsService;
import br.eti.faces.ingresso.service.EventTypeService;
import br.eti.faces.ingresso.service.EventosHighlightsService;
import br.eti.faces.ingresso.service.HighlightService;
import br.eti.faces.ingresso.service.ICircoHighlightsService;
import br.eti.faces.ingresso.service.IConcertosHighlightsService;
import br.eti.faces.ingresso.service.IEsporteHighlightsService;
import br.eti.faces.ingresso.service.IEventTypeService;
import br.eti.faces.ingresso.service.IEventosHighlightsService;
import br.eti.faces.ingresso.service.IHighlightService;
import br.eti.faces.ingresso.service.IMovieHighlightService;
import br.eti.faces.ingresso.service.IOrderService;
import br.eti.faces.ingresso.service.IParqueHighlightsService;
import br.eti.faces.ingresso.service.IPrivacyPolicyService;
import br.eti.faces.ingresso.service.IRecentOrderService;
import br.eti.faces.ingresso.service.IShowHighlightsService;
import br.eti.faces.ingresso.service.ITeatroHighlightsService;
import br.eti.faces.ingresso.service.MovieHighlightService;
import br.eti.faces.ingresso.service.ParqueHighlightsService;
import br.eti.faces.ingresso.service.PrivacyPolicyService;
import br.eti.faces.ingresso.service.RecentOrderService;
import br.eti.faces.ingresso.service.ShowHighlightsService;
import br.eti.faces.ingresso.service.TeatroHighlightsService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.AppStatus;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.util.TudusUtil;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.HighlightOrderAdapter;
import br.eti.faces.ingresso.widget.adapter.MovieHighlightAdapter;
import br.eti.faces.ingresso.widget.adapter.MyViewPageAdapter;
import br.eti.faces.ingresso.widget.adapter.TeatroHightlightsAdapter;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements every delegate interface itself, so one instance receives all service callbacks.
 * Because each callback writes a field and the tasks read those same fields, the fields are the
 * hand-off between network results and UI code; renaming or splitting a field means changing both
 * its callback and its task.
 */
public class HighlightsActivity extends GoogleAnalyticsFragmentActivity implements IHighlightService, IMovieHighlightService, ITeatroHighlightsService, IEventTypeService, IRecentOrderService, IOrderService, IShowHighlightsService, IEsporteHighlightsService, IParqueHighlightsService, IEventosHighlightsService, IConcertosHighlightsService, ICircoHighlightsService, IPrivacyPolicyService {

	/**
	 * Outer vertical scroller. The touch handlers toggle interception on its parent so that
	 * horizontal drags in the pager and the strips are not taken over by vertical scrolling, and
	 * the reverse.
	 */
	private ScrollView mScrollView;
	private MyViewPageAdapter myAdapter;
	/**
	 * Image options shared by every adapter: cached in memory and on disk, decoded as RGB_565. It
	 * is assigned near the end of onCreate, after the first requests have been started, and the
	 * task callbacks pass it to their adapters.
	 */
	private DisplayImageOptions options;
	/**
	 * Carousel advance step. It is created in HighlightsTask, reposted by scroll() after each
	 * advance, and removed from the pager when the user starts dragging.
	 */
	Runnable run;
	FrameLayout frameLayout;
	private ViewPager myPager;
	/**
	 * One spinner per section. EventTypeTask makes a section's spinner visible when it starts that
	 * section's load, and the section's own task hides it again.
	 */
	private ProgressBar progressBar, movieBar, teatroBar, showBar, esporteBar, eventoBar, concertoBar, circoBar, parqueBar;
	private TextView tvError;
	/**
	 * Banner items written by didFoundHighlights. HighlightsTask filters this list in place, and
	 * scroll() reads it to decide whether to keep advancing.
	 */
	private List<Highlight> highlights = new ArrayList<Highlight>();
	private List<MovieHighlights> movies = new ArrayList<MovieHighlights>();
	private List<TeatroHighlights> teatro = new ArrayList<TeatroHighlights>();
	/**
	 * Category lists, each replaced by its didFound callback. The tasks trim them to seven items
	 * in place, and the item click handlers index into the trimmed list by position.
	 */
	private List<TeatroHighlights> show = new ArrayList<TeatroHighlights>();
	private List<TeatroHighlights> esporte = new ArrayList<TeatroHighlights>();
	private List<TeatroHighlights> parque = new ArrayList<TeatroHighlights>();
	private List<TeatroHighlights> evento = new ArrayList<TeatroHighlights>();
	private List<TeatroHighlights> concerto = new ArrayList<TeatroHighlights>();
	private List<TeatroHighlights> circo = new ArrayList<TeatroHighlights>();

	private HighlightService highlightService;
	/**
	 * Day currently shown. Each loadX method replaces it only when the requested date falls on a
	 * different calendar day.
	 */
	private Date date;
	private HorizontalListView lvMovie, lvTeatro, lvShow, lvEsporte, lvEventos, lvConcerto, lvCirco, lvParque;
	/**
	 * Set only by didFoundEventType. EventTypeTask dereferences it, so a null value there ends in
	 * its NullPointerException branch and shows the not-found message.
	 */
	private List<EventType> eventTypes;
	/**
	 * Recent orders. didFound fills it from the server and RecentOrderTask filters it to open
	 * orders; offline, it is read from DBHelper instead. Its size picks the toolbar badge icon and
	 * its entries back the ticket popup.
	 */
	private List<Order> orders = new ArrayList<Order>();
	private short countErrorBanner = 0;
	private ErrorView errorView;
	private Context context;
	private LinearLayout layoutBanner;
	/**
	 * Gate for scroll(). onStop clears it so the carousel stops reposting itself, and onRestart
	 * sets it again and resumes scrolling.
	 */
	private boolean activityRun = true;
	private int countOrders = 0;
	/**
	 * Error slots filled by the didNot callbacks. erro is shared by the highlight and event-type
	 * failures, erro1 is for movies and erro2 for theater, and each remaining slot belongs to its
	 * own category. A non-null slot makes the matching task skip binding.
	 */
	private Erro erro, erro1, erro2, erroShow, erroEsporte, erroParque, erroEventos, erroConcertos, erroCirco;
	private int orderSize = 0;
	/**
	 * Ticket menu item kept from onCreateOptionsMenu so that getIconOrderMenu can change its icon
	 * later. It is null until the options menu has been created.
	 */
	private MenuItem menuItem;
	private AlertDialog.Builder builder;
	private PrivacyPolicy privacyPolicy;
	/**
	 * Each task calls stopNetworkActivity on it at the start of a successful result and skips the
	 * call while it is null.
	 */
	private ActivityDecorator decorator;

	/**
	 * Builds the screen and wires every click target, then starts either the online load chain or
	 * the offline fallback, and finally sends the two Dito calls.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The highlight layout is inflated without a parent and then added as a child of
		// activity_frame, which is looked up before anything else on this screen.
		frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View activityView = layoutInflater.inflate(R.layout.highlights_view, null, false);
		frameLayout.addView(activityView);

		// The preferred city sets the toolbar title here and is read again by every request
		// started below.
		City preferredCity = Preferences.getInstance(this).getCity();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		final TextView titleToolbar = (TextView) findViewById(R.id.title_toolbar);

		titleToolbar.setText(preferredCity.getName());

		setSupportActionBar(toolbar);

		menuDrawerToggle(toolbar);
		// Tapping the city name opens the city picker. This activity is not finished, so it is
		// still there when the user comes back.
		titleToolbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HighlightsActivity.this, CityMenuActivity.class));
			}
		});
		// ErrorView writes a message into tvError and is handed the page spinner. It is used for
		// the offline case and for the no-event and not-found cases in EventTypeTask.
		errorView = new ErrorView(this);
		final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		// The ad request is sent at once. The close button is made visible only in onAdLoaded, so
		// it appears only after an ad has actually loaded.
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mPublisherAdView.loadAd(adRequest);
		final ImageView closeBanner = (ImageView) findViewById(R.id.close_banner);

		mPublisherAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				closeBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed ad only logs its error code. The close button is left as it was.
				Log.i("DFP", "ERROR - " + String.valueOf(errorCode));
				super.onAdFailedToLoad(errorCode);
			}
		});

		// Closing hides both the ad view and its close button. Nothing in this activity shows them
		// again.
		closeBanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPublisherAdView.setVisibility(View.GONE);
				closeBanner.setVisibility(View.GONE);
			}
		});

		// Only the exact stored string "false" opens the privacy popup. Any other stored value
		// skips it.
		if ("false".equals(UserSession.getPrivacyPolicy(this))) {
			showPopupPrivacy();
		}

		// callDito runs only when a customer string is stored in the session.
		if (!"".equals(UserSession.getCustomer(this))) {
			callDito();
		}

		lvMovie = (HorizontalListView) findViewById(R.id.listview_movie);
		lvTeatro = (HorizontalListView) findViewById(R.id.listview_teatro);
		lvShow = (HorizontalListView) findViewById(R.id.listview_show);
		lvEsporte = (HorizontalListView) findViewById(R.id.listview_esporte);
		lvEventos = (HorizontalListView) findViewById(R.id.listview_eventos);
		lvConcerto = (HorizontalListView) findViewById(R.id.listview_concertos);
		lvCirco = (HorizontalListView) findViewById(R.id.listview_circo);
		myPager = (ViewPager) findViewById(R.id.viewpager);
		mScrollView = ( ScrollView ) findViewById(R.id.scrolLayout);
		date = new Date();
		TextView textVerFilmes = (TextView) findViewById(R.id.verTodosCinemas);
		TextView textVerTeatros = (TextView) findViewById(R.id.verTodosTeatros);
		TextView textVerShow = (TextView) findViewById(R.id.verTodosShows);
		TextView textVerEsporte = (TextView) findViewById(R.id.verTodosesportes);
		TextView textVerEventos = (TextView) findViewById(R.id.verTodoseventoss);
		TextView textVerConcerto = (TextView) findViewById(R.id.verTodosconcertoss);
		TextView textVerCirco = (TextView) findViewById(R.id.verTodoscircos);
		tvError = (TextView) findViewById(R.id.tv_error);
		progressBar = (ProgressBar) findViewById(R.id.hilights_progress);

		LinearLayout linearCinema = (LinearLayout) findViewById(R.id.linearCinema);
		// Header tap for cinema. The chosen event type is set on the application object before
		// TheatersActivity starts, and the same id travels as paramhighlights together with the
		// current date. The other header handlers below follow this pattern with their own ids.
		linearCinema.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000001");
				event.setNome("Cinema");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				// The header ids line up with the switch in EventTypeTask: "00000001" parses to 1,
				// which is the cinema case there.
				b.putString("paramhighlights", "00000001");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		LinearLayout linearTeatro = (LinearLayout) findViewById(R.id.linearTeatro);
		linearTeatro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000002");
				event.setNome("Teatro");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000002");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		LinearLayout linearshow = (LinearLayout) findViewById(R.id.linearshow);
		linearshow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000003");
				event.setNome("Show");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000003");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		LinearLayout linearEsporte = (LinearLayout) findViewById(R.id.linearesporte);
		linearEsporte.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000004");
				event.setNome("Esporte");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000004");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		// Events use id 00000006. No header here uses 5, which matches the switch in
		// EventTypeTask, where 5 has no case either.
		LinearLayout linearEventos = (LinearLayout) findViewById(R.id.lineareventos);
		linearEventos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000006");
				event.setNome("Evento");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000006");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		LinearLayout linearConcerto = (LinearLayout) findViewById(R.id.linearconcertos);
		linearConcerto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000007");
				event.setNome("Concerto");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000007");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		LinearLayout linearcirco = (LinearLayout) findViewById(R.id.linearcirco);
		linearcirco.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventType event = new EventType();
				event.setId("00000008");
				event.setNome("Circo");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, TheatersActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000008");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		// See-all links differ from the headers. They log an analytics event first and open
		// MoviesActivity through startActivityForResult with request code 0, passing the same id
		// and date extras. The links below repeat this pattern.
		textVerFilmes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Cinema");
				EventType event = new EventType();
				event.setId("00000001");
				event.setNome("Cinema");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000001");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		textVerTeatros.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Teatro");
				EventType event = new EventType();
				event.setId("00000002");
				event.setNome("Teatro");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000002");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		textVerShow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Show");
				EventType event = new EventType();
				event.setId("00000003");
				event.setNome("Show");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000003");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		textVerEsporte.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Esporte");
				EventType event = new EventType();
				event.setId("00000004");
				event.setNome("Esporte");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000004");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		textVerEventos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Eventos");
				EventType event = new EventType();
				event.setId("00000006");
				event.setNome("Eventos");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000006");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		textVerConcerto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Concerto");
				EventType event = new EventType();
				event.setId("00000007");
				event.setNome("Concerto");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000007");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		textVerCirco.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    FlurryAgent.logEvent("Ver todos Circo");
				EventType event = new EventType();
				event.setId("00000008");
				event.setNome("Circo");

				Ingresso app = ((Ingresso) getApplication());
				app.setEventType(event);

				Intent intent = new Intent().setClass(HighlightsActivity.this, MoviesActivity.class);
				Bundle b = new Bundle();
				b.putString("paramhighlights", "00000008");
				b.putSerializable("date", new Date());
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});

		// The date is reset just before loading starts, so every loader compares the day it is
		// asked for against today.
		date = new Date();

		// The tasks skip stopNetworkActivity while this decorator is null.
		decorator = new ActivityDecorator(this);
		// Online, the chain starts with the event types. Offline, the cached orders are shown with
		// a network error, and no category request is made.
		if (AppStatus.getInstance(this).isOnline(this)) {
			loadEventType();
		} else {
			orders = DBHelper.getInstance(this).getOrders();
			// If menuItem is still null, the icon is left alone here. onCreateOptionsMenu then
			// picks the icon from the same orders list.
			getIconOrderMenu();
			errorView.callView(tvError, R.string.message_highlights_network_notfound, progressBar);
		}

		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// Both Dito calls run on every creation, online or not. Exceptions of the SDK's own type
		// are caught inside each method.
		callEventsDito();
		callPushDito();
	}

	/**
	 * Requests the city's event types. The result comes back through didFoundEventType or
	 * didNotEventType and is acted on in EventTypeTask.onPostExecute, which starts the rest of the
	 * loading.
	 */
	private void loadEventType() {
		City preferredCity = Preferences.getInstance(this).getCity();

		EventTypeService service = new EventTypeService();
		service.setDelegate(this);
		service.setTask(new EventTypeTask());
		service.findEventTypes(preferredCity);
		Log.i("Evento", "Chamada do serviço de evento");

	}

	/**
	 * Adds a single ticket item that is always shown in the action bar. Clicking it opens the
	 * orders popup, and its icon shows the order count.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem m1 = menu.add("Lista");

		m1.setIcon(R.drawable.collections_labels);

		m1.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Returning false leaves the click unconsumed, so the normal menu dispatch still
				// runs after the popup opens.
				showPopup(HighlightsActivity.this);
				return false;
			}

		});

		m1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem = m1;

		if (m1 != null && orders != null) {
			// Counts 0 to 9 each have their own icon, and anything from 10 up shares the nine-plus
			// icon; 12 orders, for example, shows ico_ticket_9_plus. getIconOrderMenu repeats this
			// mapping, so keep both in step.
			switch (orders.size()) {
			case 0:
				m1.setIcon(R.drawable.collections_labels);
				break;
			case 1:
				m1.setIcon(R.drawable.ico_ticket_1);
				break;
			case 2:
				m1.setIcon(R.drawable.ico_ticket_2);
				break;
			case 3:
				m1.setIcon(R.drawable.ico_ticket_3);
				break;
			case 4:
				m1.setIcon(R.drawable.ico_ticket_4);
				break;
			case 5:
				m1.setIcon(R.drawable.ico_ticket_5);
				break;
			case 6:
				m1.setIcon(R.drawable.ico_ticket_6);
				break;
			case 7:
				m1.setIcon(R.drawable.ico_ticket_7);
				break;
			case 8:
				m1.setIcon(R.drawable.ico_ticket_8);
				break;
			case 9:
				m1.setIcon(R.drawable.ico_ticket_9);
				break;
			default:
				m1.setIcon(R.drawable.ico_ticket_9_plus);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The home item is consumed without any action here. All other items go to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			case android.R.id.home:
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	/**
	 * Starts an analytics session, which onStop ends with onEndSession.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		City preferredCity = Preferences.getInstance(this).getCity();
		preferredCity.getId();
		preferredCity.getName();
	}

	/**
	 * Called from didFoundEventType. The banner list arrives in didFoundHighlights and is rendered
	 * by HighlightsTask. The service is kept in a field, unlike the other loaders, which use a
	 * local.
	 */
	private void loadHighlights() {
		City preferredCity = Preferences.getInstance(this).getCity();

		highlightService = new HighlightService();
		highlightService.setDelegate(this);
		highlightService.setTask(new HighlightsTask());
		highlightService.findHighlightsByCity(preferredCity);

	}

	/**
	 * Asks for recent orders using the stored customer and signature. didFound also rebuilds the
	 * local cache from the result, and RecentOrderTask then filters the list to open orders.
	 */
	private void loadOrder() {
		RecentOrderService service = new RecentOrderService();
		service.setDelegate(this);
		service.setTask(new RecentOrderTask());
		service.findRecentOrders(UserSession.getCustomer(this), UserSession.getSignature(this));
	}

	/**
	 * Each loader keeps this.date in step with the requested day, then starts its own service with
	 * the preferred city, the neighborhood and that date.
	 */
	private void loadMovies(Date date) {
		// Dates are compared with their time of day set to zero. For example, 10:00 and 18:30 on
		// the same day count as equal and leave this.date unchanged.
		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		MovieHighlightService service = new MovieHighlightService();
		service.setDelegate(this);
		service.setTask(new MoviesHighligthTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);

		Log.i("filmes", "Envio do serviço de filmes");
	}

	/**
	 * Same shape as loadMovies. Results go to didFoundTeatro or didNotFoundTeatro and are then
	 * handled by TeatroTask.
	 */
	private void loadTeatro(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		TeatroHighlightsService service = new TeatroHighlightsService();
		service.setDelegate(this);
		service.setTask(new TeatroTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Show loader. Results go to didFoundShow or didNotFoundShow and then to ShowTask.
	 */
	private void loadShow(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		ShowHighlightsService service = new ShowHighlightsService();
		service.setDelegate(this);
		service.setTask(new ShowTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Sport loader. Results go to didFoundEsporte or didNotFoundEsporte and then to EsporteTask.
	 */
	private void loadEsporte(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		EsporteHighlightsService service = new EsporteHighlightsService();
		service.setDelegate(this);
		service.setTask(new EsporteTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Park loader. Results go to didFoundParque or didNotFoundParque and then to ParqueTask.
	 */
	private void loadParque(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		ParqueHighlightsService service = new ParqueHighlightsService();
		service.setDelegate(this);
		service.setTask(new ParqueTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Events loader. Results go to didFoundEventos or didNotFoundEventos and then to EventosTask.
	 */
	private void loadEventos(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		EventosHighlightsService service = new EventosHighlightsService();
		service.setDelegate(this);
		service.setTask(new EventosTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Concert loader. Results go to didFoundConcertos or didNotFoundConcertos and then to
	 * ConcertoTask.
	 */
	private void loadConcerto(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		ConcertosHighlightsService service = new ConcertosHighlightsService();
		service.setDelegate(this);
		service.setTask(new ConcertoTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Circus loader. Results go to didFoundCirco or didNotFoundCirco and then to CircoTask.
	 */
	private void loadCirco(Date date) {

		if (Data.getZeroTimeDate(this.date).compareTo(Data.getZeroTimeDate(date)) != 0) {
			this.date = date;
		}

		CircoHighlightsService service = new CircoHighlightsService();
		service.setDelegate(this);
		service.setTask(new CircoTask());
		service.findTheatersByCityAndNeighborhoodAtDate(Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood(), date);
	}

	/**
	 * Only stores the list. Rendering waits for HighlightsTask.
	 */
	@Override
	public void didFoundHighlights(List<Highlight> highlights) {
		this.highlights = highlights;

	}

	/**
	 * Writes the shared erro slot. While it stays set, EventTypeTask and RecentOrderTask also skip
	 * their work, because they test the same field.
	 */
	@Override
	public void didNotFoundHighlights(Erro erro) {
		this.erro = erro;
	}

	/**
	 * Only stored here. The consent flag itself is saved through verifyTerms.
	 */
	@Override
	public void didFoundAcceptedTerms(PrivacyPolicy privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}

	@Override
	public void didNotAcceptedTerms(Erro erro) {
	}

	/**
	 * Renders the banner once the highlight list is stored. It drops entries with a blank event
	 * type id, binds the pager, starts auto-advance and links the page indicator. Nothing is drawn
	 * when erro is set or the list is empty.
	 */
	private class HighlightsTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			if (erro == null) {
				try {

					if (decorator != null) {
						decorator.stopNetworkActivity();
					}

					if (highlights.size() > 0) {
						int size = highlights.size();
						// Example with three items where only the second has a blank id: at i=1 it
						// is removed, size drops to 2, and i returns to 1 to check what used to be
						// the third item.
						for (int i = 0; i < size; i++) {

							if ("".equals(highlights.get(i).getTipoEventoId()) || "".equals(highlights.get(i).getTipoEventoId())) {
								highlights.remove(i);
								size--;
								// Stay on the same index, the next item has shifted into it
								i--;
							}

						}

						// A fresh adapter replaces any earlier one each time this runs.
						myAdapter = new MyViewPageAdapter(HighlightsActivity.this, highlights, options);
						myPager.setAdapter(myAdapter);

						run = new Runnable() {
							public void run() {
								// Advances one page, or wraps to page 0 from the last one. With 4
								// pages, for example, page 3 gives count 4 equal to 3+1, so it
								// goes to 0. Each step calls scroll(), which reposts this runnable
								// after 7 seconds.
								if (myAdapter.getCount() != myPager.getCurrentItem() + 1) {
									if (myAdapter.getCount() > 0) {
										myPager.setCurrentItem(myPager.getCurrentItem() + 1);
										scroll();
									}
								} else {
									if (myAdapter.getCount() > 0) {
										myPager.setCurrentItem(0);
										scroll();
									}
								}
							}
						};
						// The first advance waits 20 seconds. Later ones use the 7-second delay in
						// scroll().
						myPager.postDelayed(run, 20000);

						myPager.setOnPageChangeListener(new OnPageChangeListener() {
							@Override
							public void onPageSelected(int arg0) {

							}

							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
								// A user drag removes the pending advance, so a swipe stops
								// auto-advance until scroll() posts it again.
								if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
									myPager.removeCallbacks(run);
								}
							}
						});

						// Decides who owns each gesture, using a 30-pixel threshold on raw screen
						// coordinates. A mostly vertical move clears the disallow flag on the
						// pager's parent and sets it on the scroll view's parent, and a mostly
						// horizontal move does the reverse. ACTION_UP clears both. Returning false
						// leaves the pager's own touch handling intact. Every strip below repeats
						// this logic.
						myPager.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    myPager.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    // Example: down at (100,200) and a move to (150,210) give dx
				                    // 50 and dy 10, so the horizontal branch wins. Moves under 30
				                    // pixels on both axes change nothing.
				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        myPager.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        myPager.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

						CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
						titleIndicator.setViewPager(myPager);
						// The page spinner is looked up again and hidden only after the pager and
						// indicator are set up.
						progressBar = (ProgressBar) findViewById(R.id.hilights_progress);
						progressBar.setVisibility(View.GONE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
					// Exceptions while building the banner are logged, and the strips are not
					// affected.
					Log.i("Erro", "Erro:" + e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Erro", "Erro:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Fades from full opacity to 20% over 5 seconds, after a 5-second delay, and keeps the faded
	 * state afterwards.
	 */
	private Animation indicatorAnimation() {
		Animation alphaAnimation = new AlphaAnimation(1.00f, 0.20f);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		alphaAnimation.setStartOffset(5000);
		alphaAnimation.setDuration(5000);
		alphaAnimation.setFillAfter(true);
		return alphaAnimation;
	}

	/**
	 * Reposts the advance only while highlights exist and the activity is running. After onStop,
	 * one step that is already pending may still fire, but its call here posts nothing more, so
	 * the cycle ends.
	 */
	public void scroll() {
		if ((highlights != null && highlights.size() != 0) && activityRun) {
			myPager.postDelayed(run, 7000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);

		// Clearing the flag stops the carousel from reposting while the screen is not visible.
		activityRun = false;
	}

	/**
	 * Re-enables auto-advance and schedules the next step 7 seconds out. scroll() still does
	 * nothing if there are no highlights.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (activityRun == false) {
			activityRun = true;
			scroll();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stores the list that MoviesHighligthTask trims and binds.
	 */
	@Override
	public void didFoundMoviesHightlight(List<MovieHighlights> movies) {
		this.movies = movies;
	}

	@Override
	public void didNotFoundMoviesHightlight(Erro erro) {
		erro1 = erro;
	}

	@Override
	public void didFoundTeatro(List<TeatroHighlights> teatro) {
		this.teatro = teatro;
	}

	@Override
	public void didNotFoundTeatro(Erro erro) {
		erro2 = erro;
	}

	/**
	 * Stores the types and immediately starts the banner request, so banner loading runs alongside
	 * the category loads that EventTypeTask starts.
	 */
	@Override
	public void didFoundEventType(List<EventType> eventTypes) {
		this.eventTypes = eventTypes;
		loadHighlights();
	}

	/**
	 * Shares the erro slot with the highlight failure, so EventTypeTask shows the no-events
	 * message.
	 */
	@Override
	public void didNotEventType(Erro erro) {
		this.erro = erro;
	}

	/**
	 * Binds up to seven movies to the cinema strip, sends item taps to the movie's sessions
	 * screen, and hides the spinner. On error, only the spinner is hidden and erro1 is cleared, so
	 * a later load can bind again.
	 */
	private class MoviesHighligthTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			try {
				if (erro1 == null) {
					if (decorator != null) {
						decorator.stopNetworkActivity();
					}

					// Trims from the end so earlier indexes stay valid. For example, 10 items lose
					// indexes 9, 8 and 7, which leaves 7.
					if (movies.size() > 7) {
						for (int i = movies.size() - 1; i > 6; i--) {
							movies.remove(i);
						}
					}

					MovieHighlightAdapter adapter = new MovieHighlightAdapter(HighlightsActivity.this, HighlightsActivity.this, movies, options);
					lvMovie.setAdapter(adapter);

					lvMovie.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							FlurryAgent.logEvent("Destaque Cinema");
							EventType event = new EventType();
							event.setId("00000001");
							event.setNome("Cinema");

							Ingresso app = ((Ingresso) getApplication());
							app.setEventType(event);

							Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("date", new Date());
							b.putString("movieId", movies.get(position).getValorpai());
							b.putString("movieType", movies.get(position).getTipoEvento());
							edit.putExtras(b);
							startActivityForResult(edit, 0);

						}
					});

					lvMovie.setOnTouchListener( new OnTouchListener() {
			            int dragthreshold = 30;
			            int downX;
			            int downY;

			            @Override
			            public boolean onTouch(View v, MotionEvent event) {
			                switch (event.getAction()) {
			                case MotionEvent.ACTION_DOWN: {
			                    downX = (int) event.getRawX();
			                    downY = (int) event.getRawY();
			                    break;
			                }

			                case MotionEvent.ACTION_UP: {
			                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
			                    lvMovie.getParent().requestDisallowInterceptTouchEvent( false );
			                    break;
			                }

			                case MotionEvent.ACTION_MOVE: {
			                    int distanceX = Math.abs((int) event.getRawX() - downX);
			                    int distanceY = Math.abs((int) event.getRawY() - downY);

			                    if (distanceY > distanceX && distanceY > dragthreshold) {
			                        lvMovie.getParent().requestDisallowInterceptTouchEvent(false);
			                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
			                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
			                        lvMovie.getParent().requestDisallowInterceptTouchEvent(true);
			                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
			                    }
			                    break;
			                }
			            }
			            return false;
			            }
			        });

					// movieBar is looked up again here and null-checked before it is hidden.
					movieBar = (ProgressBar) findViewById(R.id.movie_progress);
					if (movieBar != null)
						movieBar.setVisibility(View.GONE);
				} else {
					// On the error path the spinner is hidden but the section itself stays
					// visible.
					ProgressBar pbMovie = (ProgressBar) findViewById(R.id.movie_progress);
					pbMovie.setVisibility(View.GONE);
					erro1 = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flow as the movie strip, for theater. A null list hides the whole theater section
	 * together with its strip.
	 */
	private class TeatroTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			try {
				if (erro2 == null) {
					if (teatro != null) {
						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						// Trimmed the same way as movies: anything past index 6 is removed from
						// the end.
						if (teatro.size() > 7) {
							for (int i = teatro.size() - 1; i > 6; i--) {
								teatro.remove(i);
							}
						}

						TeatroHightlightsAdapter adapter = new  TeatroHightlightsAdapter(HighlightsActivity.this, HighlightsActivity.this, teatro, options);
						lvTeatro = (HorizontalListView) findViewById(R.id.listview_teatro);
						lvTeatro.setAdapter(adapter);

						lvTeatro.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

								final TeatroHighlights teatroHighlights = teatro.get(position);

								// Entries that isTudus matches skip the in-app purchase flow.
								// After the confirmation dialog, their official URL opens through
								// ACTION_VIEW.
								if (isTudus(teatroHighlights)) {

									  TudusUtil.alertConfirmTudus(HighlightsActivity.this, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												Uri uri = Uri.parse(teatroHighlights.getUrlOficial());
												startActivity(new Intent(Intent.ACTION_VIEW, uri));
											}
										});

								} else {

									// Other theater entries follow the normal route with event id
									// 00000002 set on the application object.
									FlurryAgent.logEvent("Destaque Teatro");
									EventType event = new EventType();
									event.setId("00000002");
									event.setNome("Teatro");

									Ingresso app = ((Ingresso) getApplication());
									app.setEventType(event);

									Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
									Bundle b = new Bundle();
									b.putSerializable("date", new Date());
									b.putString("movieId", teatro.get(position).getValorpai());
									b.putString("movieType", teatro.get(position).getTipoEvento());
									edit.putExtras(b);
									startActivityForResult(edit, 0);
								}
							}
						});

						lvTeatro.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    lvTeatro.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        lvTeatro.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        lvTeatro.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

						teatroBar = (ProgressBar) findViewById(R.id.teatro_progress);
						teatroBar.setVisibility(View.GONE);
					} else {
						RelativeLayout theaterLayout = (RelativeLayout) findViewById(R.id.theaterlayout);
						theaterLayout.setVisibility(View.GONE);
						lvTeatro = (HorizontalListView) findViewById(R.id.listview_teatro);
						lvTeatro.setVisibility(View.GONE);
					}
				} else {
					ProgressBar pbTeatro = (ProgressBar) findViewById(R.id.teatro_progress);
					pbTeatro.setVisibility(View.GONE);
					erro1 = null;
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Show strip: trims to seven, binds the adapter, and routes taps to MovieTheatersActivity with
	 * event id 00000003. A null list hides the show section instead.
	 */
	private class ShowTask extends DownloadTask {
		@Override
		protected void onPostExecute(InputStream result) {
			try {
				if (erroShow == null) {
					if (show != null) {
						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						if (show.size() > 7) {
							for (int i = show.size() - 1; i > 6; i--) {
								show.remove(i);
							}
						}

						TeatroHightlightsAdapter adapter = new TeatroHightlightsAdapter(HighlightsActivity.this, HighlightsActivity.this, show, options);
						lvShow = (HorizontalListView) findViewById(R.id.listview_show);
						lvShow.setAdapter(adapter);

						lvShow.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

								FlurryAgent.logEvent("Destaque show");
								EventType event = new EventType();
								event.setId("00000003");
								event.setNome("Show");

								Ingresso app = ((Ingresso) getApplication());
								app.setEventType(event);

								Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("date", new Date());
								b.putString("movieId", show.get(position).getValorpai());
								b.putString("movieType", show.get(position).getTipoEvento());
								edit.putExtras(b);
								startActivityForResult(edit, 0);
							}
						});

						lvShow.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    lvShow.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        lvShow.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        lvShow.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

						showBar = (ProgressBar) findViewById(R.id.show_progress);
						showBar.setVisibility(View.GONE);
					} else {
						RelativeLayout showLayout = (RelativeLayout) findViewById(R.id.showlayout);
						showLayout.setVisibility(View.GONE);
						lvShow = (HorizontalListView) findViewById(R.id.listview_show);
						lvShow.setVisibility(View.GONE);
					}
				} else {
					ProgressBar pbShow = (ProgressBar) findViewById(R.id.show_progress);
					pbShow.setVisibility(View.GONE);
					erro1 = null;
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Sport strip: same flow with event id 00000004. A null list hides the sport section and its
	 * strip.
	 */
	private class EsporteTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			try {
				if (erroEsporte == null) {
					if (esporte != null) {

						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						if (esporte.size() > 7) {
							for (int i = esporte.size() - 1; i > 6; i--) {
								esporte.remove(i);
							}
						}

						TeatroHightlightsAdapter adapter = new TeatroHightlightsAdapter(HighlightsActivity.this, HighlightsActivity.this, esporte, options);
						lvEsporte = (HorizontalListView) findViewById(R.id.listview_esporte);
						lvEsporte.setAdapter(adapter);

						lvEsporte.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

								FlurryAgent.logEvent("Destaque esporte");
								EventType event = new EventType();
								event.setId("00000004");
								event.setNome("Esporte");

								Ingresso app = ((Ingresso) getApplication());
								app.setEventType(event);

								Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("date", new Date());
								b.putString("movieId", esporte.get(position).getValorpai());
								b.putString("movieType", esporte.get(position).getTipoEvento());
								edit.putExtras(b);
								startActivityForResult(edit, 0);
							}
						});

						lvEsporte.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    lvEsporte.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        lvEsporte.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        lvEsporte.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

						esporteBar = (ProgressBar) findViewById(R.id.esporte_progress);
						esporteBar.setVisibility(View.GONE);
					} else {
						RelativeLayout esporteLayout = (RelativeLayout) findViewById(R.id.esportelayout);
						esporteLayout.setVisibility(View.GONE);
						lvEsporte = (HorizontalListView) findViewById(R.id.listview_esporte);
						lvEsporte.setVisibility(View.GONE);
					}
				} else {
					ProgressBar pbEsporte = (ProgressBar) findViewById(R.id.esporte_progress);
					pbEsporte.setVisibility(View.GONE);
					erro1 = null;
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Park result: trims the list to seven items and installs the drag-direction touch handling on
	 * lvParque.
	 */
	private class ParqueTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			try {
				if (erroParque == null) {
					if (parque != null) {

						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						if (parque.size() > 7) {
							for (int i = parque.size() - 1; i > 6; i--) {
								parque.remove(i);
							}
						}

						lvParque.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    lvParque.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        lvParque.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        lvParque.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

					} else {
						RelativeLayout parqueLayout = (RelativeLayout) findViewById(R.id.theaterlayout);
						parqueLayout.setVisibility(View.GONE);
					}
				} else {
					erro1 = null;
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Events strip: same flow with event id 00000006. A null list hides the events section and its
	 * strip.
	 */
	private class EventosTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			try {
				if (erroEventos == null) {
					if (evento != null) {

						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						if (evento.size() > 7) {
							for (int i = evento.size() - 1; i > 6; i--) {
								evento.remove(i);
							}
						}

						TeatroHightlightsAdapter adapter = new TeatroHightlightsAdapter(HighlightsActivity.this, HighlightsActivity.this, evento, options);
						lvEventos = (HorizontalListView) findViewById(R.id.listview_eventos);
						lvEventos.setAdapter(adapter);

						lvEventos.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

								FlurryAgent.logEvent("Destaque evento");
								EventType event = new EventType();
								event.setId("00000006");
								event.setNome("evento");

								Ingresso app = ((Ingresso) getApplication());
								app.setEventType(event);

								Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("date", new Date());
								b.putString("movieId", evento.get(position).getValorpai());
								b.putString("movieType", evento.get(position).getTipoEvento());
								edit.putExtras(b);
								startActivityForResult(edit, 0);
							}
						});

						lvEventos.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    lvEventos.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        lvEventos.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        lvEventos.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

						eventoBar = (ProgressBar) findViewById(R.id.eventos_progress);
						eventoBar.setVisibility(View.GONE);
					} else {
						RelativeLayout eventoLayout = (RelativeLayout) findViewById(R.id.eventoslayout);
						eventoLayout.setVisibility(View.GONE);
						lvEventos = (HorizontalListView) findViewById(R.id.listview_eventos);
						lvEventos.setVisibility(View.GONE);
					}
				} else {
					ProgressBar pbEventos = (ProgressBar) findViewById(R.id.eventos_progress);
					pbEventos.setVisibility(View.GONE);
					erro1 = null;
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Concert strip: same flow with event id 00000007. A null list hides the concerts section and
	 * its strip.
	 */
	private class ConcertoTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			try {
				if (erroConcertos == null) {
					if (concerto != null) {

						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						if (concerto.size() > 7) {
							for (int i = concerto.size() - 1; i > 6; i--) {
								concerto.remove(i);
							}
						}

						TeatroHightlightsAdapter adapter = new TeatroHightlightsAdapter(HighlightsActivity.this, HighlightsActivity.this, concerto, options);
						lvConcerto = (HorizontalListView) findViewById(R.id.listview_concertos);
						lvConcerto.setAdapter(adapter);

						lvConcerto.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

								FlurryAgent.logEvent("Destaque concerto");
								EventType event = new EventType();
								event.setId("00000007");
								event.setNome("concerto");

								Ingresso app = ((Ingresso) getApplication());
								app.setEventType(event);

								Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("date", new Date());
								b.putString("movieId", concerto.get(position).getValorpai());
								b.putString("movieType", concerto.get(position).getTipoEvento());
								edit.putExtras(b);
								startActivityForResult(edit, 0);
							}
						});

						lvConcerto.setOnTouchListener( new OnTouchListener() {
				            int dragthreshold = 30;
				            int downX;
				            int downY;

				            @Override
				            public boolean onTouch(View v, MotionEvent event) {
				                switch (event.getAction()) {
				                case MotionEvent.ACTION_DOWN: {
				                    downX = (int) event.getRawX();
				                    downY = (int) event.getRawY();
				                    break;
				                }

				                case MotionEvent.ACTION_UP: {
				                    mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
				                    lvConcerto.getParent().requestDisallowInterceptTouchEvent( false );
				                    break;
				                }

				                case MotionEvent.ACTION_MOVE: {
				                    int distanceX = Math.abs((int) event.getRawX() - downX);
				                    int distanceY = Math.abs((int) event.getRawY() - downY);

				                    if (distanceY > distanceX && distanceY > dragthreshold) {
				                        lvConcerto.getParent().requestDisallowInterceptTouchEvent(false);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( true );
				                    } else if (distanceX > distanceY && distanceX > dragthreshold) {
				                        lvConcerto.getParent().requestDisallowInterceptTouchEvent(true);
				                        mScrollView.getParent().requestDisallowInterceptTouchEvent( false );
				                    }
				                    break;
				                }
				            }
				            return false;
				            }
				        });

						concertoBar = (ProgressBar) findViewById(R.id.concertos_progress);
						concertoBar.setVisibility(View.GONE);
					} else {
						RelativeLayout concertoLayout = (RelativeLayout) findViewById(R.id.concertoslayout);
						concertoLayout.setVisibility(View.GONE);
						lvConcerto = (HorizontalListView) findViewById(R.id.listview_concertos);
						lvConcerto.setVisibility(View.GONE);
					}
				} else {
					ProgressBar pbConcerto = (ProgressBar) findViewById(R.id.concertos_progress);
					pbConcerto.setVisibility(View.GONE);
					erro1 = null;
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Circus strip: same flow with event id 00000008. On error, only the spinner is hidden.
	 */
	private class CircoTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			try {
				if (erroCirco == null) {
					if (circo != null) {

						if (decorator != null) {
							decorator.stopNetworkActivity();
						}

						if (circo.size() > 7) {
							for (int i = circo.size() - 1; i > 6; i--) {
								circo.remove(i);
							}
						}

						TeatroHightlightsAdapter adapter = new TeatroHightlightsAdapter(HighlightsActivity.this, HighlightsActivity.this, circo, options);
						lvCirco = (HorizontalListView) findViewById(R.id.listview_circo);
						lvCirco.setAdapter(adapter);

						lvCirco.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
								FlurryAgent.logEvent("Destaque circo");
								EventType event = new EventType();
								event.setId("00000008");
								event.setNome("circo");

								Ingresso app = ((Ingresso) getApplication());
								app.setEventType(event);

								Intent edit = new Intent().setClass(HighlightsActivity.this, MovieTheatersActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("date", new Date());
								b.putString("movieId", circo.get(position).getValorpai());
								b.putString("movieType", circo.get(position).getTipoEvento());
								edit.putExtras(b);
								startActivityForResult(edit, 0);
							}
						});

						lvCirco.setOnTouchListener(new OnTouchListener() {
							int dragthreshold = 30;
							int downX, downY;

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN: {
										downX = (int) event.getRawX();
										downY = (int) event.getRawY();
										break;
									}

									case MotionEvent.ACTION_UP: {
										mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
										lvCirco.getParent().requestDisallowInterceptTouchEvent(false);
										break;
									}

									case MotionEvent.ACTION_MOVE: {
										int distanceX = Math.abs((int) event.getRawX() - downX);
										int distanceY = Math.abs((int) event.getRawY() - downY);

										if (distanceY > distanceX && distanceY > dragthreshold) {
											lvCirco.getParent().requestDisallowInterceptTouchEvent(false);
											mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
										} else if (distanceX > distanceY && distanceX > dragthreshold) {
											lvCirco.getParent().requestDisallowInterceptTouchEvent(true);
											mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
										}
										break;
									}
								}
								return false;
							}
						});
						circoBar = (ProgressBar) findViewById(R.id.circo_progress);
						circoBar.setVisibility(View.GONE);
					} else {
						RelativeLayout circoLayout = (RelativeLayout) findViewById(R.id.circolayout);
						circoLayout.setVisibility(View.GONE);
						lvCirco = (HorizontalListView) findViewById(R.id.listview_circo);
						lvCirco.setVisibility(View.GONE);
					}
				} else {
					ProgressBar pbCirco = (ProgressBar) findViewById(R.id.circo_progress);
					pbCirco.setVisibility(View.GONE);
				}
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Public hook that opens or closes the side menu through toggleMenu in the base class.
	 */
	public void toogle() {
		toggleMenu();
	}

	/**
	 * Consent dialog that cannot be cancelled. The empty positive listener only makes the button
	 * exist; its click handler is replaced in onShow so that the dialog stays open while offline.
	 * Online, the terms are saved and the dialog is dismissed. Tapping the text opens the privacy
	 * screen without closing the dialog.
	 */
	private void showPopupPrivacy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_privacy, null);

		final TextView textView = (TextView) layout.findViewById(R.id.text_privacy_dialog);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HighlightsActivity.this, PrivacySecurityActivity.class));
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.privacy_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setCancelable(false);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialogInterface) {

				// The dialog's button can be fetched only once the dialog is showing, which is why
				// the handler is swapped inside onShow rather than before show().
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(AppStatus.getInstance(HighlightsActivity.this).isOnline(HighlightsActivity.this)) {
							verifyTerms(HighlightsActivity.this);
							dialogInterface.dismiss();
						} else {
							// Offline, a toast explains the problem and the dialog stays up, so
							// the user cannot get past it without a connection.
							Toast.makeText(HighlightsActivity.this, "Sem conexão com a Internet", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Asks for confirmation before leaving. Yes finishes this activity and No only cancels the
	 * dialog. The dialog is built inside runOnUiThread, so this may be called from any thread.
	 */
	private void showDialogExit() {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HighlightsActivity.this);
				dialogBuilder.setTitle("Ingresso.com");
				dialogBuilder.setMessage("Deseja sair da aplicação?").setCancelable(false).setNegativeButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				AlertDialog alert = dialogBuilder.create();
				alert.show();
			}
		});

	}

	/**
	 * Full-screen ticket list. A percent of 1 makes the popup as large as the display; a 1080 by
	 * 1920 display, for example, gives a 1080 by 1920 popup. Nothing is shown when orders is
	 * empty.
	 */
	private void showPopup(Activity context) {
		Display display = getWindowManager().getDefaultDisplay();

		double width = display.getWidth();
		double height = display.getHeight();
		double percent = 1;
		int popupWidth = (int) (width * percent);
		int popupHeight = (int) (height * percent);

		// Inflate the popup_tickets layout
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.linear_tickets);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_tickets, viewGroup);

		if (orders.size() != 0) {
			HighlightOrderAdapter roAdapter = new HighlightOrderAdapter(context, context, orders);
			ListView lv = (ListView) layout.findViewById(R.id.recent_order_listview);
			lv.setAdapter(roAdapter);
			lv.setBackgroundColor(Color.WHITE);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only open orders react to a tap. The chosen order is put on the application
					// object first so the ticket screens can read it. A payment status of R leads
					// to the fraud voucher screen; otherwise the delivery type id chooses between
					// the ticket, home-ticket and voucher screens.
					Order o = orders.get(position);
					Ingresso app = ((Ingresso) getApplication());
					app.setOrder(o);
					Intent intent;

					if (o.isOpen()) {

						if ("R".equals(o.getTickets().getStatusPagamento())) {
							intent = new Intent(HighlightsActivity.this, ViewFraudeVoucherActivity.class);
							startActivity(intent);

						} else {
							if (o.getDeliveryType().getId().equals("00000114")) {
								intent = new Intent(HighlightsActivity.this, ViewTicketActivity.class);
								startActivity(intent);
							} else if (o.getDeliveryType().getId().equals("00000272") || o.getDeliveryType().getId().equals("00000003")) {
								intent = new Intent(HighlightsActivity.this, ViewHomeTicketActivity.class);
								startActivity(intent);

							} else {
								intent = new Intent(HighlightsActivity.this, ViewVoucherActivity.class);
								startActivity(intent);
							}
						}
					}
				}
			});

			// Creating the PopupWindow
			final PopupWindow popup = new PopupWindow(context);
			// The popup is focusable and has a background drawable, and it is shown at the right
			// edge, 30 pixels down.
			popup.setContentView(layout);
			popup.setWidth(popupWidth);
			popup.setHeight(popupHeight);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new BitmapDrawable());

			// Displaying the popup at the specified location
			popup.showAtLocation(layout, Gravity.RIGHT, 0, 30);

			// Close the popup when its layout is clicked
			if (layout != null) {
				// A tap on the popup's root view that no child consumes closes the popup.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Back never leaves directly. It asks first through showDialogExit.
	 */
	@Override
	public void onBackPressed() {
		showDialogExit();
	}

	/**
	 * Replaces orders with the server list and rebuilds the local cache from it. RecentOrderTask
	 * then filters this same list to open orders.
	 */
	@Override
	public void didFound(List<Order> orders) {
		this.orders = orders;
		updateCache(orders);
	}

	@Override
	public void didNotFound(Erro erro) {

	}

	/**
	 * atualização de cache
	 */

	private void updateCache(List<Order> orders) {
		// Clears the stored orders first, then requests the details of each open order. Each
		// detail arrives in didFoundOrders and is added back, so the cache ends up holding only
		// the open orders whose details came back. This is called from didFound and, when online,
		// from getIconOrderMenu.
		RecentOrderService ros = new RecentOrderService();
		ros.setDelegateOrder(this);
		DBHelper.getInstance(this).deleteOrder();

		for (int i = 0; i < orders.size(); i++) {

			Order o = orders.get(i);

			if (o.isOpen()) {
				ros.findRecentOrderDetailGUID(o.getIdVendaGuid(), o);
			}
		}
	}

	/**
	 * Keeps only the open orders, changing the list in place so the popup and the badge both see
	 * the filtered list, then refreshes the icon. It checks the shared erro slot, so an earlier
	 * highlight or event-type failure skips this step.
	 */
	private class RecentOrderTask extends br.eti.faces.ingresso.task.RecentOrderTask {

		@Override
		protected void onPostExecute(InputStream result) {

			if (erro == null) {

				if (decorator != null) {
					decorator.stopNetworkActivity();
				}

				// Filtering into a new list and copying it back avoids removing items while
				// iterating. For example, [open, closed, open] becomes [open, open].
				List<Order> validOrders = new ArrayList<>();
				for (int i = 0; i < orders.size(); i++) {
					if (orders.get(i).isOpen())
						validOrders.add(orders.get(i));
				}
				orders.clear();
				orders.addAll(validOrders);
				getIconOrderMenu();
			}
		}
	}

	/**
	 * When online, also rebuilds the order cache. Then, if the menu item exists, it maps the count
	 * to an icon the same way onCreateOptionsMenu does.
	 */
	private void getIconOrderMenu() {
		if (orders != null) {

			if (AppStatus.getInstance(HighlightsActivity.this).isOnline(HighlightsActivity.this)) {
				updateCache(orders);
			}

				MenuItem m1 = menuItem;
				if (m1 != null) {
					switch (orders.size()) {
						case 0:
							m1.setIcon(R.drawable.collections_labels);
							break;
						case 1:
							m1.setIcon(R.drawable.ico_ticket_1);
							break;
						case 2:
							m1.setIcon(R.drawable.ico_ticket_2);
							break;
						case 3:
							m1.setIcon(R.drawable.ico_ticket_3);
							break;
						case 4:
							m1.setIcon(R.drawable.ico_ticket_4);
							break;
						case 5:
							m1.setIcon(R.drawable.ico_ticket_5);
							break;
						case 6:
							m1.setIcon(R.drawable.ico_ticket_6);
							break;
						case 7:
							m1.setIcon(R.drawable.ico_ticket_7);
							break;
						case 8:
							m1.setIcon(R.drawable.ico_ticket_8);
							break;
						case 9:
							m1.setIcon(R.drawable.ico_ticket_9);
							break;
						default:
							m1.setIcon(R.drawable.ico_ticket_9_plus);
					}
				}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Saves consent in the session only when the service reports the box as marked. Otherwise it
	 * just logs the failure and the stored flag keeps its old value.
	 */
	private void verifyTerms(Context context) {

		PrivacyPolicyService service = new PrivacyPolicyService();
		service.setDelegate(this);

		boolean isMarked = service.isPrivacyMarked(context);

		if (isMarked) {
			UserSession.setPrivacyPolicy(context);
		} else {
			Log.i("Privacy Policy", "Problem to save privacy terms state");
		}
	}

	/**
	 * Each open order's details are written to the local database as they arrive. This is the
	 * second half of updateCache.
	 */
	@Override
	public void didFoundOrders(Order order) {

		DBHelper.getInstance(this).addOrder(order);

	}

	@Override
	public void didNotFoundOrders(Erro erro) {

	}

	/**
	 * Stored for ShowTask to trim and bind. A failure goes to erroShow instead.
	 */
	@Override
	public void didFoundShow(List<TeatroHighlights> show) {
		this.show = show;
	}

	@Override
	public void didNotFoundShow(Erro erro) {
		erroShow = erro;
	}

	@Override
	public void didFoundEsporte(List<TeatroHighlights> esporte) {
		this.esporte = esporte;
	}

	@Override
	public void didNotFoundEsporte(Erro erro) {
		erroEsporte = erro;
	}

	/**
	 * Stored for ParqueTask. A failure goes to erroParque instead.
	 */
	@Override
	public void didFoundParque(List<TeatroHighlights> parque) {
		this.parque = parque;
	}

	@Override
	public void didNotFoundParque(Erro erro) {
		erroParque = erro;
	}

	@Override
	public void didFoundEventos(List<TeatroHighlights> eventos) {
		this.evento = eventos;
	}

	@Override
	public void didNotFoundEventos(Erro erro) {
		erroEventos = erro;
	}

	@Override
	public void didFoundConcertos(List<TeatroHighlights> concertos) {
		this.concerto = concertos;
	}

	@Override
	public void didNotFoundConcertos(Erro erro) {
		erroConcertos = erro;
	}

	@Override
	public void didFoundCirco(List<TeatroHighlights> circo) {
		this.circo = circo;
	}

	@Override
	public void didNotFoundCirco(Erro erro) {
		erroCirco = erro;
	}

	/**
	 * Rebuilds the side menu's categories from the event types of the city. It is started before
	 * EventTypeTask hands the list to the application, so its result is shown after that.
	 */
	private class MenuItemTask extends AsyncTask<Void, Void, Void> {

		/**
		 * There is no background work. The task only defers loadMenu to onPostExecute, which runs
		 * on the main thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The fragment lookup returns null when the layout has no sliding menu, hence the
			// check.
			SlidingMenuFragment menu = (SlidingMenuFragment) getSupportFragmentManager().findFragmentById(R.id.sliding_menu);
			if (menu != null) {
				menu.loadMenu();
			}
		}
	}

	/**
	 * Turns the event-type list into visible sections. Each known id shows its section and spinner
	 * and starts that category's loader, and the recent-order request is sent afterwards.
	 */
	private class EventTypeTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {

			if (erro == null) {
				try {

					if (decorator != null) {
						decorator.stopNetworkActivity();
					}

					if (eventTypes.size() > 0) {
						new MenuItemTask().execute();

						final RelativeLayout movieLayout = (RelativeLayout) findViewById(R.id.movielayout);
						final RelativeLayout theaterLayout = (RelativeLayout) findViewById(R.id.theaterlayout);
						final RelativeLayout showLayout = (RelativeLayout) findViewById(R.id.showlayout);
						final RelativeLayout esporteLayout = (RelativeLayout) findViewById(R.id.esportelayout);
						final RelativeLayout eventosLayout = (RelativeLayout) findViewById(R.id.eventoslayout);
						final RelativeLayout concertosLayout = (RelativeLayout) findViewById(R.id.concertoslayout);
						final RelativeLayout circoLayout = (RelativeLayout) findViewById(R.id.circolayout);
						final Ingresso app = ((Ingresso) getApplication());

						// The full list is handed to the application before a partnership can cut
						// it down below.
						app.setEventTypeList(eventTypes);

						// When a partnership is set, the list is cut down to cinema only, so only
						// the movie section loads.
						if (app.getParceria() != null && !"".equals(app.getParceria())) {
							eventTypes.clear();
							EventType event = new EventType();
							event.setId("00000001");
							event.setNome("Cinema");
							eventTypes.add(event);

						}
						for (int i = 0; i < eventTypes.size(); i++) {
							EventType event = eventTypes.get(i);

							// Ids are numeric strings; "00000007", for example, parses to 7 and
							// opens the concerts section. Ids without a case, such as 5, are
							// skipped. A non-numeric id throws and ends in the general catch,
							// which shows the not-found message and skips loadOrder.
							switch (Integer.parseInt(event.getId())) {
								case 1: {
									movieLayout.setVisibility(View.VISIBLE);
									movieBar = (ProgressBar) findViewById(R.id.movie_progress);
									movieBar.setVisibility(View.VISIBLE);
									loadMovies(new Date());
									break;
								}
								case 2: {
									theaterLayout.setVisibility(View.VISIBLE);
									teatroBar = (ProgressBar) findViewById(R.id.teatro_progress);
									teatroBar.setVisibility(View.VISIBLE);

									loadTeatro(new Date());
									break;
								}
								case 3: {
									showLayout.setVisibility(View.VISIBLE);
									showBar = (ProgressBar) findViewById(R.id.show_progress);
									showBar.setVisibility(View.VISIBLE);

									loadShow(new Date());
									break;
								}
								case 4: {
									esporteLayout.setVisibility(View.VISIBLE);
									esporteBar = (ProgressBar) findViewById(R.id.esporte_progress);
									esporteBar.setVisibility(View.VISIBLE);

									loadEsporte(new Date());
									break;
								}
								case 6: {
									eventosLayout.setVisibility(View.VISIBLE);
									eventoBar = (ProgressBar) findViewById(R.id.eventos_progress);
									eventoBar.setVisibility(View.VISIBLE);

									loadEventos(new Date());
									break;
								}
								case 7: {
									concertosLayout.setVisibility(View.VISIBLE);
									concertoBar = (ProgressBar) findViewById(R.id.concertos_progress);
									concertoBar.setVisibility(View.VISIBLE);
									loadConcerto(new Date());
									break;
								}
								case 8: {
									circoLayout.setVisibility(View.VISIBLE);
									circoBar = (ProgressBar) findViewById(R.id.circo_progress);
									circoBar.setVisibility(View.VISIBLE);
									loadCirco(new Date());
									break;
								}
								default: {
									break;
								}
							}
						}

						// Orders are requested only on this success path, after every section has
						// been started.
						loadOrder();

					} else {
						// An empty type list shows the no-events message and starts no loaders.
						errorView.callView(tvError, R.string.no_events, progressBar);
					}
				} catch (NullPointerException e) {
					errorView.callView(tvError, R.string.message_highlights_notfound, progressBar);
				} catch (Exception e) {
					Log.i("Erro", "Erro:" + e.getMessage());
					errorView.callView(tvError, R.string.message_highlights_notfound, progressBar);
				}
			} else {
				// An earlier failure stored in erro also shows the no-events message.
				errorView.callView(tvError, R.string.no_events, progressBar);
			}

		}
	}

	/**
	 * Returns false for a null or empty distributor. Otherwise it is a case-insensitive substring
	 * match, so any capitalization of the marker anywhere in the name counts.
	 */
	public boolean isTudus(TeatroHighlights teatroHighlights) {

		boolean isTudus = false;

		if (teatroHighlights.getDistribuidor() != null && !"".equals(teatroHighlights.getDistribuidor())) {
			if (teatroHighlights.getDistribuidor().toLowerCase().contains("tudus")) {
				isTudus = true;
			} else {
				isTudus = false;
			}
		}

		return isTudus;
	}

	/**
	 * Configures the SDK and registers this device's push registration id under the stored user
	 * id. Success logs the id and failure logs the message. Only DitoSDKException is caught here.
	 */
	public void callPushDito() {

		try {

			DitoSDK.configure(this, "YOUR_DITO_API_KEY", "YOUR_DITO_SECRET");
			DitoCredentials credentials = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);

			DitoSDK.registerDevice(credentials, GCM.getRegistrationId(this), new DitoSDKCallback() {
				@Override
				public void onSuccess(String response) {
					if (GCM.getRegistrationId(HighlightsActivity.this) != null) {
						Log.i("GCM", GCM.getRegistrationId(HighlightsActivity.this));
					}
				}

				@Override
				public void onError(Exception exception) {
					Log.i("GCM", String.valueOf(exception.getMessage()));
				}
			});
		} catch (DitoSDKException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a home-visit tracking event for the stored user. Its results and exceptions are
	 * ignored.
	 */
	public void callEventsDito() {
		try {
			DitoSDK.configure(this, "YOUR_DITO_API_KEY", "YOUR_DITO_SECRET");

			DitoCredentials credentials = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);

			JsonObject event = new JsonObject();
			City preferredCity = Preferences.getInstance(this).getCity();
			Ingresso app = ((Ingresso) getApplication());

			app.getEventType();
			app.getSector();

			// The action name marks this event as a home-screen visit.
			event.addProperty("action", "acessou-home");
			// The data property is a single JSON-formatted string built by concatenation, not a
			// nested object. Only uf, cidade and parceria are filled, from the preferred city and
			// the application; every other key is sent empty.
			event.addProperty("data", "{\n" +
					"        \"uf\": \"" + preferredCity.getUf() + "\",\n" +
					"        \"cidade\": \"" + preferredCity.getName() + "\",\n" +
					"        \"parceria\": \"" + app.getParceria() + "\",\n" +
					"        \"categoria\": \"\",\n" +
					"        \"palavra-chave\": \"\",\n" +
					"        \"espetaculo\": \"\",\n" +
					"        \"genero\": \"\",\n" +
					"        \"sinopse\": \"\",\n" +
					"        \"diretor\": \"\",\n" +
					"        \"elenco\": \"\",\n" +
					"        \"duracao\": \"\",\n" +
					"        \"classificacao\": \"\",\n" +
					"        \"avaliacoes\": \"\",\n" +
					"        \"trailer\": \"\",\n" +
					"        \"trailerExt\": \"\",\n" +
					"        \"imgHorizontal\": \"\",\n" +
					"        \"imgVertical\": \"\",\n" +
					"        \"dtEstreia\": \"\",\n" +
					"        \"distribuidor\": \"\",\n" +
					"        \"local\": \"\",\n" +
					"        \"bairro\": \"\",\n" +
					"        \"vlInteira\": \"\",\n" +
					"        \"vlTaxa\": \"\",\n" +
					"        \"dtSessao\": \"\",\n" +
					"        \"hrSessao\": \"\",\n" +
					"        \"tpLegenda\": \"\",\n" +
					"        \"vlTotIng\": \"\",\n" +
					"        \"bomboniere\": \"\",\n" +
					"        \"setor\": \"\",\n" +
					"        \"qtdIngresso\": \"\",\n" +
					"        \"tpEntrega\": \"\",\n" +
					"        \"tpIngresso\": \"\",\n" +
					"        \"cupom\": \"\",\n" +
					"        \"lugar\": \"\",\n" +
					"        \"formaPgto\": \"\",\n" +
					"        \"bandeira\": \"\"\n" +
					"    }");

			// Both callbacks are empty, so the outcome of the tracking call does not affect the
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
		} catch (Exception exception) {
			exception.getMessage();
		}
	}
}
