/*
 * Shows the voucher of an order that is still under analysis, using the order held by the
 * application object. onCreate loads the order's tickets from the local database if it has none,
 * builds the screen through monta(), and may offer a dialog inviting the user to rate the app.
 * monta() fills the frame, toolbar, ad banner and poster, then derives the ticket-type summary,
 * the total price and the seat list from the tickets. The order-service callbacks either replace
 * the tickets and rebuild the screen, or show an error.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.service.IOrderService;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.view.ErrorView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.newrelic.agent.android.NewRelic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class ViewFraudeVoucherActivity extends GoogleAnalyticsFragmentActivity implements IOrderService {
	
	private ActivityDecorator decorator;
	private Order order;
	private TextView tvError;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ErrorView errorView;
	private LinearLayout layout;
	public ProgressDialog progressDialog;
	private AlertDialog builder;
	private short countErrorBanner = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		errorView = new ErrorView(this);
		// Any exception while setting up calls restart() and finishes this activity.
		try {
			Ingresso app = (Ingresso) getApplication();
			order = app.getOrder();
			// Tickets are read from the database by order id only when the order in memory has
			// none.
			if(order.getTickets() == null){
				order.setTickets(DBHelper.getInstance(this).getTickets(order.getId()));
			}
			
			// Mapeamento da Layout / Declarações
			decorator = new ActivityDecorator(this);
			
			monta();
			
			progressDialog = new ProgressDialog(this);
			
			Bundle b = this.getIntent().getExtras();
			
			// The extras bundle may be absent. Boolean.TRUE.equals also treats a missing or null
			// "popup" value as false.
			if (b != null) {
				Boolean havePopup = (Boolean) b.get("popup");
				if (Boolean.TRUE.equals(havePopup)) {
					// Convite para avaliar o app na loja
					if (Preferences.getInstance(this).getShowRatePopup().equalsIgnoreCase("S")) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						builder = new AlertDialog.Builder(this).create();

						View layout = LayoutInflater.from(this).inflate(R.layout.vertical_buttons_dialog_layout, null);

						Button yes = (Button) layout.findViewById(R.id.yes);
						yes.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Preferences.getInstance(ViewFraudeVoucherActivity.this).setShowRatePopup("N");
								Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
								Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
								// The market intent starts only if some installed activity can
								// handle it, so a device without a store app just closes the
								// dialog.
								if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
									startActivity(rateAppIntent);
								}
								builder.cancel();
							}
						});

						Button notNow = (Button) layout.findViewById(R.id.not_now);
						notNow.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								builder.dismiss();
							}
						});

						Button noThanks = (Button) layout.findViewById(R.id.no_thanks);
						noThanks.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Preferences.getInstance(ViewFraudeVoucherActivity.this).setShowRatePopup("N");
								builder.dismiss();
							}
						});

						builder.setView(layout);
						builder.setTitle("Ingresso.com");
						builder.setMessage(getResources().getString(R.string.want_rate_app));
						// Not cancelable, so the dialog closes only through one of its three
						// buttons.
						builder.setCancelable(false);
						builder.show();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			restart();
			finish();
		}
		// Runs on both the normal path and the exception path.
		NewRelic.startInteraction(getClass().getSimpleName());
	}

	private void monta(){
		// Monta formato da moeda
		DecimalFormat formater = new DecimalFormat("R$ 0.00");

		// Monta layout atual
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater layoutInflater = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE));
		View activityView = layoutInflater.inflate(R.layout.voucher_fila_fraude, null, false);
		frameLayout.addView(activityView);

		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.app_name);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				onBackPressed();
			}
		});

		// Banner
		final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mPublisherAdView.loadAd(adRequest);

		final ImageView closeBanner= (ImageView) findViewById(R.id.close_banner);
		// The close button stays hidden until an ad has actually loaded.
		mPublisherAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
					closeBanner.setVisibility(ImageView.VISIBLE);
			}
		});

		// Hides both the banner and its close button for the rest of this screen.
		closeBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPublisherAdView.setVisibility(View.GONE);
				closeBanner.setVisibility(ImageView.GONE);
			}
		});

		// Imagem
		imageLoader = ImageLoader.getInstance();
        // The same placeholder poster is used while loading, for an empty URI and on failure.
        // RGB_565 stores two bytes per pixel.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.cartaz000)
        .showImageForEmptyUri(R.drawable.cartaz000)
        .showImageOnFail(R.drawable.cartaz000)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
				
		ImageView imagemVoucher = (ImageView) findViewById(R.id.cartaz_voucher);
				
				// Textviews
		TextView filme = (TextView) findViewById(R.id.filme);
		TextView cinema = (TextView) findViewById(R.id.cinema);
		TextView sala = (TextView) findViewById(R.id.sala);
		TextView data = (TextView) findViewById(R.id.data);
		TextView sessao = (TextView) findViewById(R.id.sessao);
		TextView locator = (TextView) findViewById(R.id.locator);
		TextView valor = (TextView) findViewById(R.id.valor);
		TextView quantidade = (TextView) findViewById(R.id.quantidade);
		TextView ingresso = (TextView) findViewById(R.id.ingresso);
		TextView assentos = (TextView) findViewById(R.id.assentos);
		LinearLayout linearType = (LinearLayout) findViewById(R.id.linearLegenda);
		ImageView imagemAssento = (ImageView) findViewById(R.id.imagemAssento);
		LinearLayout linearAssentos = (LinearLayout) findViewById(R.id.linearLayout4);
		tvError = (TextView) findViewById(R.id.tv_error);
		ScrollView relativeVoucher = (ScrollView) findViewById(R.id.relativeVoucher);
		
		// tp counts tickets per ticket-type name and soma adds their prices. For example, two
		// "Inteira" at 20.0 and one "Meia" at 10.0 give {Inteira=2, Meia=1} and 50.0.
		Hashtable<String, Integer> tp = new Hashtable<String, Integer>();
		double soma = 0.0;
		boolean isDbox = false;
		for (Ticket t : order.getTickets()) {
			if (t.getTicketType() != null) {
				soma += t.getTicketType().getPrice();
				if (tp.containsKey(t.getTicketType().getName())) {
					int v = tp.get(t.getTicketType().getName());
					v++;
					tp.put(t.getTicketType().getName(), v);
				} else {
					tp.put(t.getTicketType().getName(), 1);
				}
				// A seat with subtype "V" marks the order as D'Box, which is appended to the
				// ticket summary.
				if (t.getSeat() != null && "V".equals(t.getSeat().getSubtype())) {
					isDbox = true;
				}
			} else {
				// The first ticket without a type stops the loop, hides the voucher and shows the
				// empty-result message. The counts and total then cover only the tickets before
				// it.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				errorView.callView(tvError,"Sua Pesquisa não retornou dados");
				tvError.setVisibility(View.VISIBLE);
				relativeVoucher.setVisibility(View.GONE);
				break;
			}
		}

		// Uses the vertical poster when it is non-null and non-empty, otherwise the horizontal
		// one. The same URL is stored as the tag and loaded into the view.
		imagemVoucher.setTag((order.getMovie().getPoster() != null && !"".equals(order.getMovie().getPoster())) ? order.getMovie().getPoster() : order.getMovie().getPosterHorizontal());
		imageLoader.displayImage((order.getMovie().getPoster() != null && !"".equals(order.getMovie().getPoster())) ? order.getMovie().getPoster() : order.getMovie().getPosterHorizontal(), imagemVoucher, options);

		Tickets tickets = order.getTickets();
		// A value of 0 means there is no subtitle-type image resource to show.
		if (tickets.getImagemTipoLegenda() != 0) {
			ImageView img1 = new ImageView(getApplicationContext());
			img1.setImageResource(tickets.getImagemTipoLegenda());
			linearType.addView(img1);
		}

		if (tickets.getImagensTipoSessao() != null) {
			// Each session-type icon is appended after the subtitle icon, with 10 px of left
			// padding.
			for (Integer type : tickets.getImagensTipoSessao()) {
				ImageView img1 = new ImageView(getApplicationContext());
				img1.setImageResource(type);
				linearType.addView(img1);
				img1.setPadding(10, 0, 0, 0);
			}
		}
		
		filme.setText(order.getMovie().getName());
		cinema.setText(order.getTheater().getName());
		sala.setText(order.getTickets().getRoom());
		quantidade.setText(order.getTickets().getQuantity());
		data.setText(Data.getDataEEEE(order.getSession().getDate(), this));
		sessao.setText(Data.getHHMM(order.getSession().getDate(), this));
		// Tapping the locator explains that the order is being analysed and that confirmation will
		// arrive by e-mail.
		locator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.callView("Prezado Cliente, informamos que seu pedido foi realizado e está em processo de análise. Solicitamos que aguarde a notificação através do e-mail cadastrado com confirmação da liberação do pedido");
			}
		});
		String s = "";
		// Hashtable enumeration order is unspecified, so the order of the types can vary. Each
		// entry adds "count name, ", for example "2 Inteira, 1 Meia, ", and the trailing separator
		// is kept before any " (D'Box)".
		for (Enumeration<String> e = tp.keys(); e.hasMoreElements();) {
			String k = e.nextElement();
			s += tp.get(k) + " " + k.trim() + ", ";
		}
		if (isDbox) {
			s += " (D'Box)";
		}
		ingresso.setText(s);
		valor.setText(formater.format(soma));
		String a = "";
		// Seat ids are joined as "A1 / A2 / ". A seat whose id is null or empty clears everything
		// gathered so far, so only the ids after the last such seat remain. Tickets without a seat
		// are skipped.
		for (Ticket t : order.getTickets()) {
			if(t.getSeat() != null){
				if(!"".equals(t.getSeat().getId()) && t.getSeat().getId() != null){
					a += t.getSeat().getId() + " / ";
				}else{
					a = "";
				}
			}
		}
		// An empty seat string hides the whole seat row.
		if (a.length() == 0) {
			linearAssentos.setVisibility(LinearLayout.GONE);
			assentos.setVisibility(TextView.GONE);
			imagemAssento.setVisibility(ImageView.GONE);
		} else {
			linearAssentos.setVisibility(LinearLayout.VISIBLE);
			assentos.setVisibility(TextView.VISIBLE);
			assentos.setText(a);
		}
	}

	@Override
	public void didFoundOrders(Order order) {
		// Stops the network indicator before the screen is rebuilt.
		decorator.stopNetworkActivity();
		// Only the tickets are taken from the received order; movie, theater and session stay as
		// they were when monta() runs again.
		this.order.setTickets(order.getTickets());
		monta();		
	}

	@Override
	public void didNotFoundOrders(Erro erro) {
		decorator.stopNetworkActivity();
		// An error id of 0 is shown as the no-network message; any other id shows the error's own
		// name.
		if (erro.getId() == 0) {
			errorView.callView(R.string.no_network_found);
		} else {
			errorView.callView(erro.getName(this));
		}
	}
}
