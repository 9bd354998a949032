/*
 * Drives the app's start-up under Robolectric, one screen at a time. It starts the launcher
 * activity, then opens each activity the app asks for in turn, checking that it is the expected
 * one. It waits through Await for data loaded off the main thread, and saves each screen as a PNG.
 * The calls to open must follow the order in which the app starts its screens, because each call
 * takes the next recorded start.
 */
package br.eti.faces.ingresso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.model.City;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric plays the host and starts the app from its launcher against the
 * stand-in server. On a first start the launcher opens the city choice (target/start-1-cities.png); the
 * city named by -Dstart.city (default São Paulo) is chosen as a user would, the ad is closed and the
 * home of that city is drawn to target/start-2-home.png. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next activity start Robolectric recorded and fails unless it names the expected
     * class; with no start recorded the intent is null and the call throws. setup runs the
     * activity through its create, start and resume steps.
     */
    private Activity open(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void draw(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out at its current size. This relies on the window
        // already having a size, since createBitmap throws for a zero width or height.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: wrote " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is resolved from the package manager, so the app's first screen comes from
        // its manifest rather than being named here.
        Robolectric.buildActivity(activity(launch), launch).setup();

        Activity cities = open(br.eti.faces.ingresso.activity.CityMenuActivity.class);
        final ListView list = (ListView) cities.findViewById(R.id.list);
        // The city list is filled in the background; drawing before the adapter is set would
        // capture an empty list.
        Await.until(() -> list.getAdapter() != null);
        draw(cities, "start-1-cities.png");

        // The name must match exactly, case included; a name that matches no city means nothing is
        // clicked, and the next open finds no started activity.
        String wanted = System.getProperty("start.city", "São Paulo");
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((City) adapter.getItem(i)).getName().equals(wanted)) {
                // getView with no recycled view builds a fresh row, whose nameLL click listener
                // does what a tap on the list would. The loop does not stop at the first match, so
                // every row with that name is clicked.
                adapter.getView(i, null, list).findViewById(R.id.nameLL).performClick();
            }
        }
        // Choosing a city opens the ad screen first; closing it leads to the home screen.
        open(br.eti.faces.ingresso.activity.InterstitialAdActivity.class).findViewById(R.id.close_banner).performClick();

        final Activity home = open(br.eti.faces.ingresso.activity.HighlightsActivity.class);
        // The home screen counts as loaded once both horizontal lists have adapters.
        Await.until(() -> ((HorizontalListView) home.findViewById(R.id.listview_movie)).getAdapter() != null
                && ((HorizontalListView) home.findViewById(R.id.listview_teatro)).getAdapter() != null);
        // Forty rounds of one looper idle plus 50 ms each give at least two seconds for later
        // background results to reach the screen before it is drawn; Await.until with a condition
        // that is always true idles the looper once and returns.
        for (int i = 0; i < 40; i++) {
            Await.until(() -> true);
            Thread.sleep(50);
        }
        draw(home, "start-2-home.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(Intent launch) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException if the launcher's class cannot be loaded;
        // the cast is unchecked.
        return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    }
}
