package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.keys;
import static br.eti.faces.ingresso.activity.AccScreens.message;
import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.service.IShowService;
import br.eti.faces.ingresso.service.ShowService;
import br.eti.faces.ingresso.task.DownloadTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Recover the e-mail and the password by CPF, new account and my orders with their saved tickets, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private final AccScreens acc = new AccScreens();
	private final Context app = RuntimeEnvironment.getApplication();
	private List<Show> shows;

	@Test
	public void anAccountIsRefusedWithoutANameAndWithAKnownEmailThenCreatedAndLogsIn() {
		NewAccountActivity form = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
		String cpf = AccScreens.newCpf(), email = "c" + cpf + "@tickets.example";
		type(form, R.id.rg, "123456789");
		type(form, R.id.cpf, cpf);
		type(form, R.id.login, "cliente@tickets.example");
		((TextView) form.findViewById(R.id.datanasc)).setText("20/05/1990");
		type(form, R.id.telefone, "1130000000");
		type(form, R.id.mobile, "11987654321");
		type(form, R.id.senha, "segredo123");
		type(form, R.id.confsenha, "segredo123");
		type(form, R.id.address, "Rua das Flores");
		keys(form, R.id.address_num, "900B");
		assertEquals("900B", text(form, R.id.address_num));
		type(form, R.id.neighborhood, "Pinheiros");
		type(form, R.id.city, "São Paulo");
		type(form, R.id.cep, "05422010");
		((Spinner) form.findViewById(R.id.state)).setSelection(25);
		form.findViewById(R.id.save).performClick();
		assertEquals("Verifique os campos:\nNome\n", message());

		type(form, R.id.nome, "Carla Nova");
		form.findViewById(R.id.save).performClick();
		acc.settle();
		assertEquals("E-mail já cadastrado", message());

		type(form, R.id.login, email);
		form.findViewById(R.id.save).performClick();
		acc.settle();
		assertEquals("Confirme seu e-mail para concluir o cadastro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(email, Preferences.getInstance(app).getAccount().getLogin());

		login(email, "segredo123");
		assertEquals("Carla Nova", UserSession.getFullName(app));
	}

	@Test
	public void theLoginEmailIsFoundByCpfAndAnUnknownCpfIsRefused() {
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.esqueci).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		keys(dialog.findViewById(R.id.edit), "52998224725");
		assertEquals("529.982.247-25", text(dialog.findViewById(R.id.edit), R.id.edit));
		dialog.findViewById(R.id.buttonOk).performClick();
		acc.settle();
		assertEquals("CPF não cadastrado", message());

		keys(dialog.findViewById(R.id.edit), "12345678909");
		dialog.findViewById(R.id.buttonOk).performClick();
		acc.settle();
		assertFalse(dialog.isShowing());
		assertEquals("cliente@tickets.example", text(account, R.id.accountEmail));
	}

	@Test
	public void thePasswordIsSentForAKnownCpfOnly() {
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.esqueci_senha).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText("529.982.247-25");
		dialog.findViewById(R.id.buttonOk).performClick();
		acc.settle();
		assertEquals("CPF não cadastrado", message());

		((EditText) dialog.findViewById(R.id.edit)).setText("123.456.789-09");
		dialog.findViewById(R.id.buttonOk).performClick();
		acc.settle();
		assertEquals(account.getString(R.string.sended_email), message());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myOrdersListAPurchaseOnlineAndFromTheCacheOffline() throws Exception {
		login("cliente@tickets.example", "senha123");
		Account account = Preferences.getInstance(app).getAccount();
		account.setLogin("cliente@tickets.example");
		account.setPassWord("senha123");
		Preferences.getInstance(app).setAccount(account);
		String locator = buy();

		acc.answerAtOnce();
		Order online = listed(locator);
		assertEquals("Banda Aurora ao Vivo", online.getMovie().getName());
		assertEquals("Arena Pinheiros", online.getTheater().getName());

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Order offline = listed(locator);
		assertEquals("Banda Aurora ao Vivo", offline.getMovie().getName());
	}

	@Test
	public void ticketsSavedAfterAnUpgradeFromDatabaseVersion7KeepTheirSector() {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ingresso.db"), null);
		old.execSQL("create table creditcard( number text primary key , association integer, expiration text, holdername text,persistable integer, preferred integer)");
		old.execSQL("create table preferred( id text primary key, name text, neighborhood text, city text)");
		old.execSQL("create table orderticket( id text primary key, movie text, theater text, locator text, quantidade integer, date text, delivery text, image text, room text, status_pagamento text)");
		old.execSQL("create table tickets( id text primary key, orderid text, type string, price text, seatid text, theater text, room text, barcode text, legendtype text, sessiontype text, quantity text, seat_subtype text, codigo_retorno text)");
		old.execSQL("create table documents( id text primary key, orderid text, type text, number text, validity text)");
		old.setVersion(7);
		old.close();

		Tickets saved = new Tickets();
		saved.setOrderid("P1");
		saved.setSector("Plateia");
		Ticket ticket = new Ticket();
		ticket.setCodeId("T1");
		TicketType type = new TicketType();
		type.setName("Inteira");
		ticket.setTicketType(type);
		saved.add(ticket);
		DBHelper.getInstance(app).addTickets(saved);
		Tickets read = DBHelper.getInstance(app).getTickets("P1");
		assertEquals(1, read.size());
		assertEquals("Plateia", read.getSector());
	}

	/** Opens my orders from the side menu and returns the row of the order with this locator, checking what it shows. */
	private Order listed(String locator) {
		CreditCardMenuActivity host = Robolectric.buildActivity(CreditCardMenuActivity.class).setup().get();
		RecentOrderActivity orders = Robolectric.buildActivity(RecentOrderActivity.class, acc.menu(host, R.string.meus_pedidos)).setup().get();
		acc.settle();
		for (Dialog spinner : ShadowDialog.getShownDialogs()) {
			assertFalse("no spinner once the orders are in", spinner.isShowing());
		}
		ListView list = (ListView) orders.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Order order = (Order) list.getAdapter().getItem(i);
			if (locator.equals(order.getLocator())) {
				assertEquals(locator, text(list.getAdapter().getView(i, null, list), R.id.ticket));
				return order;
			}
		}
		throw new AssertionError("order " + locator + " not listed");
	}

	private void login(String email, String password) {
		AuthService auth = new AuthService();
		auth.setDelegate(new IAuthService() {
			public void didFoundUser(UserSession user) {}
			public void didNotFoundUser(Erro erro) {}
		});
		auth.authUser(app, email, password, "", "");
		acc.settle();
		assertEquals(email, UserSession.getLogin(app));
	}

	/** A purchase stored on the server: one full-price ticket of tomorrow's show at the arena, paid by card. Returns its locator. */
	private String buy() throws Exception {
		City city = new City();
		city.setId("2");
		EventType show = new EventType();
		show.setId(EventType.ID_SHOW);
		ShowService service = new ShowService();
		service.setDelegate(new IShowService() {
			public void didFoundShows(List<Show> found) { shows = found; }
			public void didNotFoundShows(Erro error) {}
		});
		service.setTask(new DownloadTask());
		service.findTheaterShowtimes(app, "00000301", new Date(System.currentTimeMillis() + 86400000L), city, show, "");
		acc.settle();
		MovieSession session = shows.get(0).getRooms().get(0).getSessions().get(0);
		String sector = session.getSectors().get(0).getId();
		String form = "idCliente=" + UserSession.getCustomer(app) + "&assinaturaCliente=" + UserSession.getSignature(app)
				+ "&IdSessao=" + session.getId() + "&IdSetor=" + sector + "&IdTpIngresso=" + sector + "1;&QtdIngresso=1;"
				+ "&IdLocEntrega=00000007&NumeroCartao=4111111111111111&CodSeguranca=123&MesValidade=12&AnoValidade=2030";
		HttpURLConnection post = (HttpURLConnection) new URL("https://cart.tickets.example/iphone/ws/TicketService.svc/rest/CompraCliente").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = post.getInputStream()) {
			Matcher m = Pattern.compile("CodBusca=\"([^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertTrue(m.find());
			return m.group(1);
		}
	}
}
