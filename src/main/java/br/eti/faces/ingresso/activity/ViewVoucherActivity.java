/*
 * Shows the voucher screen for the purchase held by the application object: it builds the movie
 * poster, session details, ticket summary, total price, seats and pickup notice from that order.
 * onCreate fills in the order's tickets from the local database when they are missing, then calls
 * monta, which inflates the voucher layout and copies the order into its views. After that,
 * onCreate may show a rate-the-app dialog controlled by an intent extra and a stored preference.
 * The order-service callbacks either rebuild the screen with monta or show an error through the
 * shared ErrorView.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class ViewVoucherActivity extends GoogleAnalyticsFragmentActivity implements IOrderService {

    /**
     * Read by both order callbacks to stop the network indicator.
     */
    private ActivityDecorator decorator;
    private ErrorView errorView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Order shown on screen; set in onCreate and read by monta each time it runs.
     */
    private Order order;
    private LinearLayout layout;
    /**
     * Kept in a field so the dialog's button listeners can close it.
     */
    private AlertDialog builder;
    public ProgressDialog progressDialog;
    private short countErrorBanner = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The error view is created before anything else, so monta can use it for the ticket-type
        // error.
        super.onCreate(savedInstanceState);
        errorView = new ErrorView(this);

        try {
            Ingresso app = (Ingresso) getApplication();
            order = app.getOrder();

            // Tickets must be present before monta, because monta reads them and iterates over
            // them without a null check.
            if (order.getTickets() == null) {
                order.setTickets(DBHelper.getInstance(this).getTickets(order.getId()));
            }
            monta();

            progressDialog = new ProgressDialog(this);

            Bundle extras = getIntent().getExtras();

            // The rating popup appears only when the launching intent carries "popup" as true and
            // the stored preference equals "S", ignoring case.
            if (extras != null) {
                Boolean havePopup = (Boolean) extras.get("popup");
                if (havePopup && Preferences.getInstance(this).getShowRatePopup().equalsIgnoreCase("S")) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    builder = new AlertDialog.Builder(this).create();

                    LayoutInflater mInflater = LayoutInflater.from(this);

                    View layout = mInflater.inflate(R.layout.vertical_buttons_dialog_layout, null);

                    Button yes = (Button) layout.findViewById(R.id.yes);

                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Preferences.getInstance(ViewVoucherActivity.this).setShowRatePopup("N");
                            // Asks a store app to open the details page for this application's
                            // package.
                            Uri uri = Uri.parse("market://details?id=" + ViewVoucherActivity.this.getApplicationContext().getPackageName());
                            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // The intent starts only if at least one activity resolves it, so
                            // devices with no store app do nothing. The preference is still set to
                            // "N" and the dialog still closes.
                            if (ViewVoucherActivity.this.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
                                ViewVoucherActivity.this.startActivity(rateAppIntent);

                            builder.cancel();
                        }
                    });

                    Button notNow = (Button) layout.findViewById(R.id.not_now);
                    // "Not now" leaves the preference unchanged, so the popup can appear again on
                    // a later launch with the flag set.
                    notNow.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });

                    Button noThanks = (Button) layout.findViewById(R.id.no_thanks);
                    noThanks.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Storing "N" stops the preference check above from passing again.
                            Preferences.getInstance(ViewVoucherActivity.this).setShowRatePopup("N");
                            builder.dismiss();
                        }
                    });

                    builder.setView(layout);
                    builder.setTitle("Bilheteria Exemplo");
                    builder.setMessage(this.getResources().getString(R.string.want_rate_app));
                    // Not cancelable, so the user has to close the dialog with one of the three
                    // buttons.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while loading the order or building the screen calls restart() and
            // then closes this activity.
            restart();
            finish();
        }

        // New Relic
        NewRelic.startInteraction(getClass().getSimpleName());
    }

    /**
     * Inflates the voucher layout into the activity frame, sets up the toolbar and ad banner, then
     * fills every voucher field from the order field.
     */
    private void monta() {
        // Builds the price text with a literal "R$ " prefix and two decimal places. For example,
        // 30.5 becomes "R$ 30.50", with the decimal separator taken from the default locale.
        DecimalFormat f = new DecimalFormat("R$ 0.00");

        FrameLayout activityCapa = (FrameLayout) findViewById(R.id.activity_frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View voucherView = inflater.inflate(R.layout.voucher, null, false);
        activityCapa.addView(voucherView);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.app_name);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

        final ImageView closeBanner = (ImageView) findViewById(R.id.close_banner);
        // The close icon becomes visible only after an ad has loaded, so there is nothing to
        // dismiss before then.
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                closeBanner.setVisibility(View.VISIBLE);
            }
        });

        closeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both the ad and its close icon for as long as this view is shown.
                mPublisherAdView.setVisibility(View.GONE);
                closeBanner.setVisibility(View.GONE);
            }
        });

        imageLoader = ImageLoader.getInstance();
        // The same placeholder image is used while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cartaz000).showImageForEmptyUri(R.drawable.cartaz000).showImageOnFail(R.drawable.cartaz000)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageView imagemVoucher = (ImageView) findViewById(R.id.cartaz_voucher);
        TextView filme = (TextView) findViewById(R.id.filme);
        TextView cinema = (TextView) findViewById(R.id.cinema);
        TextView sala = (TextView) findViewById(R.id.sala);
        TextView setor = (TextView) findViewById(R.id.setor);
        TextView data = (TextView) findViewById(R.id.data);
        TextView sessao = (TextView) findViewById(R.id.sessao);
        TextView locator = (TextView) findViewById(R.id.locator);
        TextView valor = (TextView) findViewById(R.id.valor);
        TextView textDelivery = (TextView) findViewById(R.id.text_delivery);
        TextView quantidade = (TextView) findViewById(R.id.quantidade);
        TextView ingresso = (TextView) findViewById(R.id.ingresso);
        TextView assentos = (TextView) findViewById(R.id.assentos);
        LinearLayout linearType = (LinearLayout) findViewById(R.id.linearLegenda);
        ImageView imagemAssento = (ImageView) findViewById(R.id.imagemAssento);
        LinearLayout linearAssentos = (LinearLayout) findViewById(R.id.linearLayout4);
        ScrollView relativeVoucher = (ScrollView) findViewById(R.id.relativeVoucher);
        TextView tvError = (TextView) findViewById(R.id.tv_error);

        // Uses the normal poster URL unless it is null or empty, in which case it falls back to
        // the horizontal poster. The tag and the loaded URL are the same value.
        imagemVoucher.setTag(order.getMovie().getPoster() == null || "".equals(order.getMovie().getPoster()) ? order.getMovie().getPosterHorizontal()
                : order.getMovie().getPoster());
        imageLoader.displayImage(order.getMovie().getPoster() == null || "".equals(order.getMovie().getPoster()) ? order.getMovie().getPosterHorizontal()
                : order.getMovie().getPoster(), imagemVoucher, options);

        Tickets tickets = order.getTickets();

        // Zero means no subtitle-type image resource, so nothing is added.
        if (tickets.getImagemTipoLegenda() != 0) {
            ImageView img1 = new ImageView(getApplicationContext());
            img1.setImageResource(tickets.getImagemTipoLegenda());
            linearType.addView(img1);
        }

        if (tickets.getImagensTipoSessao() != null) {
            for (Integer type : tickets.getImagensTipoSessao()) {
                ImageView img1 = new ImageView(getApplicationContext());
                img1.setImageResource(type);
                linearType.addView(img1);
                // Each session-type icon gets 10 pixels of left padding to separate it from the
                // icon before it.
                img1.setPadding(10, 0, 0, 0);
            }
        }

        filme.setText(order.getMovie().getName());
        cinema.setText(order.getTheater().getName());
        sala.setText(order.getTickets().getRoom());

        // The sector is hidden when it is null or equals "Cinema", ignoring case.
        if (order.getTickets().getSector() != null && !"Cinema".equalsIgnoreCase(order.getTickets().getSector())) {
            setor.setVisibility(View.VISIBLE);
            setor.setText(order.getTickets().getSector());
        } else {
            setor.setVisibility(View.GONE);
        }

        quantidade.setText(order.getTickets().getQuantity());
        data.setText(Data.getDataEEEE(order.getSession().getDate(), this));
        sessao.setText(Data.getHHMM(order.getSession().getDate(), this));
        locator.setText(order.getLocator());

        Hashtable<String, Integer> ticketCounts = new Hashtable<>();
        String ticketsText = "";
        String key = "";
        double soma = 0;
        boolean isDbox = false;
        // Sums the prices, counts tickets by type name and sets the D'Box flag when any seat has
        // subtype "V". A ticket with no type shows the error text, hides the voucher and stops the
        // loop, so only tickets before it are summed and counted.
        for (Ticket t : order.getTickets()) {
            if (t.getTicketType() == null) {
                tvError.setVisibility(View.VISIBLE);
                relativeVoucher.setVisibility(View.GONE);
                errorView.callView(tvError, "Sua Pesquisa não retornou dados");
                break;
            } else {
                soma += t.getTicketType().getPrice();
            }

            if (ticketCounts.containsKey(t.getTicketType().getName())) {
                int count = ticketCounts.get(t.getTicketType().getName()).intValue() + 1;
                ticketCounts.put(t.getTicketType().getName(), Integer.valueOf(count));
            } else
                ticketCounts.put(t.getTicketType().getName(), 1);

            if (t.getSeat() != null && "V".equals(t.getSeat().getSubtype())) {
                isDbox = true;
            }
        }
        // Builds text such as "2 Inteira, 1 Meia, " with a trailing comma. Hashtable enumeration
        // does not follow insertion order, so the order of the types can vary.
        for (Enumeration<String> e = ticketCounts.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            ticketsText += ticketCounts.get(key) + " " + key.trim() + ", ";
        }

        if (isDbox) {
            // The D'Box marker is appended after the trailing comma and space.
            ticketsText += " (D'Box)";
        }

        ingresso.setText(ticketsText);
        valor.setText(f.format(soma));

        String seatIds = "";
        // Joins the seat ids with " / ". A seat with an empty or null id resets the text, so only
        // ids after the last such seat remain. For example, "A1", "", "B2" gives "B2 / ". Tickets
        // with no seat are skipped.
        for (Ticket t : order.getTickets()) {
            if (t.getSeat() != null) {
                if ("".equals(t.getSeat().getId()) || t.getSeat().getId() == null) {
                    seatIds = "";
                    continue;
                }
                seatIds += t.getSeat().getId() + " / ";
            }
        }

        textDelivery.setText("Aviso: Para a retirada de ingressos na bilheteria, é\n    necessário apresentar o documento de identidade e o cartão de crédito    utilizado no ato da compra.");
        // The pickup notice is visible only for these four delivery type ids. Otherwise it is
        // INVISIBLE, so it keeps its space in the layout.
        if ("00000007".equals(order.getDeliveryType().getId()) || "00000121".equals(order.getDeliveryType().getId())
                || "00000036".equals(order.getDeliveryType().getId()) || "00000016".equals(order.getDeliveryType().getId())) {
            textDelivery.setVisibility(View.VISIBLE);
        } else {
            textDelivery.setVisibility(View.INVISIBLE);
        }

        // With no seat text, the seat row, seat text and seat icon are all hidden.
        if (seatIds.length() == 0) {
            linearAssentos.setVisibility(View.GONE);
            assentos.setVisibility(View.GONE);
            imagemAssento.setVisibility(View.GONE);
        } else {
            linearAssentos.setVisibility(View.VISIBLE);
            assentos.setVisibility(View.VISIBLE);
            assentos.setText(seatIds);
        }
    }

    @Override
    public void didFoundOrders(Order foundOrder) {
        decorator.stopNetworkActivity();

        monta();
    }

    @Override
    public void didNotFoundOrders(Erro reason) {
        decorator.stopNetworkActivity();

        // An error id of 0 shows the no-network message. Any other id shows the error's own
        // localized name.
        if (reason.getId() == 0) {
            errorView.callView(R.string.no_network_found);
        } else {
            errorView.callView(reason.getName(this));
        }
    }

}
