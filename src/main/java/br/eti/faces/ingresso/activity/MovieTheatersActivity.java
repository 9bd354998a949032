/*
 * Shows the sessions of one event, found by the movieId extra, in an expandable list grouped by
 * venue, under a header for the event and a horizontal strip of dates. Loading runs as a chain.
 * onCreate starts MovieService, and MovieTask then adds the header and starts DateService.
 * DateTask picks the selected day and starts ShowService, and ShowTask fills the list. Each
 * service reports through delegate callbacks such as didFoundMovies, didFoundDates and
 * didFoundShows, which only store results in fields; the matching task's onPostExecute then reads
 * those fields, so the callback must run before it. Failures go to ErrorView, and an
 * ActivityDecorator progress dialog covers each network step.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.DateService;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.service.IDateService;
import br.eti.faces.ingresso.service.IMovieService;
import br.eti.faces.ingresso.service.IShowService;
import br.eti.faces.ingresso.service.IVideoService;
import br.eti.faces.ingresso.service.MovieService;
import br.eti.faces.ingresso.service.ShowService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.view.AutoResizeTextView;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.HorizontalTabAdapter;
import br.eti.faces.ingresso.widget.adapter.MovieCinemasAdapter;
import br.eti.faces.ingresso.widget.adapter.MovieExpandableListAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Acts as the delegate for every service it starts and as the TabHost content factory. The event
 * type id held by the application object decides which string resources label the screen.
 */
public class MovieTheatersActivity extends GoogleAnalyticsFragmentActivity implements IShowService, IMovieService,
        IDateService, TabHost.TabContentFactory, IAuthService, IVideoService {
    /**
     * Event id from the "movieId" extra; every movie and show lookup is made with it.
     */
    private String movieId = "";
    private ExpandableListView list;

    static TabHost tabHost;
    private HorizontalListView dateList;
    private ErrorView errorView;
    private List<Date> dates;
    private View v;
    private MovieCinemasAdapter adapter;
    private List<Show> shows;
    private HorizontalTabAdapter horizontalAdapter;
    private List<Movie> movies;
    /**
     * Error from the movie lookup, set only by didNotFoundMovies. DateTask also checks it, so a
     * failed movie load stops the date step as well.
     */
    private Erro erro;
    private Erro erro1;
    /**
     * Set by didNotFoundUser and read by MovieTheaterHandler, which needs it non-null.
     */
    private Erro erroUser;
    /**
     * Day whose sessions are listed. It comes from the intent extras, and DateTask truncates it to
     * midnight or defaults it to the first available date.
     */
    private Date date;
    /**
     * Copy of the event type id, sent with the date and show lookups.
     */
    private String movieType = "";
    private ProgressBar expandableProgress;
    private Movie movie;
    private ActivityDecorator decorator;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private ImageView cartaz;
    private TextView preOrderTag;
    private ImageButton btnPlay;
    /**
     * Filled by carregaView from the movie's trailers, together with tipoTrailer; both are empty
     * strings until then.
     */
    private String trailerURL = "";
    private String event;
    private String parceria;
    private String tipoTrailer = "";
    String dataString;
    public ProgressDialog progressDialog;
    private City city;

    /**
     * String resource ids chosen in onCreate from the event type: the menu label, the loading
     * message and, in noSessions, the no-sessions message.
     */
    private Integer decoratorText;
    private AlertDialog.Builder builder;
    private Integer text;
    private Integer noSessions;
    private MovieTheaterHandler handler;

    /**
     * Runs once MovieService finishes. It reads movies or erro, which the delegate callbacks
     * filled, then builds the header and starts the date step.
     */
    private class MovieTask extends DownloadTask {
        @Override
        protected void onPostExecute(InputStream result) {

            try {
                // A null erro means the lookup succeeded. movies.get(0) still needs a non-empty
                // list; an empty or null one throws and lands in the catch below.
                if (erro == null) {
                    movie = movies.get(0);
                    // Stores the movie on the application object, where callEventsDito reads it
                    // back.
                    Ingresso app = ((Ingresso) getApplication());
                    app.setMovie(movie);
                    list = (ExpandableListView) findViewById(R.id.list);

                    final View v = carregaView(movie);
                    // Added as a list header, so it scrolls together with the sessions.
                    list.addHeaderView(v);

                    // Dates can only be requested now, because loadDateService reads the movie
                    // field set just above. callEventsDito runs inside this try, so its unchecked
                    // exceptions also reach the catch.
                    loadDateService();
                    callEventsDito();

                } else if (erro.getId() == 0) {
                    errorView.callView(erro.getRedId());
                } else {
                    errorView.callView(list, erro.getName(MovieTheatersActivity.this));

                }
            } catch (Exception e) {
                decorator.stopNetworkActivity();
                errorView.callViewFinish(MovieTheatersActivity.this, R.string.erro_3);

            }
        }
    }

    /**
     * Runs once DateService finishes. It reads dates from didFoundDates, chooses the day to show
     * and wires the date strip to reload shows on selection.
     */
    public class DateTask extends DownloadTask {
        @Override
        protected void onPostExecute(InputStream result) {

            // Only the movie error is checked here. didNotFoundDates stores nothing, so a failed
            // date lookup leaves dates null and falls to the no-sessions branch.
            if (erro == null) {

                if (dates != null && dates.size() != 0) {
                    try {

                        Ingresso app = ((Ingresso) getApplicationContext());
                        Integer selectedIndex = null;

                        // Without a date from the intent, the first available day becomes the
                        // selected one.
                        if (date == null) {
                            date = dates.get(0);
                        }

                        dateList = (HorizontalListView) findViewById(R.id.horizontalList);

                        // Zeroes the time so the match below works by day: 14:35:10 becomes
                        // 00:00:00 of the same local day. The deprecated Date setters change this
                        // instance in local time.
                        date.setSeconds(0);
                        date.setHours(0);
                        date.setMinutes(0);

                        // Compares GMT strings, so an entry matches only at the same instant; if
                        // several match, the last one wins. Example: entries at midnight of days
                        // 10, 11 and 12 with date at midnight of day 11 give selectedIndex 1.
                        for (int j = 0; j < dates.size(); j++) {
                            if (dates.get(j).toGMTString().equals(date.toGMTString())) {
                                selectedIndex = j;
                            }
                        }

                        // No listed day matches the requested one, so the strip opens on tab 0 and
                        // the shows of the first day are requested.
                        if (selectedIndex == null) {

                            progressDialog = new ProgressDialog(MovieTheatersActivity.this);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Only this event type id shows a warning dialog first, loading the
                            // first day's shows when OK is tapped; every other type loads them at
                            // once.
                            if (app.getEventType().getId().equals("00000001")) {
                                builder = new AlertDialog.Builder(MovieTheatersActivity.this);
                                builder.setTitle("Atenção!");
                                builder.setMessage(getResources().getString(R.string.not_movies_for_date)).setCancelable(false)
                                        .setPositiveButton("OK", (dialog, id) -> {

                                            dialog.cancel();
                                            loadShow(dates.get(0));
                                            expandableProgress.setVisibility(View.VISIBLE);
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                loadShow(dates.get(0));
                                expandableProgress.setVisibility(View.VISIBLE);
                            }

                            horizontalAdapter = new HorizontalTabAdapter(MovieTheatersActivity.this, dates, dateList, 0);
                            dateList.setAdapter(horizontalAdapter);
                            dateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // Resets the background of every tab currently laid out before
                                    // the chosen one is highlighted with the event type's tab
                                    // background.
                                    for (int i = 0; i < parent.getChildCount(); i++) {
                                        parent.getChildAt(i).setBackgroundColor(Color.WHITE);
                                    }

                                    // Requests shows for the picked day, then empties the old list
                                    // and shows the spinner until ShowTask hides it.
                                    loadShow(dates.get(position));
                                    horizontalAdapter.setPosition(position);

                                    Ingresso app = ((Ingresso) getApplicationContext());
                                    view.setBackgroundResource(app.getEventType().getTabBackgroundRes());

                                    expandableProgress.setVisibility(View.VISIBLE);
                                    if (shows != null) {
                                        // After this clear, shows is an empty list rather than
                                        // null, which ShowTask handles as a normal result.
                                        shows.clear();
                                    }
                                    if (decorator == null) {
                                        decorator = new ActivityDecorator(MovieTheatersActivity.this);
                                    }
                                    errorView.emptyExpandableAdapter(list);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        } else {
                            // A day matched, so the strip opens with that tab selected.
                            horizontalAdapter = new HorizontalTabAdapter(MovieTheatersActivity.this, dates, dateList, selectedIndex);
                            dateList.setSelected(true);
                            dateList.setAdapter(horizontalAdapter);
                            dateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    for (int i = 0; i < parent.getChildCount(); i++) {
                                        parent.getChildAt(i).setBackgroundColor(Color.WHITE);
                                    }

                                    loadShow(dates.get(position));

                                    Ingresso app = ((Ingresso) getApplicationContext());
                                    view.setBackgroundResource(app.getEventType().getTabBackgroundRes());
                                    horizontalAdapter.setPosition(position);
                                    expandableProgress.setVisibility(View.VISIBLE);
                                    if (shows != null) {
                                        shows.clear();
                                    }
                                    if (decorator == null) {
                                        decorator = new ActivityDecorator(MovieTheatersActivity.this);
                                    }
                                    errorView.emptyExpandableAdapter(list);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                        // Requests shows for the current date field. When a day matched, this is
                        // the only request for the initial list.
                        loadShow();

                    } catch (Exception e) {
                        // Any failure while wiring the dates calls restart() and closes this
                        // screen.
                        restart();
                        finish();
                    }
                } else {
                    if (decorator == null) {
                        decorator = new ActivityDecorator(MovieTheatersActivity.this);
                    }
                    // With no dates, the event type's no-sessions message is passed to
                    // callViewFinish.
                    errorView.callViewFinish(MovieTheatersActivity.this, getResources().getString(noSessions));

                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs once ShowService finishes. shows is filled by didFoundShows, and a null value means no
     * list ever arrived.
     */
    private class ShowTask extends DownloadTask {

        @Override
        protected void onPostExecute(InputStream result) {

            if (decorator == null) {
                decorator = new ActivityDecorator(MovieTheatersActivity.this);
            }

            // A non-null but empty list, as left by a date change, still builds an adapter instead
            // of showing the error view.
            if (shows != null) {

                MovieExpandableListAdapter adapter = new MovieExpandableListAdapter(MovieTheatersActivity.this,
                        MovieTheatersActivity.this, shows, movie, list);

                list = (ExpandableListView) findViewById(R.id.list);
                list.setAdapter(adapter);

                decorator.stopNetworkActivity();

            } else {
                list = (ExpandableListView) findViewById(R.id.list);
                decorator.stopNetworkActivity();
                errorView.callView(list, R.string.erro_3);
            }

            // Hidden on both paths, undoing the VISIBLE set when a date is picked.
            expandableProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Logs in again with the account stored in Preferences for the given event type. The outcome
     * arrives at didFoundUser or didNotFoundUser, and both close the progress dialog.
     */
    public void Authenticate(String eventType) {
        AuthService authService = new AuthService();
        authService.setDelegate(this);
        authService.authUser(this, Preferences.getInstance(this).getAccount().getLogin(), Preferences.getInstance(this).getAccount()
                .getPassWord(), Preferences.getInstance(this).getAccount().getMobile(), eventType);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity_frame must already exist after super.onCreate; otherwise cl is null and addView
        // throws.
        FrameLayout cl = (FrameLayout) findViewById(R.id.activity_frame);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.movie_cinemas, null, false);

        cl.addView(addView);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.label_sessions);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

        // The close button stays hidden until an ad has loaded, and tapping it hides both the
        // banner and the button.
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

        errorView = new ErrorView(MovieTheatersActivity.this);

        imageLoader = ImageLoader.getInstance();
        // The same placeholder poster is used while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk as RGB_565.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cartaz_poster000)
                .showImageForEmptyUri(R.drawable.cartaz_poster000).showImageOnFail(R.drawable.cartaz_poster000).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        // Created before loadMovie, which sets a listener on decorator.progressDialog.
        decorator = new ActivityDecorator(MovieTheatersActivity.this);
        expandableProgress = (ProgressBar) findViewById(R.id.expandable_progress);
        expandableProgress.setVisibility(View.GONE);

        try {

            final Intent it = getIntent();
            // getExtras() returns null when the intent has no extras, so this throws and the catch
            // runs restart and finish.
            final Serializable intentDate = it.getExtras().getSerializable("date");
            final Bundle extras2 = getIntent().getExtras();
            parceria = extras2.getString("parceria");
            dataString = extras2.getString("date_yyyyMMdd");

            if (intentDate != null) {
                date = (Date) intentDate;
            }

            // A yyyyMMdd string overrides the Date extra when both are given.
            if (dataString != null) {
                date = Data.getDataYMD(dataString);
            }

            movieId = getIntent().getExtras().getString("movieId");

            final Ingresso app = ((Ingresso) getApplication());
            event = app.getEventType().getId();

            movieType = event;

            // Each known event type id selects its own label, loading text and no-sessions text;
            // any other id falls back to the same set as the first branch.
            if ("00000001".equalsIgnoreCase(event)) {
                text = R.string.about_movie;
                decoratorText = R.string.loading_sessions;
                noSessions = R.string.no_sessions_movie;

            } else if ("00000002".equalsIgnoreCase(event)) {
                text = R.string.about_pecas;
                decoratorText = R.string.loading_sessions_theater;
                noSessions = R.string.no_sessions_pecas;

            } else if ("00000003".equalsIgnoreCase(event)) {
                text = R.string.about_show;
                decoratorText = R.string.loading_sessions_show;
                noSessions = R.string.no_sessions_show;

            } else if ("00000004".equalsIgnoreCase(event)) {
                text = R.string.about_esporte;
                decoratorText = R.string.loading_sessions_esporte;
                noSessions = R.string.no_sessions_esporte;

            } else if ("00000005".equalsIgnoreCase(event)) {
                text = R.string.about_parque;
                decoratorText = R.string.loading_sessions_parque;
                noSessions = R.string.no_sessions_parque;

            } else if ("00000006".equalsIgnoreCase(event)) {
                text = R.string.about_evento;
                decoratorText = R.string.loading_sessions_evento;
                noSessions = R.string.no_sessions_evento;

            } else if ("00000007".equalsIgnoreCase(event)) {
                text = R.string.about_concerto;
                decoratorText = R.string.loading_sessions_concerto;
                noSessions = R.string.no_sessions_concerto;

            } else if ("00000008".equalsIgnoreCase(event)) {
                text = R.string.about_circo;
                decoratorText = R.string.loading_sessions_circo;
                noSessions = R.string.no_sessions_circo;
            } else {
                text = R.string.about_movie;
                decoratorText = R.string.loading_sessions;
                noSessions = R.string.no_sessions_movie;
            }

            // With a date, loadMovie also saves it in Preferences. Without one, DateTask later
            // picks the first available day.
            if (date != null) {
                loadMovie(date);
            } else {
                loadMovie();
            }

            if (list != null) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            restart();
            finish();
        }
        NewRelic.startInteraction(this.getClass().getSimpleName());

    }

    /**
     * Must run after MovieTask has set movie. It tags the movie with the event type id and asks
     * for its dates in the preferred city and neighborhood, and DateTask handles the result.
     */
    private void loadDateService() {
        DateService service = new DateService();
        service.setDelegate(this);
        service.setTask(new DateTask());
        movie.setTipoEventoId(movieType);
        service.findDatesByMovie(movie, Preferences.getInstance(this).getCity(), Preferences.getInstance(this).getNeighborhood());
    }

    /**
     * Does the same as loadMovie(), but first records the date in the field and in Preferences.
     */
    private void loadMovie(Date date) {
        this.date = date;
        Preferences.getInstance(this).setDate(date);

        final MovieService service = new MovieService();
        service.setDelegate(this);
        service.setTask(new MovieTask());

        service.findMovieById(movieId);

        // Set before the dialog appears, so cancelling the dialog dismisses it, cancels the
        // request and closes the screen.
        decorator.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                decorator.progressDialog.dismiss();
                service.cancel();
                finish();
            }
        });

        decorator.startNetworkActivity(decoratorText);
    }

    /**
     * Leaves the date field as it is, null when called from onCreate, so DateTask picks the first
     * available day.
     */
    private void loadMovie() {

        final MovieService service = new MovieService();
        service.setDelegate(this);
        service.setTask(new MovieTask());
        service.findMovieById(movieId);

        decorator.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                decorator.progressDialog.dismiss();
                service.cancel();
                finish();
            }
        });

        decorator.startNetworkActivity(decoratorText);
    }

    @Override
    public void didFoundShows(List<Show> shows) {
        this.shows = shows;
    }

    @Override
    public void didNotFoundShows(Erro erro1) {
        this.erro1 = erro1;

        if (decorator == null) {
            decorator = new ActivityDecorator(MovieTheatersActivity.this);
        }

        decorator.stopNetworkActivity();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void didFoundMovies(List<Movie> movies) {
        this.movies = movies;
    }

    /**
     * Uses the date field. A set city field overrides the preferred city, and a null partner is
     * sent as an empty string.
     */
    private void loadShow() {
        Ingresso app = ((Ingresso) getApplicationContext());
        ShowService service = new ShowService();
        service.setDelegate(this);
        service.setTask(new ShowTask());
        service.findCinemasByMovieDate(this, date, movieId, movieType, city != null ? city : Preferences.getInstance(this).getCity(),
                Preferences.getInstance(this).getNeighborhood(), (app.getParceria() != null) ? app.getParceria() : "");
    }

    /**
     * Sends the same request for an explicit day without changing the date field.
     */
    private void loadShow(Date date) {

        Ingresso app = ((Ingresso) getApplicationContext());
        ShowService service = new ShowService();
        service.setDelegate(this);
        service.setTask(new ShowTask());
        service.findCinemasByMovieDate(this, date, movieId, movieType, city != null ? city : Preferences.getInstance(this).getCity(),
                Preferences.getInstance(this).getNeighborhood(), (app.getParceria() != null) ? app.getParceria() : "");
    }

    @Override
    public void didNotFoundMovies(Erro erro) {
        this.erro = erro;
        if (decorator == null) {
            decorator = new ActivityDecorator(MovieTheatersActivity.this);
        }
        decorator.stopNetworkActivity();
    }

    /**
     * Builds the list header with the title, poster, pre-order tag and event icon, and a play
     * button kept only for a YouTube or Dailymotion trailer. It also stores the chosen trailer URL
     * and type on the application object.
     */
    private View carregaView(Movie movie) {

        v = LayoutInflater.from(MovieTheatersActivity.this).inflate(R.layout.movie_cinema_header, null);

        v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        final AutoResizeTextView title = (AutoResizeTextView) v.findViewById(R.id.title);

        String movieTitle = movie.getName();
        title.setText(movieTitle);

        cartaz = (ImageView) v.findViewById(R.id.cartaz);

        // The poster is loaded only for a non-empty thumbnail URL; otherwise the layout's own
        // image stays.
        if (null != movie.getThumbnail() && !"".equals(movie.getThumbnail())) {

            cartaz.setTag(movie.getThumbnail());
            imageLoader.displayImage(movie.getThumbnail(), cartaz, options);

        }

        preOrderTag = (TextView) v.findViewById(R.id.pre_order_tag);

        if (movie.isPreOrder()) {
            preOrderTag.setVisibility(View.VISIBLE);
        } else {
            preOrderTag.setVisibility(View.GONE);
        }

        // Prefer the first YouTube trailer; otherwise keep the last one in the list
        for (int i = 0; i < movie.getTrailers().size(); i++) {

            // Trailers of types dailymotion, youtube, other stop at index 1, the youtube one.
            // Types dailymotion, other end on other, and the button is hidden below. An empty list
            // leaves both fields as they were, empty on first use.
            if ("youtube".equalsIgnoreCase(movie.getTrailers().get(i).getTipo())) {
                trailerURL = movie.getTrailers().get(i).getUrl();
                tipoTrailer = movie.getTrailers().get(i).getTipo();
                break;
            } else {

                trailerURL = movie.getTrailers().get(i).getUrl();
                tipoTrailer = movie.getTrailers().get(i).getTipo();
            }

        }

        btnPlay = (ImageButton) v.findViewById(R.id.btn_play);

        Ingresso app = ((Ingresso) getApplication());

        // The intent opened by the play button carries no extras; the trailer is kept only here on
        // the application object.
        app.setMovieURL(trailerURL);
        app.setTrailerType(tipoTrailer);

        ImageView icoEvent = (ImageView) v.findViewById(R.id.ico_event);
        icoEvent.setImageResource(app.getEventType().getIcoRes());

        try {

            // The button is wired only for these two types, compared ignoring case. Any other
            // type, including the empty default, hides it.
            if (tipoTrailer.equalsIgnoreCase("youtube") || tipoTrailer.equalsIgnoreCase("dailymotion")) {

                btnPlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MovieTheatersActivity.this, VideoPlayer.class);
                        MovieTheatersActivity.this.startActivity(intent);
                    }
                });

            } else {

                btnPlay.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            Toast.makeText(this, "Erro ao exibir o video", Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * The item label comes from text. If onCreate failed before setting it, unboxing the null
     * Integer throws and the catch leaves the menu without the item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            MenuItem m1 = menu.add(text);
            m1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem arg0) {
                    Intent it = new Intent(MovieTheatersActivity.this, DetailMovieActivity.class);
                    MovieTheatersActivity.this.startActivity(it);
                    // Plays a grow and shrink animation as the detail screen opens.
                    overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
                    return true;
                }
            });

            m1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void didFoundDates(List<Date> dates) {
        this.dates = dates;
    }

    @Override
    public void didNotFoundDates(Erro erro) {

    }

    /**
     * Each tab gets an empty TextView set to GONE, so selecting a tab shows no content.
     */
    @Override
    public View createTabContent(String tag) {
        TextView tv = new TextView(this);
        tv.setText("");
        tv.setVisibility(View.GONE);
        return tv;
    }


    @Override
    public void didFoundUser(UserSession userSession) {

        if (decorator == null) {
            decorator = new ActivityDecorator(MovieTheatersActivity.this);
        }

        decorator.stopNetworkActivity();
    }

    @Override
    public void didNotFoundUser(Erro erro) {
        // Keeps the error for MovieTheaterHandler and closes the dialog.
        erroUser = erro;
        decorator.stopNetworkActivity();

    }

    /**
     * Turns the stored login error into a message: id 0 shows no_network_found, id 17 shows
     * erro17, and any other id shows the error's own text. It ignores the message contents, so
     * erroUser must be set before a message is sent.
     */
    public class MovieTheaterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (erroUser.getId() == 0)
                errorView.callView(R.string.no_network_found);
            else if (erroUser.getId() == 17)
                errorView.callView(R.string.erro17);
            else
                errorView.callView(erroUser.getName(MovieTheatersActivity.this));

        }
    }

    @Override
    public void didFoundVideo(String videoUrl) {

        String video = videoUrl;

        video.getBytes();
    }

    @Override
    public void didFoundVideo(Erro erro) {

    }

    /**
     * Sends one "acessou-espetaculo" tracking event built from the preferred city, the event type,
     * the partner and the movie stored on the application object.
     */
    public void callEventsDito() {

        try {
            DitoSDK.configure(this, "YOUR_DITO_API_KEY",
                    "YOUR_DITO_API_SECRET");

            // Only the user id is passed; the other credential fields are null.
            DitoCredentials details = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);

            JsonObject jo = new JsonObject();

            City preferredCity = Preferences.getInstance(this).getCity();
            Ingresso app = ((Ingresso) MovieTheatersActivity.this.getApplication());
            Movie movie = app.getMovie();

            app.getTheater();

            EventType eventType = app.getEventType();

            jo.addProperty("action", "acessou-espetaculo");
            // data holds JSON written as text, so addProperty stores it as a single string value,
            // not a nested object. Only the synopsis has newlines removed and quotes escaped.
            // Other values go in as they are, a null one appears as the word null, and most keys
            // are sent empty. A null synopsis throws, and since only DitoSDKException is caught
            // here, that reaches MovieTask's catch.
            jo.addProperty("data", "{\n" + "        \"uf\": \"" + preferredCity.getUf() + "\",\n" + "        \"cidade\": \""
                    + preferredCity.getName() + "\",\n" + "        \"parceria\": \"" + app.getParceria() + "\",\n"
                    + "        \"categoria\": \"" + eventType.getNome() + "\",\n" + "        \"palavra-chave\": \"\",\n"
                    + "        \"espetaculo\": \"" + movie.getName() + "\",\n" + "        \"genero\": \"" + movie.getGenre()
                    + "\",\n" + "        \"sinopse\": \"" + movie.getSynopsis().replace("\n", "").replace("\"", "\\\"") + "\",\n"
                    + "        \"classificacao\": \"" + movie.getStringRating() + "\",\n" + "        \"avaliacoes\": \""
                    + movie.getAvaliacao() + "\",\n" + "        \"trailer\": \"" + "" + "\",\n"
                    + "        \"trailerExt\": \"\",\n" + "        \"imgHorizontal\": \"" + movie.getThumbnail() + "\",\n"
                    + "        \"imgVertical\": \"" + movie.getPoster() + "\",\n" + "        \"dtEstreia\": \"\",\n"
                    + "        \"distribuidor\": \"\",\n" + "        \"local\": \"\",\n" + "        \"bairro\": \"\",\n"
                    + "        \"vlInteira\": \"\",\n" + "        \"vlTaxa\": \"\",\n" + "        \"dtSessao\": \"\",\n"
                    + "        \"hrSessao\": \"\",\n" + "        \"tpLegenda\": \"" + movie.getTipoLegenda() + "\",\n"
                    + "        \"vlTotIng\": \"\",\n" + "        \"bomboniere\": \"\",\n" + "        \"setor\": \"\",\n"
                    + "        \"qtdIngresso\": \"\",\n" + "        \"tpEntrega\": \"\",\n"
                    + "        \"tpIngresso\": \"\",\n" + "        \"cupom\": \"\",\n" + "        \"lugar\": \"\",\n"
                    + "        \"formaPgto\": \"\",\n" + "        \"bandeira\": \"\"\n" + "    }");

            DitoSDK.track(details, jo, null);

        } catch (DitoSDKException e) {

            e.getMessage();
        }
    }

}
