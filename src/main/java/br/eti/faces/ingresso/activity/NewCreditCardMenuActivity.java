/*
 * Stand-alone card entry screen: it adds its form into the base screen's frame, fills the expiry
 * and brand spinners, and on save validates the card, hands it to the application object, stores
 * it through DBHelper and closes. Spinner listeners keep expiryDate and creditcard current for the
 * save handler, as on the purchase card screen, but there is no session summary, wallet button or
 * order screen here.
 */
package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.widget.adapter.CartaoBandeiraAdapter;

import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

/**
 * Tela de adição de cartão de crédito
 */
public class NewCreditCardMenuActivity extends BaseFragment {

    /**
     * Brand choices in spinner order; the brand listener indexes this list by adapter position.
     */
    private List<Creditcard> cartoes;
    private EditText number;
    private EditText holder;
    /**
     * Rebuilt by setExpiryDate as expiryDay/expiryMonth; null until a spinner selection callback
     * runs.
     */
    private String expiryDate;
    private String expiryDay;
    private String expiryMonth;
    /**
     * The cartoes entry picked by the brand spinner; save fills in and stores this very object.
     */
    private Creditcard creditcard;
    private Button save;
    private CheckBox chkSaveCard;
    private Spinner spinnerCardBrand;
    private Spinner spinnerExpiryMonth;
    private Spinner spinnerExpiryDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The frame is part of the layout already set, so this form is inflated and added into it.
        final View activityView = layoutInflater.inflate(R.layout.addcreditcard_menu, null, false);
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

        this.number = (EditText) findViewById(R.id.editnumber);
        this.holder = (EditText) findViewById(R.id.editholder);
        this.chkSaveCard = (CheckBox) findViewById(R.id.chkSaveCard);
        this.spinnerCardBrand = (Spinner) findViewById(R.id.spinnerBandeira);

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
        // Initial values from each spinner's current item, so both parts are non-null before any
        // listener runs.
        this.expiryDay = spinnerExpiryDay.getSelectedItem().toString();
        this.expiryMonth = spinnerExpiryMonth.getSelectedItem().toString();
        // Listeners are wired before cartoes exists; the brand listener reads that list only when
        // a selection is reported.
        setupSpinnerListeners();

        // Adiciona lista resposável pela carga das bandeiras de cartão de crédito
        cartoes = new ArrayList<>();
        // Order here sets the spinner positions the brand listener maps back to entries of this
        // list.
        cartoes.add(new Creditcard(Creditcard.VISA));
        cartoes.add(new Creditcard(Creditcard.MASTERCARD));
        cartoes.add(new Creditcard(Creditcard.AMEX));
        cartoes.add(new Creditcard(Creditcard.DINERS));
        cartoes.add(new Creditcard(Creditcard.AURA));
        cartoes.add(new Creditcard(Creditcard.SUBMARINO));
        cartoes.add(new Creditcard(Creditcard.ELO));
        CartaoBandeiraAdapter adapter = new CartaoBandeiraAdapter(this,
                cartoes);
        this.spinnerCardBrand.setAdapter(adapter);

        ScrollView linear = (ScrollView) findViewById(R.id.scrollView1);
        // Tapping the scroll area closes the keyboard.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Each field needs at least two characters; once built, expiryDate passes, since
                // even "a/b" has three.
                if (holder.getText().length() > 1 && expiryDate.length() > 1
                        && number.getText().length() > 1) {
                    creditcard.setHolderName(holder.getText().toString());
                    creditcard.setExpiration(expiryDate);
                    creditcard.setNumberDecrypted(number.getText().toString());
                    // The checkbox only sets this flag; addCreditCard below runs whether or not it
                    // is ticked.
                    creditcard.setPersistable(chkSaveCard.isChecked());

                    // Only a valid card reaches the application object and the database.
                    if (creditcard.isValid()) {
                        // Salva o cartão de crédito no banco do aplicativo e marca
                        // como o preferencial, caso não haja cartão salvo anteriormente
                        List<Creditcard> l = DBHelper.getInstance(NewCreditCardMenuActivity.this)
                                .getCreditCards();
                        Ingresso app = (Ingresso) getApplication();
                        // The application object keeps this card after the screen closes.
                        app.setCreditCard(creditcard);
                        DBHelper.getInstance(NewCreditCardMenuActivity.this).addCreditCard(creditcard);
                        // l was read before the insert, so a size of 0 means this is the first
                        // stored card, marked preferred in the database and on the object.
                        if (l.size() == 0) {
                            DBHelper.getInstance(NewCreditCardMenuActivity.this).setPreferredCreditcard(
                                    creditcard.getNumber());
                            creditcard.setPreferred(true);
                        }
                        // Closing returns to the screen below, with no result set.
                        finish();
                    } else {
                        Toast.makeText(NewCreditCardMenuActivity.this,
                                getResources().getString(R.string.message_card_notvalid),
                                Toast.LENGTH_LONG).show();
                        // An invalid card stays on screen, with focus on the number field.
                        number.requestFocus();
                    }
                } else {
                    Toast.makeText(NewCreditCardMenuActivity.this,
                            getResources().getString(R.string.fillAllFields), Toast.LENGTH_LONG)
                            .show();
                    // Reached when any of holder, expiry or number has fewer than two characters.
                    number.requestFocus();
                }
            }
        });

        // Start interaction with NewRelic
        NewRelic.startInteraction(getClass().getSimpleName());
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
        // Each touch listener returns false, so the spinner still opens its list after the
        // keyboard closes.
        spinnerExpiryDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        spinnerExpiryDay.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
                        // Each expiry spinner stores its own part and rebuilds expiryDate from
                        // both.
                        expiryDay = spinnerExpiryDay.getSelectedItem().toString();
                        setExpiryDate();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        spinnerExpiryMonth.setOnItemSelectedListener(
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

        spinnerExpiryMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        spinnerCardBrand.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
                        // arg2 is the adapter position, matching cartoes because the adapter was
                        // built from it.
                        creditcard = cartoes.get(arg2);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        spinnerCardBrand.setOnTouchListener(new View.OnTouchListener() {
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
