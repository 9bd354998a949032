package br.eti.faces.ingresso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.eti.faces.ingresso.Await;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city list from the server, the choice stored, the ad, then the home of that city. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void choosingACityStoresItAndOpensItsHomeAfterTheAd() throws Exception {
        LauncherTest.launch(app);
        Intent choice = shadowOf(app).getNextStartedActivity();
        CityMenuActivity cities = Robolectric.buildActivity(CityMenuActivity.class, choice).setup().get();
        final ListView list = (ListView) cities.findViewById(R.id.list);
        Await.until(() -> list.getAdapter() != null);

        ListAdapter adapter = list.getAdapter();
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((City) adapter.getItem(i)).getName();
        }
        assertEquals("[R, Rio de Janeiro, S, São Paulo]", java.util.Arrays.toString(shown));

        adapter.getView(1, null, list).findViewById(R.id.nameLL).performClick();
        assertEquals("3", Preferences.getInstance(app).getCity().getId());
        assertTrue(cities.isFinishing());

        Intent ad = shadowOf(app).getNextStartedActivity();
        InterstitialAdActivity interstitial = Robolectric.buildActivity(InterstitialAdActivity.class, ad).setup().get();
        interstitial.findViewById(R.id.close_banner).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HighlightsActivity.class.getName(), home.getComponent().getClassName());

        HighlightsActivity highlights = Robolectric.buildActivity(HighlightsActivity.class, home).setup().get();
        assertEquals("Rio de Janeiro", ((TextView) highlights.findViewById(R.id.title_toolbar)).getText().toString());
    }
}
