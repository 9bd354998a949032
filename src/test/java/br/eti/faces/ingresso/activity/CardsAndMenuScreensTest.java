package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.title;
import static br.eti.faces.ingresso.activity.AccScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.model.Creditcard;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Saved cards and the side menu's about, privacy, store and customer-service entries. */
@RunWith(RobolectricTestRunner.class)
public class CardsAndMenuScreensTest {

	private final AccScreens acc = new AccScreens();

	@Test
	public void cardsAreAddedMadePreferredAndDeleted() {
		CreditCardMenuActivity first = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		CreditCardMenuActivity cards = Robolectric.buildActivity(CreditCardMenuActivity.class, acc.menu(first, R.string.select_creditcard)).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.list);
		assertEquals("Você não possui cartão cadastrado!", text(list.getAdapter().getView(0, null, list), R.id.settingValue));

		addCard(cards, "4111111111111111");
		addCard(cards, "5555555555554444");
		cards = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		list = (ListView) cards.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("**** **** **** 1111", text(list.getAdapter().getView(0, null, list), R.id.settingValue));
		assertEquals("4111111111111111", DBHelper.getInstance(cards).getPreferredCreditcard().getCreditNumber());

		contextMenu(cards, list, 1, R.string.acc_menu_preferred);
		assertEquals("5555555555554444", DBHelper.getInstance(cards).getPreferredCreditcard().getCreditNumber());
		assertTrue(cards.isFinishing());

		cards = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		list = (ListView) cards.findViewById(R.id.list);
		contextMenu(cards, list, 1, R.string.acc_menu_delete);
		List<Creditcard> left = DBHelper.getInstance(cards).getCreditCards();
		assertEquals(1, left.size());
		assertEquals("4111111111111111", DBHelper.getInstance(cards).getPreferredCreditcard().getCreditNumber());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aboutAndPrivacyShowTheirTexts() {
		CreditCardMenuActivity host = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, acc.menu(host, R.string.about_us)).setup().get();
		assertEquals(about.getString(R.string.about_us), title(about));
		assertTrue(text(about, R.id.about_text).startsWith("A Ingresso.com é uma empresa de venda de ingressos"));

		PrivacySecurityActivity privacy = Robolectric.buildActivity(PrivacySecurityActivity.class, acc.menu(host, R.string.privacy_title)).setup().get();
		assertEquals(privacy.getString(R.string.privacy_title), title(privacy));
		assertTrue(text(privacy, R.id.about_text).startsWith("POLÍTICA DE PRIVACIDADE E SEGURANÇA"));
	}

	@Test
	public void theStoreOpensOnlyWhereAStoreAppAnswers() {
		CreditCardMenuActivity host = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		assertNull(acc.menu(host, R.string.menu_rate_app));

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.eti.faces.ingresso"));
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new ActivityInfo();
		storeApp.activityInfo.packageName = "store.example";
		storeApp.activityInfo.name = "store.example.Details";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);
		Intent started = acc.menu(host, R.string.menu_rate_app);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(store.getData(), started.getData());
	}

	@Test
	public void customerServiceLoadsItsPage() {
		CreditCardMenuActivity host = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, acc.menu(host, R.string.menu_atendimento)).setup().get();
		assertEquals("https://atendimento.example", shadowOf((WebView) page.findViewById(R.id.webview_ingresso)).getLastLoadedUrl());
	}

	/** The new-card screen the list's button opens, filled and saved. */
	private void addCard(CreditCardMenuActivity cards, String number) {
		cards.findViewById(R.id.btnNewCreditCard).performClick();
		NewCreditCardMenuActivity form = Robolectric.buildActivity(NewCreditCardMenuActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
		acc.settle();
		type(form, R.id.editnumber, number);
		type(form, R.id.editholder, "MARIA CLIENTE");
		form.findViewById(R.id.save).performClick();
		assertTrue(form.isFinishing());
	}

	/** A tap on the row opens the context menu; the entry with this title is chosen. */
	private void contextMenu(CreditCardMenuActivity cards, ListView list, int position, int title) {
		shadowOf(list).performItemClick(position);
		acc.settle();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = ((android.app.AlertDialog) menu).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(cards.getString(title))) {
				shadowOf(items).performItemClick(i);
				acc.settle();
				return;
			}
		}
		throw new AssertionError("no context entry " + cards.getString(title));
	}
}
