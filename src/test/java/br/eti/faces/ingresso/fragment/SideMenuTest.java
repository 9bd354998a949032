package br.eti.faces.ingresso.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.Await;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.AboutUsActivity;
import br.eti.faces.ingresso.activity.AccountActivity;
import br.eti.faces.ingresso.activity.ConfigActivity;
import br.eti.faces.ingresso.activity.CreditCardMenuActivity;
import br.eti.faces.ingresso.activity.HighlightsActivity;
import br.eti.faces.ingresso.activity.PrivacySecurityActivity;
import br.eti.faces.ingresso.activity.RecentOrderActivity;
import br.eti.faces.ingresso.activity.TheatersActivity;
import br.eti.faces.ingresso.activity.WebViewActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.activity.LauncherTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu of the base screen; each entry starts its screen, and the categories follow the city's event types. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HighlightsActivity home;

    @Before
    public void openHome() {
        LauncherTest.storeCity(app, "2", "São Paulo");
        home = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
    }

    private List<String> entries() {
        LinearLayout menu = (LinearLayout) home.findViewById(R.id.menu_list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            texts.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private Intent click(String entry) {
        LinearLayout menu = (LinearLayout) home.findViewById(R.id.menu_list);
        menu.getChildAt(entries().indexOf(entry)).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private void opens(String entry, Class<?> screen) {
        assertEquals(entry, screen.getName(), click(entry).getComponent().getClassName());
    }

    @Test
    public void everyEntryStartsItsScreen() {
        opens("Destaques", HighlightsActivity.class);
        String[][] categories = {{"Cinema", "00000001"}, {"Teatro", "00000002"}, {"Shows", "00000003"}, {"Esportes", "00000004"},
                {"Eventos", "00000006"}, {"Concertos", "00000007"}, {"Circo", "00000008"}};
        for (String[] category : categories) {
            Intent intent = click(category[0]);
            assertEquals(TheatersActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(category[1], intent.getStringExtra("paramhighlights"));
            assertEquals(category[1], ((Ingresso) app).getEventType().getId());
        }
        opens(app.getString(R.string.account), AccountActivity.class);
        opens(app.getString(R.string.select_creditcard), CreditCardMenuActivity.class);
        opens(app.getString(R.string.meus_pedidos), RecentOrderActivity.class);
        opens(app.getString(R.string.config), ConfigActivity.class);
        opens(app.getString(R.string.menu_atendimento), WebViewActivity.class);
        opens(app.getString(R.string.about_us), AboutUsActivity.class);
        opens(app.getString(R.string.privacy_title), PrivacySecurityActivity.class);
        assertNull(click(app.getString(R.string.menu_categories)));

        // The store page opens only when some app can show it.
        assertNull(click(app.getString(R.string.menu_rate_app)));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        assertEquals(market.getData(), click(app.getString(R.string.menu_rate_app)).getData());
    }

    @Test
    public void withAPartnershipTheMenuKeepsOnlyCinemaOnceTheHomeHasLoaded() throws Exception {
        Preferences.getInstance(app).setParceria("parceiro");
        home = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
        Await.until(() -> !entries().contains("Teatro"));
        assertEquals(entries().indexOf("Cinema"), entries().indexOf(app.getString(R.string.menu_categories)) + 1);
        assertEquals(entries().indexOf(app.getString(R.string.menu_my_account)), entries().indexOf("Cinema") + 1);
    }
}
