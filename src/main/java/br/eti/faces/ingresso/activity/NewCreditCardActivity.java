/*
 * Card entry screen for a ticket purchase. It adds its form into the frame of the base screen,
 * shows the movie, theater, room, date and session icons held by the application object, and
 * collects a card's number, holder, expiry and brand. Save keeps the card in memory, stores it in
 * the local database after validation, or uses it once, and then passes its fields to the order
 * screen in intent extras. When the application reports the new checkout, a wallet button also
 * appears. Its result goes with the ticket values to a discount service, and the answer goes to
 * the order screen with the payment summary. Spinner listeners keep expiryDate and creditcard
 * current, and the save handler reads both.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.Discount;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.service.DiscountService;
import br.eti.faces.ingresso.service.body.DiscountBody;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.widget.adapter.CartaoBandeiraAdapter;

import com.newrelic.agent.android.NewRelic;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMcomLibrary;
import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.VisaPaymentSummary;
import com.pelvinex.checkout.utils.VisaEnvironmentConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activitty de cadastro de cartões de crédito
 */
public class NewCreditCardActivity extends BaseFragment {

    /**
     * Request code passed to the wallet checkout and matched in onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int VISA_CHECKOUT = 1001;

    /**
     * Brand choices in spinner order; the brand listener indexes this list by adapter position, so
     * its order must match the adapter's.
     */
    private List<Creditcard> cartoes;
    private EditText number;
    private EditText holder;
    /**
     * Built by setExpiryDate as expiryDay/expiryMonth; stays null until a spinner selection
     * callback runs.
     */
    private String expiryDate;
    private String expiryDay;
    private String expiryMonth;
    /**
     * The cartoes entry for the selected brand, assigned by the brand listener; the save handler
     * fills this same object in place, so the list entry changes with it.
     */
    private Creditcard creditcard;
    private Button save;
    private CheckBox chkSaveCard;
    private Spinner spinnerExpiryMonth;
    private Spinner spinnerExpiryDay;
    private Spinner spinnerCardBrand;
    private Movie movie;
    private Theater theater;
    private MovieSession session;
    private Show show;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Application object; ticketValues reads its tickets again each time the wallet button is
     * tapped or its result arrives.
     */
    private Ingresso app;
    private RelativeLayout layoutCreditCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The frame already exists in the layout set before this point, so the card form is
        // inflated and added into it.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View activityView = layoutInflater.inflate(R.layout.addcreditcard, null, false);
        frameLayout.addView(activityView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.creditcard);
        // Adiciona o botão de voltar para o toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Purchase context picked on earlier screens comes from the application object; the try
        // block below dereferences these, and a null among them ends in its catch.
        Ingresso ingresso = (Ingresso) getApplication();
        this.movie = ingresso.getMovie();
        this.theater = ingresso.getTheater();
        this.session = ingresso.getSession();
        this.show = ingresso.getShow();

        RelativeLayout relativeAcount5 = (RelativeLayout) findViewById(R.id.accountCell5);
        this.number = (EditText) findViewById(R.id.editnumber);
        this.holder = (EditText) findViewById(R.id.editholder);
        this.chkSaveCard = (CheckBox) findViewById(R.id.chkSaveCard);
        this.spinnerCardBrand = (Spinner) findViewById(R.id.spinnerBandeira);
        this.layoutCreditCard = (RelativeLayout) findViewById(R.id.accountCell6);

        app = (Ingresso) getApplication();
        // Without a key store the card section is hidden, and the save handler takes its in-memory
        // branch.
        if(!Preferences.getInstance(this).hasKeyStore()){
            layoutCreditCard.setVisibility(View.GONE);
        }

        // Ticket types of the new checkout are also paid with the wallet's button
        if (app.isNewCheckout()) {
            // The key is set on the production config before the library is fetched from it; the
            // click handler reads the key back from that same config.
            VisaEnvironmentConfig.PRODUCTION.setMerchantApiKey("YOUR_VISA_CHECKOUT_API_KEY");
            final VisaMcomLibrary visaLibrary = VisaMcomLibrary.getLibrary(this, VisaEnvironmentConfig.PRODUCTION);
            ((ViewStub) findViewById(R.id.visa_checkout)).inflate().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VisaPaymentInfo paymentInfo = new VisaPaymentInfo();
                    // The payment carries the merchant key, the SUMMARY data level, the ticket
                    // total and BRL as its currency.
                    paymentInfo.setVisaMerchantInfo(new VisaMerchantInfo());
                    paymentInfo.getVisaMerchantInfo().setMerchantApiKey(VisaEnvironmentConfig.PRODUCTION.getMerchantApiKey());
                    paymentInfo.getVisaMerchantInfo().setDataLevel(VisaMerchantInfo.MerchantDataLevel.SUMMARY);
                    double total = 0;
                    for (Double value : ticketValues()) {
                        total += value;
                    }
                    // Example: ticket values 25.0 and 18.5 sum to 43.5, set as 43.50; a double sum
                    // such as 0.30000000000000004 rounds half up to 0.30.
                    paymentInfo.setTotal(BigDecimal.valueOf(total).setScale(2, BigDecimal.ROUND_HALF_UP));
                    paymentInfo.setCurrency(VisaPaymentInfo.Currency.BRL);
                    // The wallet's result comes back through onActivityResult with VISA_CHECKOUT
                    // as its request code.
                    visaLibrary.checkoutWithPayment(paymentInfo, VISA_CHECKOUT);
                }
            });
        }

        // Prepara para capturar informação do cartão
        String[] dataExpiryDay = getResources().getStringArray(R.array.listExpiryDays);
        String[] dataExpiryMonth = getResources().getStringArray(R.array.listExpiryMonth);
        spinnerExpiryDay = (Spinner) findViewById(R.id.spinnerSelectDay);
        spinnerExpiryMonth = (Spinner) findViewById(R.id.spinnerSelectMonth);
        ArrayAdapter<String> expiryDayAdapter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_item, dataExpiryDay);
        ArrayAdapter<String> expiryMonthAdapter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_item, dataExpiryMonth);
        spinnerExpiryDay.setAdapter(expiryDayAdapter);
        spinnerExpiryMonth.setAdapter(expiryMonthAdapter);
        // Initial values from each spinner's current item, so expiryDay and expiryMonth are
        // non-null before any listener runs; expiryDate is built only by the listeners.
        this.expiryDay = spinnerExpiryDay.getSelectedItem().toString();
        this.expiryMonth = spinnerExpiryMonth.getSelectedItem().toString();
        // Registered before the brand adapter is set below; the brand listener indexes cartoes,
        // which is created further down in this method.
        setupSpinnerListeners();

        // An exception anywhere in this block, from filling the session details to wiring the save
        // button, calls the inherited restart() and closes this screen.
        try {

            this.imageLoader = ImageLoader.getInstance();
            relativeAcount5.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
            relativeLayout2.setVisibility(View.VISIBLE);

            //Título
                    TextView title = (TextView) findViewById(R.id.title);
                    String movieName = movie.getNamePai();
                    title.setText(movieName);

            //Seta a Sala
                    TextView sala = (TextView) findViewById(R.id.sala);
                    sala.setText(session.getRoom().getName());

            //seta o CInema
                    TextView cinema = (TextView) findViewById(R.id.cinema);
                    cinema.setText(theater.getName());

            //seta a data de formatada
                    TextView txt_data = (TextView) findViewById(R.id.data);
                    txt_data.setText(Data.getDataEEEE(session.getDate(), this));

            //seta o horário
                    TextView horario = (TextView) findViewById(R.id.horario);
                    // The label is joined to the time with no separator, so any spacing has to
                    // come from the string resource.
                    horario.setText(getResources().getString(R.string.session_time) +Data.getHHMM(session.getDate(), this));
        // Settings for the options of the poster image
            this.options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.cartaz000)
                    .showImageForEmptyUri(R.drawable.cartaz000)
                    .showImageOnFail(R.drawable.cartaz000)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        // Room name same as Cinema, don't show
        if (session.getRoom().getName().equalsIgnoreCase(theater.getName())) {
            // The match ignores case: a room named "Sala 1" and a theater named "SALA 1" hide the
            // room label.
            sala.setVisibility(View.GONE);
        }

        // Pôster
        ImageView cartaz = (ImageView) findViewById(R.id.cartaz);
        // The tag keeps the poster value even when the thumbnail is displayed in its place.
        cartaz.setTag(movie.getPoster());
        // Falls back to the thumbnail only when the poster is null; the options show cartaz000
        // while loading, for an empty URI and on failure, and decode in RGB_565 at two bytes per
        // pixel.
        this.imageLoader.displayImage(movie.getPoster() != null ? movie.getPoster()
                : movie.getThumbnail(), cartaz, this.options);

        TextView preOrderTag = (TextView) findViewById(R.id.pre_order_tag);
        if (movie.isPreOrder()) {
            preOrderTag.setVisibility(View.VISIBLE);
        } else {
            preOrderTag.setVisibility(View.GONE);
        }

        // Cria a View com os ícones da sessão, tipo de legenda, tipo de som, etc
        // -------------------------------------------------------------------------------------
        LinearLayout linearType = (LinearLayout) findViewById(R.id.linearLayout1);

        // Session values are drawable resource ids, and 0 means no icon; the subtitle icon goes
        // first and gets no padding.
        if (session.getImagemTipoLegenda()!=0) {
            ImageView img1 = new ImageView(getApplicationContext());
            img1.setImageResource(session.getImagemTipoLegenda());
            linearType.addView(img1);
        }

        if (session.getSessionTypes() != null) {
            for (Integer type : session.getSessionTypes()) {
                if (type!=0) {
                    ImageView img1 = new ImageView(getApplicationContext());
                    img1.setImageResource(type);

                    linearType.addView(img1);

                    // Ten pixels of left padding separate each session-type icon from the icon
                    // before it.
                    img1.setPadding(10, 0, 0, 0);
                }
            }
        }

            LinearLayout linear = (LinearLayout) findViewById(R.id.linearLayout3);
            // Tapping the form's background closes the keyboard.
            linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        }
        );

        //Adiciona lista resposável pela carga das bandeiras de cartão de crédito

            cartoes = new ArrayList<>();
            // Order here sets the spinner positions the brand listener maps back to entries of
            // this list.
            cartoes.add(new Creditcard(Creditcard.VISA));
            cartoes.add(new Creditcard(Creditcard.MASTERCARD));
            cartoes.add(new Creditcard(Creditcard.AMEX));
            cartoes.add(new Creditcard(Creditcard.DINERS));
            cartoes.add(new Creditcard(Creditcard.AURA));
            cartoes.add(new Creditcard(Creditcard.SUBMARINO));
            cartoes.add(new Creditcard(Creditcard.ELO));
            CartaoBandeiraAdapter adapter = new CartaoBandeiraAdapter(this, cartoes);

            this.spinnerCardBrand.setAdapter(adapter);


            save = (Button) findViewById(R.id.save);

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Each field needs at least two characters; once built, expiryDate passes,
                    // since even "a/b" has three.
                    if (holder.getText().length() > 1 && expiryDate.length() > 1
                            && number.getText().length() > 1) {
                        /*
                          Without a hardware key store the card is only kept in memory
                          and passed on to the order screen
                         */
                        if(!Preferences.getInstance(NewCreditCardActivity.this).hasKeyStore()){
                            // This branch sets the number with setNumber, not setNumberDecrypted
                            // as the other two branches do, and goes on without isValid.
                            creditcard.setHolderName(holder.getText().toString());
                            creditcard.setExpiration(expiryDate);
                            creditcard.setNumber(number.getText().toString());

                            callOrderActivity();
                        }else if (chkSaveCard.isChecked()) {
                            creditcard.setHolderName(holder.getText().toString());
                            creditcard.setExpiration(expiryDate);
                            /*
                             * The user asked for the card to be saved locally into the database
                             */
                            creditcard.setNumberDecrypted(number.getText().toString());
                            // Always true here, since this branch runs only when the box is
                            // ticked.
                            creditcard.setPersistable(chkSaveCard.isChecked());

                            //Se o cartão for válido entao vamos salvar.
                            if (creditcard.isValid()) {
                                // Cards are read before the insert, so an empty list means this
                                // card is the first one stored; it then becomes preferred, both in
                                // the database and on the object.
                                List<Creditcard> l = DBHelper.getInstance(NewCreditCardActivity.this).getCreditCards();
                                DBHelper.getInstance(NewCreditCardActivity.this).addCreditCard(creditcard);
                                if (l.size() == 0) {
                                    DBHelper.getInstance(NewCreditCardActivity.this).setPreferredCreditcard(creditcard.getNumber());
                                    creditcard.setPreferred(true);
                                }
                                callOrderActivity();
                            } else {
                                // An invalid card stays on screen, with focus moved to the number
                                // field.
                                Toast.makeText(NewCreditCardActivity.this,
                                        getResources().getString(R.string.message_card_notvalid), Toast.LENGTH_LONG).show();
                                number.requestFocus();
                            }
                        } else {
                            creditcard.setHolderName(holder.getText().toString());
                            creditcard.setExpiration(expiryDate);
                            /**
                             * Caso o usuário não queira salvar o cartão, ele é usado
                             * apenas para esta compra, sem ser gravado no banco.
                             */
                            creditcard.setNumberDecrypted(number.getText().toString());
                            callOrderActivity();
                        }
                    } else {
                        // Reached when any of holder, expiry or number has fewer than two
                        // characters.
                        Toast.makeText(NewCreditCardActivity.this,
                                getResources().getString(R.string.fillAllFields), Toast.LENGTH_LONG).show();
                        number.requestFocus();
                    }
                }
            });

    }catch(Exception e){
        e.getMessage();
        restart();
        finish();
    }
        // Start interaction with NewRelic
        NewRelic.startInteraction(getClass().getSimpleName());
}

    /**
     * método para enviar pra Order Activity
     */
    public void callOrderActivity(){
        // Copies the selected card's number, holder, expiry and brand into extras, starts the
        // order screen and finishes this one, so back does not return to the form. creditcard must
        // already be set by the brand listener.
        Intent intent = new Intent(this, OrderActivity.class );
        intent.putExtra("cardNumber", creditcard.getCreditNumber());
        intent.putExtra("holderName", creditcard.getHolderName() );
        intent.putExtra("validThru", creditcard.getExpiration() );
        intent.putExtra("cardBrand",creditcard.getAssociation());

        startActivity(intent);
        finish();
    }

    /**
     * The wallet's payment, checked for a discount by the ticket server, goes on to the order
     * screen. A failed check leaves the order without discount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful wallet result is handled; a canceled checkout leaves the user on this
        // screen.
        if (requestCode == VISA_CHECKOUT && resultCode == RESULT_OK) {
            // The summary's encrypted key and payment data, with each ticket's value from
            // ticketValues, form the discount request.
            final VisaPaymentSummary summary = data.getParcelableExtra(VisaLibrary.PAYMENT_SUMMARY);
            DiscountBody body = new DiscountBody();
            body.encKey = summary.getEncKey();
            body.encPaymentData = summary.getEncPaymentData();
            body.tickets = ticketValues();
            // A client is built for each result; the callback executor posts both callbacks to the
            // UI thread, where callOrderActivity shows its dialog and starts the next screen.
            new Retrofit.Builder().baseUrl("https://cart.tickets.example/").addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(this::runOnUiThread).build().create(DiscountService.class).validateDiscount(body).enqueue(new Callback<Discount>() {
                @Override
                public void onResponse(Call<Discount> call, Response<Discount> response) {
                    // Retrofit gives a null body for an unsuccessful HTTP status, and that null
                    // goes on like a failure, without discount.
                    callOrderActivity(summary, response.body());
                }

                @Override
                public void onFailure(Call<Discount> call, Throwable t) {
                    callOrderActivity(summary, null);
                }
            });
        }
    }

    /**
     * Sends the wallet's payment to the order screen, after the discount's alert when there is one.
     * The order screen masks the card number it gets, so an empty one goes with the summary.
     */
    private void callOrderActivity(VisaPaymentSummary summary, Discount discount) {
        // Extras: the summary, the discount amount or 0, an empty card number and the VISA brand.
        final Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("visaPaymentSummary", summary);
        intent.putExtra("ticketDiscount", discount != null ? discount.amount : 0);
        intent.putExtra("cardNumber", "");
        intent.putExtra("cardBrand", Creditcard.VISA);
        DialogInterface.OnDismissListener open = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(intent);
                finish();
            }
        };
        // Without a discount the listener is called at once with a null dialog. Otherwise the
        // order screen opens when the alert is dismissed, by OK or by back, since OK has no
        // listener of its own and just closes the dialog.
        if (discount == null) {
            open.onDismiss(null);
        } else {
            new AlertDialog.Builder(this).setTitle(discount.getAlertTitle()).setMessage(discount.getAlertMessage())
                    .setPositiveButton(R.string.ok_value, null).setOnDismissListener(open).show();
        }
    }

    /**
     * Each ticket's value as the order screen adds it up: a seat with its own price counts its
     * price, tax and fee, any other ticket its type's.
     */
    private List<Double> ticketValues() {
        // Example: a seat with its own price of 20, tax 2 and fee 3 gives 25.0; a ticket with no
        // seat, or a seat without its own price, adds its type's three values instead. Values
        // follow the order of app.getTickets().
        List<Double> values = new ArrayList<>();
        for (Ticket t : app.getTickets()) {
            if (t.getSeat() != null && t.getSeat().getPrecoDif()) {
                values.add(t.getSeat().getPrice() + t.getSeat().getTax() + t.getSeat().getFee());
            } else {
                values.add(t.getTicketType().getPrice() + t.getTicketType().getTax() + t.getTicketType().getFee());
            }
        }
        return values;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Both fields' window tokens are passed, so the keyboard closes whichever of the two had
        // it open.
        imm.hideSoftInputFromWindow(holder.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(number.getWindowToken(), 0);
    }

    private void setupSpinnerListeners() {
        // Each touch listener returns false, so the spinner still handles the touch and opens its
        // list once the keyboard is closed.
        this.spinnerExpiryDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        this.spinnerExpiryDay.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Each expiry spinner stores its own part and rebuilds expiryDate from both.
                expiryDay = spinnerExpiryDay.getSelectedItem().toString();
                setExpiryDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        this.spinnerExpiryMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        this.spinnerExpiryMonth.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                expiryMonth = spinnerExpiryMonth.getSelectedItem().toString();
                setExpiryDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        this.spinnerCardBrand.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 is the adapter position, which matches cartoes because the adapter was
                // built from that list.
                creditcard = cartoes.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        this.spinnerCardBrand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    private void setExpiryDate() {
        // Example: parts "12" and "25" give "12/25"; with either part null, the previous
        // expiryDate stays.
        if (expiryDay != null && expiryMonth != null) {
            expiryDate = String.format("%s/%s", expiryDay, expiryMonth);
        }
    }
}
