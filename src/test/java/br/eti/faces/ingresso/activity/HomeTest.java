package br.eti.faces.ingresso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.eti.faces.ingresso.Await;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.MovieHighlights;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home of the stored city: its event types, the banner, one row per type, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HighlightsActivity home;

    static final int[] ROWS = {R.id.listview_movie, R.id.listview_teatro, R.id.listview_show, R.id.listview_esporte,
            R.id.listview_eventos, R.id.listview_concertos, R.id.listview_circo};

    @Before
    public void openHome() throws Exception {
        LauncherTest.storeCity(app, "2", "São Paulo");
        Preferences.getInstance(app).setShowOverlay(false);
        LauncherTest.launch(app);
        home = Robolectric.buildActivity(HighlightsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private boolean loaded(int... rows) {
        for (int row : rows) {
            if (((HorizontalListView) home.findViewById(row)).getAdapter() == null) {
                return false;
            }
        }
        return ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null;
    }

    /** The screen the app started last, checked to be this one. */
    static Intent next(Class<?> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A finger down and up on the item, as a user taps it. */
    static void tap(View list, View item) {
        long t = SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeShowsTheCitysTypesBannerAndRowsAndOpensTheirScreens() throws Exception {
        Await.until(() -> loaded(ROWS));
        assertEquals("São Paulo", ((TextView) home.findViewById(R.id.title_toolbar)).getText().toString());
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
        assertTrue(banner.getAdapter().getCount() > 2);
        // The banner moves on by itself after 20 seconds, then every 7 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(2, banner.getCurrentItem());
        for (int layout : new int[] {R.id.movielayout, R.id.theaterlayout, R.id.showlayout, R.id.esportelayout,
                R.id.eventoslayout, R.id.concertoslayout, R.id.circolayout}) {
            assertEquals(View.VISIBLE, home.findViewById(layout).getVisibility());
        }

        HorizontalListView movies = (HorizontalListView) home.findViewById(R.id.listview_movie);
        MovieHighlights first = (MovieHighlights) movies.getAdapter().getItem(0);
        assertEquals(first.getDescricao(), ((TextView) movies.getChildAt(0).findViewById(R.id.movieNameLabel)).getText().toString());
        tap(movies, movies.getChildAt(0));
        assertEquals(first.getValorpai(), next(MovieTheatersActivity.class).getStringExtra("movieId"));

        home.findViewById(R.id.linearTeatro).performClick();
        assertEquals("00000002", next(TheatersActivity.class).getStringExtra("paramhighlights"));
        home.findViewById(R.id.verTodosShows).performClick();
        assertEquals("00000003", next(MoviesActivity.class).getStringExtra("paramhighlights"));
        assertEquals("00000003", ((Ingresso) app).getEventType().getId());
    }

    @Test
    public void withAPartnershipOnlyTheCinemaRowShows() throws Exception {
        Preferences.getInstance(app).setParceria("parceiro");
        home = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
        Await.until(() -> loaded(R.id.listview_movie));
        assertEquals(View.VISIBLE, home.findViewById(R.id.movielayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.theaterlayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.circolayout).getVisibility());
    }
}
