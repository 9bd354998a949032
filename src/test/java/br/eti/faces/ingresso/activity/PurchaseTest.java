package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.message;
import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.service.IShowService;
import br.eti.faces.ingresso.service.ITicketTypeService;
import br.eti.faces.ingresso.service.ShowService;
import br.eti.faces.ingresso.service.TicketTypeService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.widget.SeatView;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchase against the stand-in server: each screen started as the screen before
 * it starts it, with the application state the session tap and the earlier steps set.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	static final String CINE_PINHEIROS = "00000101", TEATRO_CENTRAL = "00000201", ARENA = "00000301";

	private final AccScreens acc = new AccScreens();
	private Ingresso app;
	private List<Show> shows;
	private List<TicketType> types;

	@Before
	public void setUp() {
		app = (Ingresso) RuntimeEnvironment.getApplication();
		LauncherTest.storeCity(app, "2", "São Paulo");
	}

	// ---- the purchase screens ----

	@Test
	public void loginRefusesAWrongPasswordThenGoesOnToTheTicketTypes() {
		tapSession(CINE_PINHEIROS, EventType.ID_CINEMA);
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		type(account, R.id.accountEmail, "cliente@tickets.example");
		type(account, R.id.accountPassword, "errada");
		account.findViewById(R.id.voltar).performClick();
		acc.settle();
		assertEquals("Senha inválida", message());
		assertEquals("", UserSession.getCustomer(app));

		type(account, R.id.accountPassword, "senha123");
		account.findViewById(R.id.voltar).performClick();
		acc.settle();
		assertEquals("1001", UserSession.getCustomer(app));
		assertEquals(TicketTypeActivity.class.getName(), next(account).getComponent().getClassName());
		assertTrue(account.isFinishing());
	}

	@Test
	public void theChosenSectorIsKeptAndItsTicketTypesOpen() {
		tapSession(TEATRO_CENTRAL, EventType.ID_TEATRO);
		SectorsActivity sectors = Robolectric.buildActivity(SectorsActivity.class).setup().get();
		ListView list = (ListView) sectors.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		click(list, 1);
		assertEquals("Balcão", app.getSector().getName());
		assertEquals(TicketTypeActivity.class.getName(), next(sectors).getComponent().getClassName());
	}

	@Test
	public void ticketTypesRefuseAnEmptyChoiceAndKeepTheChosenTickets() {
		login();
		tapSession(CINE_PINHEIROS, EventType.ID_CINEMA);
		acc.answerAtOnce();
		TicketTypeActivity screen = Robolectric.buildActivity(TicketTypeActivity.class).setup().get();
		acc.settle();
		assertFalse("no spinner once the types are in", ShadowDialog.getLatestDialog().isShowing());
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.list_ticketstype);
		assertEquals(2, rows.getChildCount());

		screen.findViewById(R.id.ok).performClick();
		assertEquals("Por favor, escolha a quantidade de ingressos.", message());

		((Spinner) rows.getChildAt(0).findViewById(R.id.spinner1)).setSelection(2);
		acc.settle();
		assertEquals("R$ 70.40", text(screen, R.id.valor));
		screen.findViewById(R.id.ok).performClick();
		assertEquals(2, app.getTickets().size());
		assertEquals(SeatsActivity.class.getName(), next(screen).getComponent().getClassName());

		TicketTypeActivity again = Robolectric.buildActivity(TicketTypeActivity.class).setup().get();
		acc.settle();
		assertEquals("R$ 70.40", text(again, R.id.valor));
	}

	@Test
	public void aSoldSeatIsTakenAndTheSeatsMustMatchTheTickets() {
		login();
		tapSession(CINE_PINHEIROS, EventType.ID_CINEMA);
		chooseTickets(2);
		SeatsActivity screen = Robolectric.buildActivity(SeatsActivity.class).setup().get();
		acc.settle();
		GridView grid = (GridView) screen.findViewById(R.id.grid);
		assertEquals(8 * 12, grid.getAdapter().getCount());

		click(grid, seat(grid, 2));
		assertEquals(screen.getString(R.string.buy_seat_taken), message());
		screen.findViewById(R.id.ok).performClick();
		assertEquals(screen.getString(R.string.buy_seats_must_match, 2), message());

		int common = seat(grid, 0);
		click(grid, common);
		int love = 7 * 12 + seatInRow(grid, 7);
		click(grid, love);
		assertEquals(screen.getString(R.string.buy_seats_count, 2, seatId(grid, common) + ", " + seatId(grid, love)), text(screen, R.id.seats_selected));
		screen.findViewById(R.id.ok).performClick();

		assertEquals(seatId(grid, common), app.getTickets().get(0).getSeat().getId());
		// the love seat has its own price: 32 + 10, fee 3.20
		assertEquals(42.0, app.getTickets().get(1).getSeat().getPrice(), 0.001);
		assertEquals(3.2, app.getTickets().get(1).getSeat().getFee(), 0.001);
		assertEquals(2, app.getSeats().size());
		assertEquals(DeliveryActivity.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void theChosenDeliveryIsKeptAndThePaymentOpens() {
		login();
		tapSession(CINE_PINHEIROS, EventType.ID_CINEMA);
		DeliveryActivity screen = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
		acc.settle();
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		click(list, 2);
		assertEquals("Imprimir em casa", app.getDelivery().getName());
		assertEquals(NewCreditCardActivity.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void aTypedCardPaysTheOrderAndTheVoucherIsShown() {
		login();
		tapSession(ARENA, EventType.ID_SHOW);
		chooseTickets(2);
		chooseDelivery(0);
		OrderActivity order = pay("4111111111111111");
		// 2 x (150 + 15 fee)
		assertEquals("R$ 330.00", text(order, R.id.valor));

		confirm(order, "12");
		assertTrue(message().startsWith("Cartão recusado"));
		confirm(order, "123");
		assertEquals("Compra realizada com sucesso", message());
		ok();

		Intent voucher = next(order);
		assertEquals(ViewVoucherActivity.class.getName(), voucher.getComponent().getClassName());
		ViewVoucherActivity screen = Robolectric.buildActivity(ViewVoucherActivity.class, voucher).setup().get();
		assertEquals(app.getOrder().getLocator(), text(screen, R.id.locator));
		assertEquals("Pista", text(screen, R.id.setor));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.text_delivery).getVisibility());
	}

	@Test
	public void printAtHomeTicketsAreSentByEmail() {
		login();
		tapSession(ARENA, EventType.ID_SHOW);
		chooseTickets(1);
		chooseDelivery(2);
		OrderActivity order = pay("4111111111111111");
		confirm(order, "123");
		ok();
		Intent voucher = next(order);
		assertEquals(ViewHomeTicketActivity.class.getName(), voucher.getComponent().getClassName());
		ViewHomeTicketActivity screen = Robolectric.buildActivity(ViewHomeTicketActivity.class, voucher).setup().get();
		assertEquals(app.getOrder().getLocator(), text(screen, R.id.locator));

		screen.findViewById(R.id.btnEmail).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("cliente@tickets.example", ((EditText) dialog.findViewById(R.id.emailsend)).getText().toString());
		dialog.findViewById(R.id.confirmsendemail).performClick();
		acc.settle();
		assertEquals(screen.getString(R.string.buy_email_sent), message());
	}

	/** Sessions -> ticket types -> seats -> delivery -> card -> order -> ticket, each screen opened with the intent the one before started. */
	@Test
	public void aPurchaseRunsFromTheSessionTapToTheTicketOnThePhone() {
		login();
		EventType cinema = new EventType();
		cinema.setId(EventType.ID_CINEMA);
		app.setEventType(cinema);
		Intent film = new Intent(app, MovieTheatersActivity.class).putExtra("movieId", "00001001").putExtra("movieType", "Cinema")
				.putExtra("date", new Date(System.currentTimeMillis() + 86400000L));
		MovieTheatersActivity sessions = Robolectric.buildActivity(MovieTheatersActivity.class, film).setup().get();
		acc.settle();
		ExpandableListView list = (ExpandableListView) sessions.findViewById(R.id.list);
		View room = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		click((GridView) room.findViewById(R.id.gridMovieTheaterButtons), 0);

		TicketTypeActivity ticketTypes = Robolectric.buildActivity(TicketTypeActivity.class, next(sessions)).setup().get();
		acc.settle();
		((Spinner) ((LinearLayout) ticketTypes.findViewById(R.id.list_ticketstype)).getChildAt(0).findViewById(R.id.spinner1)).setSelection(1);
		acc.settle();
		ticketTypes.findViewById(R.id.ok).performClick();

		SeatsActivity seats = Robolectric.buildActivity(SeatsActivity.class, next(ticketTypes)).setup().get();
		acc.settle();
		GridView grid = (GridView) seats.findViewById(R.id.grid);
		click(grid, seat(grid, 0));
		seats.findViewById(R.id.ok).performClick();

		DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, next(seats)).setup().get();
		acc.settle();
		click((ListView) delivery.findViewById(R.id.list), 1);

		OrderActivity order = typeCard(Robolectric.buildActivity(NewCreditCardActivity.class, next(delivery)).setup().get(), "5555555555554444");
		confirm(order, "321");
		ok();

		ViewTicketActivity ticket = Robolectric.buildActivity(ViewTicketActivity.class, next(order)).setup().get();
		ListView tickets = (ListView) ticket.findViewById(R.id.list);
		assertEquals(1, tickets.getAdapter().getCount());
		View row = tickets.getAdapter().getView(0, null, tickets);
		assertEquals(app.getTickets().get(0).getSeat().getId(), ((TextView) row.findViewById(R.id.seat)).getText().toString());
		assertNotNull(app.getOrder().getTickets().get(0).getTicketImage());
	}

	// ---- the rules the purchase rests on ----

	@Test
	public void theTotalAddsFeesAndTakesOffTheDiscount() {
		login();
		tapSession(ARENA, EventType.ID_SHOW);
		chooseTickets(3);
		chooseDelivery(0);
		Intent intent = cardIntent("4111111111111111").putExtra("ticketDiscount", 5.0);
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// 3 x (150 + 15) - 5
		assertEquals("R$ 490.00", text(order, R.id.valor));
		assertEquals("3", text(order, R.id.quantidade));
	}

	@Test
	public void anOrderUnderAnalysisShowsTheFraudQueueVoucher() {
		login();
		tapSession(ARENA, EventType.ID_SHOW);
		chooseTickets(7);
		chooseDelivery(0);
		OrderActivity order = pay("4111111111111111");
		confirm(order, "123");
		assertEquals("Compra em análise", message());
		ok();
		assertEquals(ViewFraudeVoucherActivity.class.getName(), next(order).getComponent().getClassName());
	}

	// ---- state the program sets before a screen, and helpers ----

	/** Logs the server's customer in as AccountActivity does (session and stored account). */
	void login() {
		AuthService auth = new AuthService();
		auth.setDelegate(new IAuthService() {
			public void didFoundUser(UserSession user) {}
			public void didNotFoundUser(Erro erro) {}
		});
		auth.authUser(app, "cliente@tickets.example", "senha123", "", "");
		acc.settle();
		Account account = Preferences.getInstance(app).getAccount();
		account.setLogin("cliente@tickets.example");
		account.setPassWord("senha123");
		Preferences.getInstance(app).setAccount(account);
	}

	/** The venue's sessions of tomorrow (the venue sessions screen's request), and the first one tapped as the session grid does. */
	void tapSession(String venue, String eventTypeId) {
		EventType eventType = new EventType();
		eventType.setId(eventTypeId);
		app.setEventType(eventType);
		ShowService service = new ShowService();
		service.setDelegate(new IShowService() {
			public void didFoundShows(List<Show> found) { shows = found; }
			public void didNotFoundShows(Erro error) {}
		});
		service.setTask(new DownloadTask());
		service.findTheaterShowtimes(app, venue, new Date(System.currentTimeMillis() + 86400000L), Preferences.getInstance(app).getCity(), eventType, "");
		acc.settle();
		Show show = shows.get(0);
		MovieSession session = show.getRooms().get(0).getSessions().get(0);
		session.setRoom(show.getRooms().get(0));
		app.setSession(session);
		app.setRoom(show.getRooms().get(0));
		app.setShow(show);
		app.setTheater(show.getTheater());
		app.setMovie(show.getMovie());
		app.setSector(session.getSectors().get(0));
	}

	/** What TicketTypeActivity stores for n tickets of the sector's first type. */
	void chooseTickets(int n) {
		TicketTypeService service = new TicketTypeService();
		service.setDelegate(new ITicketTypeService() {
			public void didFoundTicketType(List<TicketType> found, boolean newCheckout) { types = found; }
			public void didNotFoundTicketType(Erro erro) {}
		});
		service.setTask(new DownloadTask());
		app.getSession().setShow(app.getShow());
		service.findTicketTypesForSession(app.getSession(), "", UserSession.getCpf(app), app.getSector(), app.getEventType());
		acc.settle();
		types.get(0).setQtd(n);
		Tickets tickets = new Tickets();
		for (int i = 0; i < n; i++) {
			Ticket ticket = new Ticket();
			ticket.setTicketType(types.get(0));
			tickets.add(ticket);
		}
		app.setTickets(tickets);
		app.setTicketsType(types);
	}

	private void chooseDelivery(int position) {
		DeliveryActivity screen = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
		acc.settle();
		click((ListView) screen.findViewById(R.id.list), position);
		next(screen);
	}

	private OrderActivity pay(String number) {
		return typeCard(Robolectric.buildActivity(NewCreditCardActivity.class).setup().get(), number);
	}

	/** Fills the card form (valid until 12/2030) and opens the order screen it starts. */
	private OrderActivity typeCard(NewCreditCardActivity form, String number) {
		type(form, R.id.editnumber, number);
		type(form, R.id.editholder, "MARIA CLIENTE");
		((Spinner) form.findViewById(R.id.spinnerSelectDay)).setSelection(11);
		((Spinner) form.findViewById(R.id.spinnerSelectMonth)).setSelection(4);
		acc.settle();
		form.findViewById(R.id.save).performClick();
		Intent intent = next(form);
		assertEquals("12/2030", intent.getStringExtra("validThru"));
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	private Intent cardIntent(String number) {
		return new Intent(app, OrderActivity.class).putExtra("cardNumber", number).putExtra("holderName", "MARIA CLIENTE")
				.putExtra("validThru", "12/2030").putExtra("cardBrand", 2);
	}

	/** "comprar", then the secure code dialog. */
	private void confirm(OrderActivity order, String code) {
		order.findViewById(R.id.comprar).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.securecode)).setText(code);
		dialog.findViewById(R.id.ok).performClick();
		acc.settle();
	}

	/** OK on the latest alert; its click runs through the main looper. */
	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		acc.settle();
	}

	/** Position in the plan of the first seat with the status. */
	private static int seat(GridView grid, int status) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			SeatView cell = (SeatView) grid.getAdapter().getItem(i);
			if (cell.getSeat() != null && cell.getStatus() == status) return i;
		}
		throw new AssertionError("no seat with status " + status);
	}

	private static int seatInRow(GridView grid, int row) {
		for (int col = 0; ; col++) {
			if (((SeatView) grid.getAdapter().getItem(row * 12 + col)).getStatus() == 0) return col;
		}
	}

	private static String seatId(GridView grid, int position) {
		return ((SeatView) grid.getAdapter().getItem(position)).getSeat().getId();
	}

	private static void click(AdapterView<?> list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
