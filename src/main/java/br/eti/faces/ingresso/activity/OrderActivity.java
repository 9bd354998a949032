/*
 * Shows the purchase summary for the selected session and submits the purchase. onCreate reads
 * card details and an optional card-checkout summary from the launching intent and fills one Order
 * from the shared application state. chargeBuy then renders quantity, price, seats, delivery, card
 * and sector while copying each onto that Order. Tapping buy rebuilds the summary and opens a
 * security-code dialog; entercode stores the code and comprar sends the order through
 * OrderService, and OrderActivityTask judges the outcome from the erro and order fields that the
 * service callbacks fill. On acceptance a recent-order lookup fetches the voucher, whose callbacks
 * set voucherOrder or voucherErro and post to OrderActivityHandler, which saves it and shows the
 * success popup that routes to a ticket screen.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welvalor.device.Profile;
import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.DeliveryType;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Seats;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.model.Trailer;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IOrderService;
import br.eti.faces.ingresso.service.OrderService;
import br.eti.faces.ingresso.service.RecentOrderService;
import br.eti.faces.ingresso.task.OrderTask;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.SecureCodeDialog;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvinex.checkout.VisaPaymentSummary;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the delegate of the purchase service (didFoundOrders, didNotFoundOrders) and as the
 * listener of the security-code dialog (entercode), so results reach this screen through those
 * callbacks rather than through return values.
 */
public class OrderActivity extends GoogleAnalyticsFragmentActivity
		implements IOrderService, SecureCodeDialog.OnCodeListener {

	/**
	 * Session, movie, theater and sector are read once in onCreate from the application; the
	 * theater comes from the show, while callEventsDito2 reads the application's own theater
	 * instead.
	 */
	private MovieSession session;
	private Movie movie;
	private Theater theater;
	private Sector sector;

	private Show show;

	private DisplayImageOptions options;

	private TextView quantidade;
	private TextView assento;
	private TextView entrega, pagamento;
	private Button comprar;
	private TextView setor;

	private TextView  valor,valorAcrescido;
	private ImageView bandeiraCartao;
	private ImageView imgEntrega;
	private ErrorView errorView;
  String sessionID;

	/**
	 * The order being built and sent. comprar and didFoundOrders both replace it, so after a
	 * purchase call it holds whatever order the service handed back, and onPostExecute reads that
	 * one.
	 */
	private Order order; 			   
	/**
	 * Drives the network progress indicator. comprar starts it, and each result path in
	 * OrderActivityTask and the voucher callbacks stops it, so a new path must stop it too or the
	 * indicator stays up.
	 */
	private ActivityDecorator decorator;
	/**
	 * erro holds the purchase call's failure; voucherErro holds the voucher lookup's failure.
	 */
	private Erro erro, voucherErro;
	/**
	 * Voucher returned by the recent-order lookup; the lookup callback writes it before posting
	 * the message that OrderActivityHandler reads it on.
	 */
	private Order voucherOrder;

	private Ingresso application;
	/**
	 * Set to true at the start of chargeBuy and cleared by ingresso, assentos or entregar when
	 * tickets, a seated ticket or a delivery type is missing.
	 */
	private boolean pronto;
	private List<TicketType> ticketsType;

	private View viewDiscount;
	private TextView textDiscountAmount;

	// Payment information
	private double ticketDiscountAmount;
	private int cardBrand;
	private String holderName;
	private VisaPaymentSummary paymentSummary;
	/**
	 * True only when the intent carried a card-checkout summary. In that mode the order gets the
	 * summary's encrypted key, payment data and call id, and pago swaps the card for an empty
	 * Creditcard.
	 */
	private boolean isVisaCheckoutPayment;
	private String numberCard;
	private String validthru;

	/**
	 * Shared Universal Image Loader instance, used only to display the poster.
	 */
	private ImageLoader imageLoader2;

	/**
	 * Static, so every instance of this screen shares it; it is reassigned on each successful
	 * voucher lookup.
	 */
	private static GoogleAnalytics analytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Extras are optional. Without them the card strings stay null, cardBrand stays 0 and
		// ticketDiscountAmount stays 0.0, so no discount is subtracted and pago builds a card from
		// null values.
		if (getIntent().getExtras() != null) {
			paymentSummary = getIntent().getExtras().getParcelable("visaPaymentSummary");
			ticketDiscountAmount = getIntent().getExtras().getDouble("ticketDiscount");

			this.numberCard = getIntent().getExtras().getString("cardNumber");
			this.validthru = getIntent().getExtras().getString("validThru");
			this.holderName = getIntent().getExtras().getString("holderName");
			this.cardBrand = getIntent().getExtras().getInt("cardBrand");

		}
		// Card-checkout mode depends only on the presence of the parcelable summary, not on the
		// card fields that were also read.
		isVisaCheckoutPayment = paymentSummary != null;
		errorView = new ErrorView(this);
		imageLoader2 = ImageLoader.getInstance();
		// One stub image serves for loading, empty URI and failure; the poster is cached in memory
		// and on disk and decoded as RGB_565, two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cartaz000)
				.showImageForEmptyUri(R.drawable.cartaz000)
				.showImageOnFail(R.drawable.cartaz000).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// The order layout is inflated into the base activity's frame first; every findViewById
		// below needs these views in place.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View activityView = layoutInflater.inflate(R.layout.order, null,
				false);
		frameLayout.addView(activityView);
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.summary_purchase);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // The toolbar arrow does the same as onBackPressed: without a stored key store it opens
        // the card-entry screen and closes this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Preferences.getInstance(OrderActivity.this).hasKeyStore()) {
                    startActivity(new Intent(OrderActivity.this, NewCreditCardActivity.class));
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

		// Instantive order
		order = new Order();

		//Iniciando coleta de dados do fraude
		try {
			// coletando resultados das fraudes
			Profile p = Profile.getInstance(getBaseContext());
			// A device-profiling session is created and sent before the order is filled, and its
			// session id is stored on the order. Any exception here only logs an empty Flurry
			// event, and the screen carries on with no session id on the order.
			p.setKey("YOUR_WELVALOR_KEY");
			p.setApp("YOUR_WELVALOR_APP");

			//SessionID gerado
			p.generateSessionID();

			// disparar o processo
			p.send();
		String resposta=p.getSessionID();
            order.setSesisonId(resposta);
		} catch (Exception e) {
			FlurryAgent.logEvent("");
		}



		
		// Any exception in this block, for example a null show, session, room or view, goes
		// through restart() and closes the screen instead of leaving a half-filled summary.
		try {
			//Instantive application
			application = (Ingresso) getApplication();
			decorator = new ActivityDecorator(this);

			// Get information about movieSession, movie, theater and tickets
			session = application.getSession();
			show = application.getShow();
			movie = application.getMovie();
			theater = show.getTheater();
			sector = application.getSector();

			// Preencher Order
			do {
				// Re-reads customer and signature until the customer string is non-empty, with no
				// wait between tries. A null customer makes equalsIgnoreCase throw, which lands in
				// the catch below.
				order.setCustomer(UserSession.getCustomer(this));
				order.setSignature(UserSession.getSignature(this));
			} while (order.getCustomer().equalsIgnoreCase(""));
			// set codigo celular
			order.setMobile(Preferences.getInstance(this).getAccount().getMobile());
			
			// Set session, movie, theater
			order.setSession(session);
			order.setMovie(movie);
			order.setTheater(theater);
			order.setShow(show);
			order.setSector(sector);

			// The order keeps the summary's encrypted payment data and call id; pago later
			// replaces the order's card with an empty one.
			if (isVisaCheckoutPayment) {
				order.setEncKey(paymentSummary.getEncKey());
				order.setEncPaymentData(paymentSummary.getEncPaymentData());
				order.setVisaCheckoutCallID(paymentSummary.getCallId());
			}

			// Instantive Views
			quantidade = (TextView) findViewById(R.id.quantidade);

			// A single listener handles the quantity, seats, delivery and buy taps, switching on
			// the view id.
			quantidade.setOnClickListener(listener);

			assento = (TextView) findViewById(R.id.assentos);
			assento.setOnClickListener(listener);

			entrega = (TextView) findViewById(R.id.delivery);
			entrega.setOnClickListener(listener);
			imgEntrega = (ImageView) findViewById(R.id.imgEntrega);

			pagamento = (TextView) findViewById(R.id.numero_cartao_order);

			comprar = (Button) findViewById(R.id.comprar);
			comprar.setOnClickListener(listener);

			// The buy button stays hidden until chargeBuy has finished; if chargeBuy throws, the
			// catch closes the screen before the button ever appears.
			comprar.setVisibility(View.GONE);

			valor = (TextView) findViewById(R.id.valor);
			bandeiraCartao = (ImageView) findViewById(R.id.cartaoImagem);

			valorAcrescido = (TextView) findViewById(R.id.ticket_acres_decress);
			this.viewDiscount = findViewById(R.id.view_discount);
			this.textDiscountAmount = (TextView) findViewById(R.id.text_discount_amount);

			((TextView) findViewById(R.id.data_movie)).setText(Data
					.getDataMMddEEEE(session.getDate(), this));
			((TextView) findViewById(R.id.scheduleTime)).setText(Data.getHHMM(session.getDate(), this));

			// Marks the price line "(D'Box)" as soon as any selected ticket's type has the dBox
			// flag and stops at the first match.
			for (int i = 0; i < application.getTickets().size(); i++) {
				if ( application.getTickets().get(i).getTicketType().getdBox()) {
					valorAcrescido.setText("(D'Box)");
					break;
				}
			}

			LinearLayout linearType = (LinearLayout) findViewById(R.id.linearLayout1);
			// Zero means no subtitle image; any other value is used directly as a drawable
			// resource id.
			if (session.getImagemTipoLegenda() != 0) {

				ImageView img = new ImageView(getApplicationContext());
				img.setImageResource(session.getImagemTipoLegenda());
				linearType.addView(img);

			}


			// Session types are drawable ids as well; zero entries are skipped, and each icon
			// shown gets 10 pixels of left padding.
			if (session.getSessionTypes() != null) {

				for (Integer type : session.getSessionTypes()) {
					if (type != 0) {
						ImageView img = new ImageView(getApplicationContext());
						img.setImageResource(type);
						linearType.addView(img);
						img.setPadding(10, 0, 0, 0);
					}

				}
			}


			String movieName = movie.getNamePai();

			((TextView) findViewById(R.id.title)).setText(movieName);

			TextView sala = (TextView)findViewById(R.id.sala);
			sala.setText(session.getRoom().getName());
			((TextView) findViewById(R.id.cinema)).setText(theater.getName());
			((TextView) findViewById(R.id.data)).setText(Data.getDataEEEE(session.getDate(), this));
			((TextView) findViewById(R.id.horario)).setText(getResources()
					.getString(R.string.session_time) + Data.getHHMM(session.getDate(), this));

			ImageView cartaz = (ImageView) findViewById(R.id.cartaz);
			TextView preOrderTag = (TextView) findViewById(R.id.pre_order_tag);

			if (movie.isPreOrder()){
				preOrderTag.setVisibility(View.VISIBLE);
			} else{
				preOrderTag.setVisibility(View.GONE);
			}

			// Hides the room label when it only repeats the theater name, compared ignoring case.
			if (session.getRoom().getName().equalsIgnoreCase(theater.getName())) {
				sala.setVisibility(View.GONE);
			}

			// Falls back to the thumbnail only when the poster is null; an empty poster string is
			// still passed on and shows the stub image set for empty URIs.
			String moviePoster = movie.getPoster() != null ? movie.getPoster() : movie.getThumbnail();
			imageLoader2.displayImage(moviePoster, cartaz, options);

			// chargeBuy copies tickets, seats, delivery, card and sector onto the order and only
			// then shows the buy button.
			chargeBuy();
		} catch (Exception e) {
			e.printStackTrace();

			restart();
			finish();
		}

		// Both the New Relic interaction and the payment-screen event run even when the catch
		// above has already called finish().
		NewRelic.startInteraction(getClass().getSimpleName());
		callEventsDito2("acessou-pagamento");
	}

	/**
	 * Responsible to get payment's information.
	 */
	private void pago() throws Exception {
		// Builds the card from the intent values. Which number setter is used depends on whether a
		// key store exists: setNumber without one, setNumberDecrypted with one.
		Creditcard creditcard = new Creditcard();

		if (!Preferences.getInstance(this).hasKeyStore()) {
			creditcard.setNumber(this.numberCard);
		} else {
			creditcard.setNumberDecrypted(this.numberCard);
		}

		creditcard.setExpiration(this.validthru);
		creditcard.setHolderName(this.holderName);
		creditcard.setAssociation(this.cardBrand);

		// The masked number and brand icon come from the card built here, before the card-checkout
		// branch can overwrite them.
		pagamento.setText(creditcard.getMaskedNumber());
		bandeiraCartao.setImageResource(creditcard.getAssociationDrawableId());

		order.setCreditcard(creditcard);

		// In card-checkout mode the display shows the summary's last four digits. With a discount
		// of 5.0 the discount row reads "- R$ 5.00" (decimal separator from the default locale)
		// next to the plain card icon; with none, the checkout icon is shown and the row's
		// visibility is left unchanged.
		if (isVisaCheckoutPayment) {
			order.setCreditcard(new Creditcard());
			pagamento.setText(String.format("**** **** **** %s", paymentSummary.getLastFourDigits()));

			if (ticketDiscountAmount > 0) {
				viewDiscount.setVisibility(View.VISIBLE);
				bandeiraCartao.setImageResource(R.drawable.cartao_visa);
				textDiscountAmount.setText(String.format("- R$ %.2f", ticketDiscountAmount));
			} else {
				bandeiraCartao.setImageResource(R.drawable.ic_card_brand_visa_checkout);
			}
		} else {
			viewDiscount.setVisibility(View.GONE);
		}
	}

	/**
	 * Responsible to get selected sector information.
	 */
	private void setor(Sector sector) {
		// With zero or one sector the whole sector row is hidden; otherwise the given sector's
		// name is shown, so a null sector in that branch throws.
		if (session.getSectors().size() <= 1) {
			RelativeLayout setorLayout = (RelativeLayout) findViewById(R.id.relativeSetores);
			setorLayout.setVisibility(View.GONE);
		} else {
			setor = (TextView) findViewById(R.id.setor_txt);
			setor.setText(sector.getName());
		}
	}

	/**
	 * Responsible to get selected delivery information.
	 */
	private void entregar(DeliveryType delivery) {
		// A null delivery leaves any delivery type already on the order untouched and shows the
		// choose-delivery prompt instead.
		if (delivery != null) {
			entrega.setText(delivery.getName());
			imgEntrega.setImageResource(delivery.getResource());
			order.setDeliveryType(delivery);
		} else {
			entrega.setText(R.string.message_choose_delivery);
			pronto = false;
		}
	}

	/**
	 * Responsible to get selected seats information.
	 */
	private void assentos(Tickets tickets) {
		// Sessions without numbered seats hide the seat row; the text set afterwards goes onto a
		// hidden view.
		if (!session.getHasNumberedSeats()) {
			RelativeLayout assentosLayout = (RelativeLayout) findViewById(R.id.relativeAssentos);
			assentosLayout.setVisibility(View.GONE);
			assento.setVisibility(View.GONE);
			assento.setText(getString(R.string.theater_without_seats));
		} else {
			// Each seat id is appended to the label's current text, which is why chargeBuy clears
			// it first: seats A1 then A2 give "A1, A2". At the first ticket with no seat the loop
			// stops, shows the prompt if the label is empty, and keeps the ids already appended.
			if (tickets != null && tickets.size() > 0) {
				String s[] = new String[tickets.size()];
				for (int i = 0; i < tickets.size(); i++) {
					if (tickets.get(i).getSeat() != null) {
						s[i] = tickets.get(i).getSeat().getId();
						String strAssento = assento.getText().toString();
						if (i > 0) {
							strAssento = strAssento + ", ";
						}
						strAssento = strAssento + s[i];
						assento.setText(strAssento);
						// Sets the same tickets list that ingresso already put on the order, once
						// per seated ticket.
						order.setTickets(tickets);
					} else {
						if (assento.getText() == null
								|| assento.getText() == "") {
							assento.setText(R.string.choose_seats);
						}
						assento.setVisibility(View.VISIBLE);
						pronto = false;
						break;
					}
				}
			} else {
				assento.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		// The Flurry session is opened in onStart and closed in onStop, so it spans only the time
		// the screen is visible.
		super.onStart();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	/**
	 * Responsible to get selected tickets information.
	 */
	private void ingresso(Tickets tickets) {
		// Total per ticket is seat price+tax+fee when the seat has its own price flag, else the
		// ticket type's price+tax+fee. Example: a flagged seat at 20+1+2 = 23 plus a typed ticket
		// at 15+0+3 = 18 gives 41.0.
		if (tickets != null && tickets.size() > 0) {
			double soma = 0;
			int qtd = 0;
			for (Ticket t : tickets) {
				if (t.getSeat() != null && t.getSeat().getPrecoDif()) {
					soma = soma + t.getSeat().getPrice()
							+ t.getSeat().getTax()+t.getSeat().getFee();
				} else {
					soma = soma + t.getTicketType().getPrice()
							+ t.getTicketType().getTax()+t.getTicketType().getFee();
				}
				// Assigned on every pass, so qtd simply ends equal to tickets.size().
				qtd = tickets.size();
			}

			// The pattern uses the default locale's decimal separator, so 36.0 shows as "R$ 36.00"
			// or "R$ 36,00".
			DecimalFormat formater = new DecimalFormat("R$ 0.00");
			quantidade.setText(qtd + "");
			// The discount comes off the whole total once, not per ticket: 41.0 minus 5.0 gives
			// 36.0. A discount larger than the total leaves a negative value.
			if (ticketDiscountAmount > 0) {
				soma -= ticketDiscountAmount;
			}
			valor.setText(formater.format(soma));

			// The discounted total becomes the order's value, which callEventsDito reports as
			// vlTotIng.
			order.setValor(soma);
			order.setTicketTypes(ticketsType);
			order.setTickets(tickets);
		} else {
			quantidade.setText(R.string.choose_tickets);
			pronto = false;
		}
	}

	/**
	 * The summary is not rebuilt here, so changes made in the ticket, seat or delivery screens
	 * show only after buy calls chargeBuy again.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Without a stored key store, back opens the card-entry screen and finishes this one
		// instead of returning to the previous screen.
		if (!Preferences.getInstance(this).hasKeyStore()) {
			startActivity(new Intent(OrderActivity.this, NewCreditCardActivity.class));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Finishes the voucher lookup on the handler's thread. If there is no error, it saves voucherOrder,
	 * publishes it to the application and shows the success popup.
	 */
	private class OrderActivityHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The message carries no data; the outcome is read from voucherErro and voucherOrder,
			// so the callbacks set them before sending. On success the voucher is saved to the
			// database and published to the application before the popup appears.
			if (voucherErro == null) {
				DBHelper.getInstance(OrderActivity.this).addOrder(voucherOrder);
				Ingresso app = (Ingresso) getApplication();
				app.setOrder(voucherOrder);
				compraSucesso(voucherOrder);
			} else {
				DBHelper.getInstance(OrderActivity.this).deleteCreditCardNotPersistable();
				// Error id 0 shows the generic communication message; any other id shows the
				// error's own localized name.
				if (voucherErro.getId() == 0) {
					errorView.callView(getString(R.string.communication_error));
				} else {
					errorView.callView(voucherErro.getName(OrderActivity.this));
				}
				decorator.stopNetworkActivity();
			}
		}
	}

	/**
	 * Responsible to get all tickets information.
	 */
	private void chargeBuy() throws Exception {
		// pronto is reset and the seat label cleared before the helpers run, because assentos
		// appends to the label's existing text.
		pronto = true;
		assento.setText("");

		// Ticket types are read before ingresso runs, since ingresso copies this list onto the
		// order.
		ticketsType = application.getTicketsType();
		ingresso(application.getTickets());
		assentos(application.getTickets());
		entregar(application.getDelivery());
		pago();
		setor(sector);

		comprar.setVisibility(View.VISIBLE);
	}

	/**
	 * Responsible to get secure code.
	 */
	private void securecode() throws Exception {
		// Rebuilds the order from the current application state before asking for the code, so the
		// purchase uses the latest selections.
		chargeBuy();
		// The dialog calls entercode with the code the user types.
		SecureCodeDialog code = new SecureCodeDialog(this, this);
		code.show();
	}

	/**
	 * Sends the purchase with the security code and starts the progress indicator. A new service
	 * and task are created for each attempt, so a retry after error 113 sends a fresh request with
	 * the same order.
	 */
	private void comprar(final Order order) {
		this.order = order;
		// A refusal of the previous attempt must not be read as this attempt's result.
		this.erro = null;

		OrderService service = new OrderService();
		service.setDelegate(this);
		service.setOrderTask(new OrderActivityTask());
		service.orderWithSecureCode(order);
		decorator.startNetworkActivity(R.string.buy);
	}

	/**
	 * Keeps the order the service returned; onPostExecute then reads its tickets' status and
	 * message.
	 */
	@Override
	public void didFoundOrders(Order order) {
		this.order = order;
	}

	/**
	 * Responsible to show a popup of success.
	 */
	private void compraSucesso(final Order order) {
		// The popup can only be closed with OK; its text is the tickets' message from the
		// looked-up order.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.ingresso_com));
		builder.setMessage(order.getTickets().getMessage())
				.setCancelable(false)
				.setPositiveButton(getString(R.string.ok_value),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								FlurryAgent.logEvent("Compra Concluída");
								Ingresso app = (Ingresso) getApplicationContext();
								app.setOrder(order);
								Intent edit;
								Bundle b = new Bundle();
								b.putBoolean("popup", true);
								// Status 108 opens a separate voucher screen; otherwise the
								// delivery type id picks the screen, and any id not listed goes to
								// the voucher screen. Every target opens as a new task that clears
								// the top, after back(), with popup=true.
								if (order.getTickets().getStatus() == 108) {
									edit = new Intent(getApplicationContext(),ViewFraudeVoucherActivity.class);
									edit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									back();
									edit.putExtras(b);
									startActivity(edit);
								} else if (order.deliveryType.getId().equals(
										"00000114")) {
									edit = new Intent(getApplicationContext(),ViewTicketActivity.class);
									edit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									back();
									edit.putExtras(b);
									startActivity(edit);
								} else if (order.deliveryType.getId().equals(
										"00000272")
										|| order.deliveryType.getId().equals(
										"00000003")) {
									edit = new Intent(getApplicationContext(),ViewHomeTicketActivity.class);
									edit.putExtras(b);
									edit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									back();
									startActivity(edit);
								} else {
									edit = new Intent(getApplicationContext(),ViewVoucherActivity.class);
									edit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									edit.putExtras(b);
									back();
									startActivity(edit);
								}
								dialog.dismiss();

							}

						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Handles clicks on the order screen.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent edit;

			switch (v.getId()) {
				case R.id.quantidade:
					edit = new Intent(OrderActivity.this, TicketTypeActivity.class);
					startActivity(edit);
					break;

				case R.id.assentos:
					edit = new Intent(OrderActivity.this, SeatsActivity.class);
					startActivity(edit);
					break;

				// Failures while rebuilding the summary or opening the dialog are only printed;
				// the user sees no message and no purchase is sent.
				case R.id.comprar:
					try {
						securecode();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case R.id.delivery:
					edit = new Intent(OrderActivity.this, DeliveryActivity.class);
					startActivity(edit);
					break;

				case R.id.cancel:
					onBackPressed();
					break;

			}
		}
	};

	/**
	 * Stops the indicator at once; onPostExecute later shows the message built from erro.
	 */
	@Override
	public void didNotFoundOrders(Erro erro) {
		this.erro = erro;
		decorator.stopNetworkActivity();
	}

	/**
	 * Sets the code on whatever card the order holds, which in card-checkout mode is the empty
	 * card pago put there, and then sends the purchase.
	 */
	@Override
	public void entercode(String code) {
		order.getCreditcard().setCode(code);
		comprar(order);
	}

	private class OrderActivityTask extends OrderTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(InputStream result) {
			// A null stream with no recorded error counts as a generic failure. In every other
			// case the outcome comes from erro and order, never from the stream's contents.
			if (result == null && erro == null) {
				decorator.stopNetworkActivity();
				errorView.callView(getResources().getString(R.string.error));
			} else {
				if (erro == null) {
					// Once the server has answered without an error, the card marked as not
					// persistable is deleted, whatever the ticket status turns out to be.
					DBHelper.getInstance(OrderActivity.this).deleteCreditCardNotPersistable();
					if (order.getTickets() != null) {
						// Only statuses 44 and 108 go on to the voucher lookup; any other status
						// shows the tickets' message, or the generic error when that message is
						// null.
						if (order.getTickets().getStatus() != 44 && order.getTickets().getStatus() != 108) {
							decorator.stopNetworkActivity();
							if (order.getTickets().getMessage() != null) {
								errorView.callView(order.getTickets().getMessage());
							} else {
								errorView.callView(getResources().getString(R.string.error));
							}
						} else {
							// If sending analytics throws, the failure is logged to Flurry and the
							// voucher lookup still runs.
							try {
								FlurryAgent.logEvent("Dados enviados Clear Sale");
								callEventsDito("comprou-ingresso");
							} catch (Exception e) {
								FlurryAgent.logEvent("Erro Clear Sale");
							}
							// Chamar Service que recupera o Voucher
							RecentOrderService service = new RecentOrderService();
							// The lookup delegate owns its own Handler, created when this object
							// is built inside onPostExecute, so handleMessage runs on the looper
							// of that thread.
							service.setDelegateOrder(new IOrderService() {
								OrderActivityHandler handler = new OrderActivityHandler();

								public void didFoundOrders(Order order) {
									analytics = GoogleAnalytics.getInstance(OrderActivity.this);

									// Analytics e-commerce
									EventType eventType = ((Ingresso) getApplication()).getEventType();
									String parceria = ((Ingresso) getApplication()).getParceria();
									if ("".equals(parceria)) {
										parceria = "Sem Parceria";
									}

									// Revenue is the sum of each ticket type's fee over the
									// application's tickets, not the prices: fees 2.0 and 3.0
									// report 5.0. Tax and shipping are sent as 0.
									Double somaTaxa = 0.0;
									Ingresso app = (Ingresso) getApplication();
									Tickets tickets = app.getTickets();
									for(int i = 0; i < tickets.size(); i++){
										somaTaxa +=  tickets.get(i).getTicketType().getFee();
									}

									ProductAction productAction = new ProductAction("purchase")
											.setTransactionId(order.getId())
											.setTransactionAffiliation(parceria)
											.setTransactionRevenue(somaTaxa)
											.setTransactionTax(0)
											.setTransactionShipping(0)
											.setTransactionCouponCode("");

									HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
											.setProductAction(productAction);
									mTracker.send(builder.build());

									// Counts tickets per type in the looked-up order: with types
									// [A, B] and tickets of types A, A, B, product A gets quantity
									// 2 and B gets 1. Each product is priced at the type's fee and
									// sent as its own hit, with the order id as the product id.
									List<String> listId = new ArrayList<>();

									for(int i = 0; i < order.getTicketTypes().size(); i++){
										listId.add( order.getTicketTypes().get(i).getId());
									}

									for(int i = 0; i < order.getTicketTypes().size(); i++){
										int count = 0;
										for(int j = 0; j < order.getTickets().size(); j++){
											if(listId.get(i).equals(order.getTickets().get(j).getTicketType().getId())){
												count++;
											}
										}

										Product product = new Product()
												.setId(order.getId())
												.setName(order.getMovie().getNamePai())
												.setCategory(eventType.getNome())
												.setVariant(session.getRoom().getName())
												.setPrice(order.getTicketTypes().get(i).getFee())
												.setQuantity(count);
										HitBuilders.ScreenViewBuilder builderProduct = new HitBuilders.ScreenViewBuilder()
												.addProduct(product);
										mTracker.send(builderProduct.build());
									}

									// Must be set before the message is sent, because the handler
									// reads voucherOrder.
									voucherOrder = order;
									decorator.stopNetworkActivity();
									handler.sendEmptyMessage(0);

								}

								// On failure only voucherErro is set, and the handler shows it.
								public void didNotFoundOrders(Erro erro) {
									OrderActivity.this.voucherErro = erro;
									decorator.stopNetworkActivity();
									handler.sendEmptyMessage(0);
								}
							});
							// The lookup is keyed by the sale GUID on the order the purchase call
							// returned.
							service.findRecentOrderDetailGUID(
									order.getIdVendaGuid(), order);
						}
					} else {
						decorator.stopNetworkActivity();
						errorView.callView(getResources().getString(
								R.string.error));
					}

				} else {
					// Refusal path: the card marked as not persistable is deleted and a failure
					// event is sent, then the message is chosen by error id.
					DBHelper.getInstance(OrderActivity.this).deleteCreditCardNotPersistable();
					callEventsDito("compra-falhou");
					if (erro.getId() == 0) {
						errorView.callView(getString(R.string.communication_error));
					} else if (erro.getId() == 113) {
						errorView.callViewCancel(erro.getName(OrderActivity.this),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										erro = null;
										order.setVerificaCompraSessao(false);
										comprar(order);
									}
								});

					} else {
						errorView.callView(erro.getName(OrderActivity.this));
					}
					// The indicator is stopped after the message is queued, including on the 113
					// path.
					decorator.stopNetworkActivity();
				}

			}
		}

	}

	protected String geraXMLWelvaLor() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<ClearID_Input>");
		sb.append("<SessionID></SessionID>");
		sb.append("	<Pedido>");
		sb.append("		<PedidoID></PedidoID>");
		sb.append("		<Data></Data>");
		sb.append("		<Email></Email>");
		sb.append("		<CanalID></CanalID>");
		sb.append("		<B2B_B2C></B2B_B2C>");
		sb.append("		<ValorFrete></ValorFrete>");
		sb.append("		<ValorTotalItens></ValorTotalItens>");
		sb.append("		<ValorTotalPedido></ValorTotalPedido>");
		sb.append("		<QtdParcelas></QtdParcelas>");
		sb.append("		<PrazoEntrega></PrazoEntrega>");
		sb.append("		<QtdItens></QtdItens>");
		sb.append("		<QtdFormasPagamento>");
		sb.append("		</QtdFormasPagamento>");
		sb.append("		<IP></IP>");
		sb.append("		<Observacao></Observacao>");
		sb.append("		<Status></Status>");
		sb.append("		<Origem></Origem>");
		sb.append("		<DataReserva></DataReserva>");
		sb.append("		<DadosCobranca>");
		sb.append("			<UsuarioID></UsuarioID>");
		sb.append("			<TipoUsuario></TipoUsuario>");
		sb.append("			<DocumentoLegal1></DocumentoLegal1>");
		sb.append("			<DocumentoLegal2></DocumentoLegal2>");
		sb.append("			<Nome></Nome>");
		sb.append("			<Email></Email>");
		sb.append("			<Sexo></Sexo>");
		sb.append("			<Nascimento></Nascimento>");
		sb.append("			<Endereco>");
		sb.append("				<Logradouro></Logradouro>");
		sb.append("				<Complemento></Complemento>");
		sb.append("				<Numero></Numero>");
		sb.append("				<Bairro></Bairro>");
		sb.append("				<Cidade></Cidade>");
		sb.append("				<UF></UF>");
		sb.append("				<CEP></CEP>");
		sb.append("				<Pais></Pais>");
		sb.append("			</Endereco>");
		sb.append("			<Telefones>");
		sb.append("			<Telefone>");
		sb.append("			<Tipo></Tipo>");
		sb.append("			<DDI></DDI>");
		sb.append("			<DDD></DDD>");
		sb.append("			<Numero></Numero>");
		sb.append("			<Ramal></Ramal>");
		sb.append("			</Telefone>");

		sb.append("			</Telefones>");
		sb.append("		</DadosCobranca>");
		sb.append("		<DadosEntrega>");
		sb.append("			<UsuarioID></UsuarioID>");
		sb.append("			<TipoUsuario></TipoUsuario>");
		sb.append("			<DocumentoLegal1></DocumentoLegal1>");
		sb.append("			<DocumentoLegal2></DocumentoLegal2>");
		sb.append("			<Nome></Nome>");
		sb.append("			<Email></Email>");
		sb.append("			<Sexo></Sexo>");
		sb.append("			<Nascimento></Nascimento>");
		sb.append("			<Endereco>");
		sb.append("				<Logradouro></Logradouro>");
		sb.append("				<Complemento></Complemento>");
		sb.append("				<Numero></Numero>");
		sb.append("				<Bairro></Bairro>");
		sb.append("				<Cidade></Cidade>");
		sb.append("				<UF></UF>");
		sb.append("				<CEP></CEP>");
		sb.append("				<Pais></Pais>");
		sb.append("			</Endereco>");
		sb.append("			<Telefones>");
		sb.append("				<Telefone>");
		sb.append("					<Tipo></Tipo>");
		sb.append("					<DDI></DDI>");
		sb.append("					<DDD></DDD>");
		sb.append("					<Numero></Numero>");
		sb.append("					<Ramal></Ramal>");
		sb.append("				</Telefone>");
		sb.append("			</Telefones>");
		sb.append("		</DadosEntrega>");
		sb.append("		<Pagamentos>");
		sb.append("			<Pagamento>");
		sb.append("			<NumeroSequencial></NumeroSequencial>");
		sb.append("			<Data></Data>");
		sb.append("			<Valor></Valor>");
		sb.append("			<TipoPagamentoID></TipoPagamentoID>");
		sb.append("			<QtdParcelas></QtdParcelas>");
		sb.append("			<HashNumeroCartao></HashNumeroCartao>");
		sb.append("			<BinCartao></BinCartao>");
		sb.append("			<Cartao4Ultimos></Cartao4Ultimos>");
		sb.append("			<TipoCartao></TipoCartao>");
		sb.append("			<DataValidadeCartao></DataValidadeCartao>");
		sb.append("			<NomeTitularCartao></NomeTitularCartao>");
		sb.append("			<DocumentoLegal1></DocumentoLegal1>");
		sb.append("			<EnderecoCobranca>");
		sb.append("				<Logradouro></Logradouro>");
		sb.append("				<Complemento></Complemento>");
		sb.append("				<Numero></Numero>");
		sb.append("				<Bairro></Bairro>");
		sb.append("				<Cidade></Cidade>");
		sb.append("				<UF></UF>");
		sb.append("				<CEP></CEP>");
		sb.append("				<Pais></Pais>");
		sb.append("			</EnderecoCobranca>");
		sb.append("			</Pagamento>");
		sb.append("		</Pagamentos>");
		sb.append("		<Itens>");
		sb.append("			<Item>");
		sb.append("				<CodigoItem></CodigoItem>");
		sb.append("				<NomeItem></NomeItem>");
		sb.append("				<ValorItem></ValorItem>");
		sb.append("				<Quantidade></Quantidade>");
		sb.append("				<Generico></Generico>");
		sb.append("				<CodigoCategoria></CodigoCategoria>");
		sb.append("				<NomeCategoria></NomeCategoria>");
		sb.append("			</Item>");
		sb.append("		</Itens>");
		sb.append("		<Passageiros>");
		sb.append("			<Passageiro>");
		sb.append("				<Nome></Nome>");
		sb.append("				<ProgramaFidelidade></ProgramaFidelidade>");
		sb.append("				<TipoDocumentoLegal></TipoDocumentoLegal>");
		sb.append("				<DocumentoLegal></DocumentoLegal>");
		sb.append("			</Passageiro>");
		sb.append("		</Passageiros>");
		sb.append("		<Conexoes>");
		sb.append("			<Conexao>");
		sb.append("				<Companhia></Companhia>");
		sb.append("				<NumeroVoo></NumeroVoo>");
		sb.append("				<DataVoo></DataVoo>");
		sb.append("				<Classe></Classe>");
		sb.append("				<Origem></Origem>");
		sb.append("				<Destino></Destino>");
		sb.append("				<DataPartida></DataPartida>");
		sb.append("				<DataChegada></DataChegada>");
		sb.append("			</Conexao>");
		sb.append("		</Conexoes>");
		sb.append("	</Pedido>");
		sb.append("</ClearID_Input>");

		return "";
	}

	/**
	 * Sends a Dito event for the given action with the purchase details. Any exception, such as an
	 * empty ticket list reaching get(0) or a null city, is swallowed and no event is sent.
	 */
	public void callEventsDito(String event) {
		try {

			DitoSDK.configure(this, "YOUR_DITO_API_KEY", "YOUR_DITO_SECRET");
			DitoCredentials credentials = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);

			JsonObject jsonData = new JsonObject();
			
		
			City city = Preferences.getInstance(this).getCity();

			Ingresso app = (Ingresso) getApplication();

			double valor = 0;

			Date compra = new Date();

			Tickets ticket = app.getTickets();
			
			EventType eventType = app.getEventType();			

			Sector sector = app.getSector();
			
			MovieSession session = app.getSession();

			valor = ticket.get(0).getTicketType().getPrice() + ticket.get(0).getTicketType().getFee() + ticket.get(0).getTicketType().getTax();

			
			Double soma = 0.0;
			for (int i = 0; i < ticket.size(); i++) {

				soma = soma + ticket.get(i).getTicketType().getFee();
			}		

			jsonData.addProperty("action", event);
			
			// Revenue is added only for the purchase action; it is the sum of every ticket type's
			// fee, for example 2.0 + 3.0 = 5.0.
			if("comprou-ingresso".equals(event)){
				jsonData.addProperty("revenue", soma);
			}

			// The "data" property is JSON text built by concatenation and stored as a single
			// string, not as a nested object. Only the synopsis has its newlines removed and its
			// quotes escaped; every other value is inserted as it is.
			jsonData.addProperty("data", "{\n" +
					"        \"uf\": \"" + city.getUf() + "\",\n" +
					"        \"cidade\": \"" + city.getName() + "\",\n" +
					"        \"parceria\": \"" + app.getParceria() + "\",\n" +
					"        \"categoria\": \"" + eventType.getNome() + "\",\n" +
					"        \"palavra-chave\": \"\",\n" +
					"        \"espetaculo\": \"" + movie.getName() + "\",\n" +
					"        \"genero\": \"" + movie.getGenre() + "\",\n" +
					"        \"diretor\": \"" + movie.getDirector() + "\",\n" +
					"        \"elenco\": \"" + movie.getCast() + "\",\n" +
					"        \"duracao\": \"" + movie.getDuracao() + "\",\n" +
					"        \"classificacao\": \"" + movie.getStringRating() + "\",\n" +
					"        \"avaliacoes\": \"" + movie.getAvaliacao() + "\",\n" +
					"        \"trailer\": \"" + "\",\n" +
					"        \"sinopse\": \"" + movie.getSynopsis().replace("\n", "").replace("\"", "\\\"") + "\",\n" +
					"        \"trailerExt\": \"" + "\",\n" +
					"        \"imgHorizontal\": \"" + movie.getThumbnail() + "\",\n" +
					"        \"imgVertical\": \"" + movie.getPoster() + "\",\n" +
					"        \"dtEstreia\": \"" + "\",\n" +
					"        \"distribuidor\": \"" + "\",\n" +
					"        \"local\": \"" + theater.getName() + "\",\n" +
					"        \"bairro\": \"" + theater.getNeighborhood() + "\",\n" +
					"        \"dtSessao\": \"" + Data.getddMMyyyy(session.getDate()) + "\",\n" +
					"        \"hrSessao\": \"" + Data.getHora(session.getDate()) + "\",\n" +
					"        \"tpLegenda\": \"" + session.getLegendaString() + "\",\n" +
					"        \"tpEntrega\": \"" + app.getDelivery().getName() + "\",\n" +
					"        \"vlTotIng\": \"" + order.getValor() + "\",\n" +
					"        \"bomboniere\": \"" + "\",\n" +
					"        \"setor\": \"" + sector.getName() + "\",\n" +
					"        \"qtdIngresso\": \"" + ticket.size() + "\",\n" +
					"        \"tpIngresso\": \"" + pesqTicketSelecionado(ticket) + "\",\n" +
					"        \"cupom\": \"" + "\",\n" +
					"        \"lugar\": \"" + "\",\n" +
					"        \"formaPgto\": \"" + "\",\n" +
					"        \"bandeira\": \"" + application.getCreditCard().getAssociationName() + "\",\n" +
					"        \"imposto\": \"" + (ticket.size() > 0 ? ticket.get(0).getTicketType().getTax() : "") + "\",\n" +
					"        \"trailerExt\": \"" + (movie.getTrailers().size() > 0 ? movie.getTrailers().get(0).getUrl() : "") + "\",\n"+
					"        \"trailer\": \"" + "\""+ (movie.getTrailers().size() > 1 ? movie.getTrailers().get(1).getUrl() : "") + "\n" +
					"    }");

			DitoSDK.track(credentials, jsonData, null);
			
			
		} catch (DitoSDKException e) {

			e.getMessage();

		} catch (Exception e) {

			e.getMessage();

		}
	}

	/**
	 * Joins the ticket type names with " , ": tickets of types A, B, A give "A , B , A", keeping
	 * duplicates; an empty list gives "".
	 */
	private String pesqTicketSelecionado( List<Ticket> objTicket ) {

		String ticketsNome = "";
		for ( int i = 0; i < objTicket.size(); i++ ) {

			if ( i > 0 ) {

				ticketsNome += " , " + objTicket.get(i).getTicketType().getName();
			} else {

				ticketsNome = objTicket.get( i ).getTicketType().getName();
			}


		}
		return ticketsNome;
	}

	/**
	 * Builds the same kind of payload for the payment-screen visit, reading movie and theater from
	 * the application while taking session and sector from this screen's fields. If onCreate
	 * failed before assigning those fields, the exception is swallowed and no event is sent.
	 */
	public void callEventsDito2( String event ) {
		try {

			DitoSDK.configure( this, "YOUR_DITO_API_KEY", "YOUR_DITO_SECRET" );
			DitoCredentials credentials = new DitoCredentials( UserSession.getUserId(this), null, null, null, null );

			JsonObject jsonData = new JsonObject();
			City city = Preferences.getInstance(this).getCity();

			Ingresso app = (Ingresso) getApplication();

			Tickets ticket = ( (Ingresso) getApplication()).getTickets();

			// Uses only the first ticket: price 20, fee 2 and tax 1 report vlTotIng 23.0 whatever
			// the ticket count. An empty list throws here and the event is skipped.
			double sum = ticket.get(0).getTicketType().getPrice() + ticket.get(0).getTicketType().getFee() + ticket.get(0).getTicketType().getTax();

			Movie movie = app.getMovie();

			Theater theater = app.getTheater();

			EventType eventType = app.getEventType();

			jsonData.addProperty( "action", event );
			jsonData.addProperty("data", "{\n" +
					"        \"uf\": \"" + city.getUf() + "\",\n" +
					"        \"cidade\": \"" + city.getName() + "\",\n" +
					"        \"parceria\": \"" + app.getParceria() + "\",\n" +
					"        \"categoria\": \"" + eventType.getNome() + "\",\n" +
					"        \"palavra-chave\": \"" + "\",\n" +
					"        \"espetaculo\": \"" + movie.getName() + "\",\n" +
					"        \"genero\": \"" + movie.getGenre() + "\",\n" +
					"        \"sinopse\": \"" + movie.getSynopsis().replace("\n", "").replace("\"", "\\\"") + "\",\n" +
					"        \"diretor\": \"" + movie.getDirector() + "\",\n" +
					"        \"elenco\": \"" + movie.getCast() + "\",\n" +
					"        \"duracao\": \"" + movie.getDuracao() + "\",\n" +
					"        \"classificacao\": \"" + movie.getStringRating() + "\",\n" +
					"        \"avaliacoes\": \"" + movie.getAvaliacao() + "\",\n" +
					"        \"trailer\": \"" + "\",\n" +
					"        \"trailerExt\": \"" + (movie.getTrailers().size() > 0 ? movie.getTrailers().get(0).getUrl() : "") + "\",\n" +
					"        \"imgHorizontal\": \"" + movie.getThumbnail() + "\",\n" +
					"        \"imgVertical\": \"" + movie.getPoster() + "\",\n" +
					"        \"dtEstreia\": \"" + "\",\n" +
					"        \"distribuidor\": \"" + "\",\n" +
					"        \"local\": \"" + theater.getName() + "\",\n" +
					"        \"bairro\": \"" + theater.getNeighborhood() + "\",\n" +
					"        \"vlInteira\": \"" + (ticket.size() > 0 ? ticket.get(0).getTicketType().getPrice() : "") + "\",\n" +
					"        \"vlTaxa\": \"" + (ticket.size() > 0 ? ticket.get(0).getTicketType().getFee() : "") + "\",\n" +
					"        \"dtSessao\": \"" + Data.getddMMyyyy(session.getDate()) + "\",\n" +
					"        \"hrSessao\": \"" + Data.getHHMM(session.getDate(), this) + "\",\n" +
					"        \"imposto\": \"" + (ticket.size() > 0 ? ticket.get(0).getTicketType().getTax() : "") + "\",\n" +
					"        \"tpLegenda\": \"" + session.getLegendaString() + "\",\n" +
					"        \"vlTotIng\": \"" + sum + "\",\n" +
					"        \"bomboniere\": \"" + "\",\n" +
					"        \"setor\": \"" + sector.getName() + "\",\n" +
					"        \"qtdIngresso\": \"" + ticket.size() + "\",\n" +
					"        \"tpEntrega\": \"" + "\",\n" +
					"        \"tpIngresso\": \"" + pesqTicketSelecionado(ticket) + "\",\n" +
					"        \"cupom\": \"" + "\",\n" +
					"        \"lugar\": \"" + pesqLugarSelecionado(application.getSeats()) + "\",\n" +
					"        \"formaPgto\": \"" + "\",\n" +
					"        \"bandeira\": \"" + "\"\n" +
					"    }");

					DitoSDK.track( credentials, jsonData, null );

		} catch ( DitoSDKException e ) { e.getMessage(); } catch ( Exception e ) { e.getMessage(); }
	}

	/**
	 * A null seat list gives ""; otherwise the seat ids are joined with " , ", for example "A1 ,
	 * A2".
	 */
	private String pesqLugarSelecionado( Seats objTicket ) {

		String nomeAssentos = "";
		if (objTicket != null) {

			for ( int i = 0; i < objTicket.size(); i++ ) {

				if ( i > 0 ) {

					nomeAssentos += " , " + objTicket.get(i).getId();
				} else {

					nomeAssentos = objTicket.get( i ).getId();
				}

			}
		}
		return nomeAssentos;
	}
	
}
