package br.eti.faces.ingresso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher the manifest declares opens the city choice or the home of the stored city. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the host does: the package's launch intent. */
    static MainActivity launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    public static void storeCity(Application app, String id, String name) {
        City city = new City();
        city.setId(id);
        city.setName(name);
        city.setUf("SP");
        Preferences.getInstance(app).setCity(city);
    }

    private String next() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void withoutACityTheLauncherOpensTheCityChoice() throws Exception {
        MainActivity main = launch(app);
        assertEquals(CityMenuActivity.class.getName(), next());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withACityTheLauncherOpensItsHomeWithTheHelpOverlayOnlyTheFirstTime() throws Exception {
        storeCity(app, "2", "São Paulo");
        launch(app);
        assertEquals(TransparentActivity.class.getName(), next()); // on top of the home
        assertEquals(HighlightsActivity.class.getName(), next());

        TransparentActivity overlay = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        overlay.findViewById(R.id.overlay).performClick();
        assertTrue(overlay.isFinishing());

        launch(app);
        assertEquals(HighlightsActivity.class.getName(), next());
        assertNull(next());
    }
}
