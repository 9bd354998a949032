package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.HorizontalListView;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.MovieHighlights;
import br.eti.faces.ingresso.model.TeatroHighlights;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AccountService;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.IAccountService;
import br.eti.faces.ingresso.service.IAuthService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The privacy terms on the home and the settings' city and neighbourhood, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPrivacyTest {

	private final AccScreens acc = new AccScreens();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void storeCity() {
		City city = new City();
		city.setId("2");
		city.setName("São Paulo");
		Preferences.getInstance(app).setCity(city);
		Preferences.getInstance(app).setShowOverlay(false);
	}

	@Test
	public void aNeighbourhoodChosenInTheSettingsNarrowsTheHomeUntilTheCityChanges() {
		CreditCardMenuActivity host = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class, acc.menu(host, R.string.config)).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.list);
		assertEquals("São Paulo", text(rows.getAdapter().getView(0, null, rows), R.id.settingValue));
		shadowOf(rows).performItemClick(0);
		Intent cityChoice = shadowOf(settings).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), cityChoice.getComponent().getClassName());

		shadowOf(rows).performItemClick(1);
		acc.settle();
		ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(3, names.getAdapter().getCount());
		assertEquals("Pinheiros", names.getAdapter().getItem(1));
		shadowOf(names).performItemClick(1);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Pinheiros", text(row, R.id.settingValue));
		assertEquals(View.VISIBLE, row.findViewById(R.id.settingMessage).getVisibility());
		assertEquals("10", Preferences.getInstance(app).getNeighborhood().getId());
		// Pinheiros has no theatre: the rows after it still show their own events.
		assertEquals(List.of("Banda Aurora ao Vivo"), row(home(), R.id.listview_show));

		CityActivity cities = Robolectric.buildActivity(CityActivity.class, cityChoice).setup().get();
		acc.settle();
		ListView list = (ListView) cities.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.nameLL).performClick();
		assertEquals("", Preferences.getInstance(app).getNeighborhood().getId());
		// Both films again, in the order of their next sessions, which the hour decides
		List<String> films = row(home(), R.id.listview_movie);
		Collections.sort(films);
		assertEquals(List.of("O Grande Voo", "Risos em Família"), films);
	}

	private HighlightsActivity home() {
		HighlightsActivity home = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
		acc.settle();
		return home;
	}

	private static List<String> row(HighlightsActivity home, int id) {
		HorizontalListView row = (HorizontalListView) home.findViewById(id);
		List<String> names = new ArrayList<String>();
		for (int i = 0; row.getAdapter() != null && i < row.getAdapter().getCount(); i++) {
			Object item = row.getAdapter().getItem(i);
			names.add(item instanceof MovieHighlights ? ((MovieHighlights) item).getDescricao() : ((TeatroHighlights) item).getDescricao());
		}
		return names;
	}

	@Test
	public void theHomeAsksForThePrivacyTermsUntilTheyAreAccepted() {
		String email = "termos" + System.nanoTime() + "@tickets.example";
		Account account = new Account();
		account.setName("Teresa Termos");
		account.setLogin(email);
		account.setPassWord("segredo123");
		account.setCpf(AccScreens.newCpf());
		account.setGenre("F");
		account.setPrivacyPolicy("false");
		AccountService accounts = new AccountService();
		accounts.setDelegate(new IAccountService() {
			public void didFoundAccounts(List<Account> found) {}
			public void didNotFoundAccounts(Erro error) {}
		});
		accounts.addAccount(account);
		acc.settle();
		login(email);
		assertEquals("false", UserSession.getPrivacyPolicy(app));

		HighlightsActivity home = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
		acc.settle();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(terms.findViewById(R.id.text_privacy_dialog));
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		acc.settle();
		assertFalse(terms.isShowing());
		assertEquals("true", UserSession.getPrivacyPolicy(app));

		login(email);
		assertEquals("true", UserSession.getPrivacyPolicy(app));
	}

	private void login(String email) {
		AuthService auth = new AuthService();
		auth.setDelegate(new IAuthService() {
			public void didFoundUser(UserSession user) {}
			public void didNotFoundUser(Erro erro) {}
		});
		auth.authUser(app, email, "segredo123", "", "");
		acc.settle();
		assertEquals(email, UserSession.getLogin(app));
	}
}
