package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.Await.until;
import static br.eti.faces.ingresso.activity.AccScreens.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.model.Comments;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.widget.FavoriteCheckBox;
import br.eti.faces.ingresso.widget.adapter.MovieExpandableListAdapter;
import br.eti.faces.ingresso.widget.adapter.TheaterExpandableListAdapter;
import br.eti.faces.ingresso.util.Data;

import com.google.android.youtube.player.YouTubePlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The catalogue screens against the stand-in server, opened as the home screen and the side menu open them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private final Ingresso app = (Ingresso) RuntimeEnvironment.getApplication();

    /** The stored city, and the type the home screen and the side menu set before they open a catalogue screen. */
    @Before
    public void cityAndType() {
        LauncherTest.storeCity(app, "2", "São Paulo");
        EventType event = new EventType();
        event.setId(EventType.ID_CINEMA);
        event.setNome(EventType.NOME_CINEMA);
        app.setEventType(event);
    }

    private static Intent highlights(Class<?> screen, String type) {
        Bundle b = new Bundle();
        b.putString("paramhighlights", type);
        b.putSerializable("date", new Date());
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(b);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first toolbar action, as a user taps it. */
    private static void menu(Activity screen) throws Exception {
        final Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        until(() -> menu.size() > 0);
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    }

    private static Date tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** A film's sessions for tomorrow, opened as the home screen opens them. */
    private MovieTheatersActivity openFilm(String id) throws Exception {
        Bundle b = new Bundle();
        b.putSerializable("date", tomorrow());
        b.putString("movieId", id);
        b.putString("movieType", "Cinema");
        final MovieTheatersActivity screen = open(MovieTheatersActivity.class, new Intent(app, MovieTheatersActivity.class).putExtras(b));
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        until(() -> list.getExpandableListAdapter() instanceof MovieExpandableListAdapter);
        return screen;
    }

    private Theater pinheiros() {
        Theater theater = new Theater();
        theater.setId("00000101");
        theater.setName("Cine Pinheiros");
        return theater;
    }

    @Test
    public void venuesOfTheTypeListFavouritesFirstAndOpenTheirSessions() throws Exception {
        Theater centro = new Theater();
        centro.setId("00000102");
        centro.setName("Cine Centro");
        DBHelper.getInstance(app).addPreferredTheater(centro);
        TheatersActivity screen = Robolectric.buildActivity(TheatersActivity.class, highlights(TheatersActivity.class, "00000001")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Cine Centro", ((Theater) list.getAdapter().getItem(0)).getName());
        assertEquals("Cine Pinheiros", ((Theater) list.getAdapter().getItem(1)).getName());
        list.performItemClick(list.getChildAt(1), 1, 0);
        Theater chosen = HomeTest.next(TheaterSessionsActivity.class).getParcelableExtra("theater");
        assertEquals("00000101", chosen.getId());
        assertEquals("00000101", app.getTheater().getId());
    }

    @Test
    public void showsOfTheTypeOpenTheirSessionsAndTheSpinnerTheVenues() throws Exception {
        MoviesActivity screen = open(MoviesActivity.class, highlights(MoviesActivity.class, "00000001"));
        final GridView grid = (GridView) screen.findViewById(R.id.grid);
        until(() -> grid.getAdapter() != null);

        HashSet<String> names = new HashSet<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Movie) grid.getAdapter().getItem(i)).getName());
        }
        assertEquals(new HashSet<String>(Arrays.asList("O Grande Voo", "Noite Fria", "Risos em Família", "Estrela Distante")), names);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sessions = HomeTest.next(MovieTheatersActivity.class);
        assertEquals(((Movie) grid.getAdapter().getItem(0)).getId(), sessions.getStringExtra("movieId"));
        assertTrue(sessions.getSerializableExtra("date") instanceof Date);

        ((Spinner) screen.findViewById(R.id.spinner_nav_sub)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        HomeTest.next(TheatersActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFilmsSessionsAreThoseOfTheChosenDateAndASessionAsksForTheLogin() throws Exception {
        MovieTheatersActivity screen = openFilm("00001001");
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        MovieExpandableListAdapter adapter = (MovieExpandableListAdapter) list.getExpandableListAdapter();

        assertEquals(1, adapter.getGroupCount());
        assertEquals("Cine Pinheiros", ((Theater) adapter.getGroup(0)).getName());
        assertEquals(2, adapter.getChildrenCount(0));
        String day = Data.getddMMyyyy(tomorrow());
        for (int room = 0; room < 2; room++) {
            for (MovieSession session : ((Room) adapter.getChild(0, room)).getSessions()) {
                assertEquals(day, Data.getddMMyyyy(session.getDate()));
            }
        }
        View child = adapter.getChildView(0, 0, false, null, list);
        GridView times = (GridView) child.findViewById(R.id.gridMovieTheaterButtons);
        times.performItemClick(null, 0, 0);
        HomeTest.next(AccountActivity.class);

        Toolbar bar = (Toolbar) screen.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) AccScreens.tap(bar.getChildAt(i));
        }
        assertTrue("the back arrow leaves the sessions", screen.isFinishing());
    }

    @Test
    public void aFilmWithoutSessionsOnTheDayAlertsAndThenListsItsFirstDate() throws Exception {
        Bundle b = new Bundle();
        b.putSerializable("date", tomorrow());
        b.putString("movieId", "00001004");
        MovieTheatersActivity screen = open(MovieTheatersActivity.class, new Intent(app, MovieTheatersActivity.class).putExtras(b));
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && list.getExpandableListAdapter() != null);
        assertEquals(screen.getString(R.string.not_movies_for_date), message());
        assertEquals(screen.getString(R.string.erro_3), ((Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("message"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> list.getExpandableListAdapter() instanceof MovieExpandableListAdapter);
        MovieExpandableListAdapter adapter = (MovieExpandableListAdapter) list.getExpandableListAdapter();
        assertEquals("Cine Centro", ((Theater) adapter.getGroup(0)).getName());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals(Data.getddMMyyyy(first.getTime()), Data.getddMMyyyy(((Room) adapter.getChild(0, 0)).getSessions().get(0).getDate()));
    }

    @Test
    public void aVenuesSessionsAreListedByDateAndItsDetailsOpen() throws Exception {
        app.setTheater(pinheiros());
        Bundle b = new Bundle();
        b.putParcelable("theater", pinheiros());
        TheaterSessionsActivity screen = open(TheaterSessionsActivity.class, new Intent(app, TheaterSessionsActivity.class).putExtras(b));
        final HorizontalListView dates = (HorizontalListView) screen.findViewById(R.id.horizontalList);
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        until(() -> list.getExpandableListAdapter() instanceof TheaterExpandableListAdapter);
        assertTrue(dates.getAdapter().getCount() >= 6);

        // The second date has every session of the day still to come.
        HomeTest.tap(dates, dates.getChildAt(1));
        until(() -> list.getExpandableListAdapter() instanceof TheaterExpandableListAdapter);
        TheaterExpandableListAdapter adapter = (TheaterExpandableListAdapter) list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("O Grande Voo", ((TextView) adapter.getGroupView(0, false, null, list).findViewById(R.id.theaterNameLabel)).getText().toString());
        assertEquals("Risos em Família", ((TextView) adapter.getGroupView(1, false, null, list).findViewById(R.id.theaterNameLabel)).getText().toString());

        // A tap on the row beside the show's name expands it to its rooms and times; a time goes on to buying.
        View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)) - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float x = row.getRight() - 5, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.isGroupExpanded(0));
        View room = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)) - list.getFirstVisiblePosition());
        GridView times = (GridView) room.findViewById(R.id.gridMovieTheaterButtons);
        assertTrue(times.getAdapter().getCount() > 0);
        times.performItemClick(null, 0, 0);
        HomeTest.next(AccountActivity.class);

        menu(screen);
        Theater venue = HomeTest.next(TheaterDetailActivity.class).getParcelableExtra("theater");
        assertEquals("00000101", venue.getId());
    }

    @Test
    public void aVenuesDetailsShowItsPermitsAndTheStarKeepsItAFavourite() throws Exception {
        Bundle b = new Bundle();
        b.putParcelable("theater", pinheiros());
        TheaterDetailActivity screen = open(TheaterDetailActivity.class, new Intent(app, TheaterDetailActivity.class).putExtras(b));
        final TextView name = (TextView) screen.findViewById(R.id.cinema);
        until(() -> name.getText().length() > 0);

        assertEquals("Cine Pinheiros", name.getText().toString());
        assertEquals("Auto de Vistoria do Corpo de Bombeiros", ((TextView) screen.findViewById(R.id.txtbomb)).getText().toString());
        assertEquals("Alvará de Funcionamento", ((TextView) screen.findViewById(R.id.txtdoc)).getText().toString());
        LinearLayout bomb = (LinearLayout) screen.findViewById(R.id.linear_bomb);
        // Each room: its name, the number and the validity.
        assertEquals(6, bomb.getChildCount());
        assertTrue(((TextView) bomb.getChildAt(1)).getText().toString().endsWith("AVCB-0101001"));
        assertTrue(((TextView) ((LinearLayout) screen.findViewById(R.id.linear_doc)).getChildAt(4)).getText().toString().endsWith("ALV-0101002"));
        // The host's Geocoder answers nothing (it times out), so the map says so.
        assertEquals(screen.getString(R.string.address_with_problem), message());

        FavoriteCheckBox star = (FavoriteCheckBox) screen.findViewById(R.id.favorito);
        star.performClick();
        assertTrue(star.isChecked());
        assertTrue(DBHelper.getInstance(app).isPreferred("00000101"));
        star.performClick();
        assertFalse(DBHelper.getInstance(app).isPreferred("00000101"));
    }

    @Test
    public void aFilmsDetailsShowItsScoreAndReviews() throws Exception {
        menu(openFilm("00001001"));
        DetailMovieActivity screen = open(DetailMovieActivity.class, HomeTest.next(DetailMovieActivity.class));
        final ListView list = (ListView) screen.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);

        assertEquals("O Grande Voo", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(3f, ((RatingBar) screen.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
        // The header, then the reviews, the newest first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("João Pereira", ((Comments) list.getAdapter().getItem(1)).getNome());
        assertEquals("Boa animação, roteiro simples.", ((Comments) list.getAdapter().getItem(1)).getDescricao());
        assertEquals("Maria Cliente", ((Comments) list.getAdapter().getItem(2)).getNome());
    }

    @Test
    public void aReviewIsRefusedWithoutLoginAndSentWithIt() throws Exception {
        Movie film = new Movie();
        film.setId("00001003");
        app.setMovie(film);
        DetailMovieActivity detail = open(DetailMovieActivity.class, new Intent(app, DetailMovieActivity.class));
        menu(detail);
        assertEquals(detail.getString(R.string.please_login), message());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        final String[] signature = new String[1];
        new AuthService() {{
            setDelegate(new IAuthService() {
                public void didFoundUser(UserSession session) { signature[0] = UserSession.getSignature(RuntimeEnvironment.getApplication()); }
                public void didNotFoundUser(Erro erro) { signature[0] = ""; }
            });
        }}.authUser(app, "cliente@tickets.example", "senha123", "", "");
        until(() -> signature[0] != null);
        menu(detail);
        RateActivity rate = open(RateActivity.class, HomeTest.next(RateActivity.class));
        ((RatingBar) rate.findViewById(R.id.ratingRate)).setRating(4);
        ((TextView) rate.findViewById(R.id.txtAlaviacao)).setText("Muito bom.");
        rate.findViewById(R.id.buttonAvaliar).performClick();
        until(() -> rate.getString(R.string.sended_rate).equals(message()));
    }

    @Test
    public void theTrailerScreenPlaysTheFilmsYoutubeId() throws Exception {
        MovieTheatersActivity film = openFilm("00001001");
        ExpandableListView list = (ExpandableListView) film.findViewById(R.id.list);
        list.findViewById(R.id.btn_play).performClick();
        VideoPlayer player = open(VideoPlayer.class, HomeTest.next(VideoPlayer.class));
        assertEquals(View.VISIBLE, player.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.daily_view).getVisibility());

        final String[] loaded = new String[1];
        player.onInitializationSuccess(null, new YouTubePlayer() {
            public void loadVideo(String videoId) { loaded[0] = videoId; }
        }, false);
        assertEquals("trailer00001001", loaded[0]);
    }
}
