/*
 * Runs a sign-up form. onCreate inflates the form into the activity frame, fills the gender and
 * state spinners and attaches input masks to the CPF, phone, mobile and postal code fields.
 * Pressing save runs doNewAccount, which checks each field, copies the valid values into the
 * shared Account object, and then either shows one dialog listing the failed fields or hands the
 * account to AccountService with this activity as delegate. The service answers through
 * didFoundAccounts or didNotFoundAccounts. These set the erro field and post a message to
 * NewAccountHandler, which reads that field to choose between the confirm-email dialog, whose OK
 * button closes the activity, and the error view.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Estados;
import br.eti.faces.ingresso.model.ReminderQuestion;
import br.eti.faces.ingresso.service.AccountService;
import br.eti.faces.ingresso.service.IAccountService;
import br.eti.faces.ingresso.service.IReminderService;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.NewAccountSpinnerAdapter;

import com.flurry.android.FlurryAgent;
import com.newrelic.agent.android.NewRelic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener for the save button, the birth date view and the privacy
 * text, and it is its own delegate for the account and reminder service callbacks.
 */
public class NewAccountActivity extends GoogleAnalyticsFragmentActivity implements View.OnClickListener, IAccountService, IReminderService {

    private EditText cpf;
    /**
     * One instance is created in onCreate and reused across save attempts. Each attempt overwrites
     * only the fields that pass their check, so a field that fails keeps whatever value an earlier
     * attempt stored.
     */
    private Account newAccount;

    private EditText mobile;
    private Spinner spinnerGenero;
    private Spinner spinnerEstado;
    private TextView data;
    private EditText rg;
    private AlertDialog.Builder builder;
    private ProgressDialog progressDialog;
    private EditText nome;
    private EditText login;
    private EditText senha;
    private ErrorView errorView;
    private EditText telefone;
    private EditText endereco;
    private EditText numeroEndereco;
    private EditText complementoEndereco;
    private EditText cep;
    private EditText bairro;
    private EditText cidade;
    private EditText confsenha;
    private EditText reference;
    private CheckBox chkNovidadesEmail;
    private CheckBox chkPrivacyPolicy;
    private TextView privacyText;
    /**
     * Index 0 holds the prompt label and indexes 1 and 2 hold the two gender labels, so spinner
     * positions map straight onto list indexes.
     */
    private List<String> listaGeneros = new ArrayList<>();
    /**
     * After loadEstados runs, index 0 holds the state prompt label, which shifts every state code
     * up by one.
     */
    private List<String> listaEstados;
    /**
     * Set only by didFoundQuestions, so it stays null until that callback has run.
     */
    private List<ReminderQuestion> listaQuestoes;
    private ActivityDecorator decorator;
    /**
     * Written by the account callbacks just before they post to the handler, and read by the
     * handler to pick success or failure. The local variable of the same name in doNewAccount
     * shadows it there.
     */
    private Erro erro;
    private NewAccountHandler handler;
    private Erro erroQuestions;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. It is
     * created in onCreate, so the dialogs are built on the UI thread. The message code (0 or 1) is
     * ignored and only the erro field decides the branch.
     */
    private class NewAccountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (erro == null) {
                FlurryAgent.logEvent("Novo Cadastro");

                // Dismisses the progress dialog only when it is showing, so a dialog that was
                // never shown is left alone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                builder = new AlertDialog.Builder(NewAccountActivity.this);
                builder.setTitle("Confirme seu e-mail para concluir o cadastro");
                builder.setMessage("Estamos quase lá. Para finalizar seu cadastro e habilitar a compra na tickets.example é preciso confirmar seu cadastro clicando no link que acabamos de enviar para seu e-mail.Não se preocupe, é só um jeito de sabermos que seu cadastro não é um robô. Verifique sua caixa de e-mail, e não deixe de entrar em contato, caso tenha alguma dúvida.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                // Cancelling alone would leave the form open. finish() closes the
                                // sign-up screen once the user has read the confirmation.
                                finish();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            } else {
                // On failure the form stays open with its contents, so the user can correct the
                // fields and press save again.
                errorView.callView(erro.getName(NewAccountActivity.this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame and toolbar are looked up after super.onCreate, so the content view set there
        // must already contain both ids.
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
        final LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View activityView = layoutInflater.inflate(R.layout.new_account_item, null, false);
        frameLayout.addView(activityView);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_account);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAccountActivity.this.onBackPressed();
            }
        });
        errorView = new ErrorView(this);
        handler = new NewAccountHandler();
        newAccount = new Account();
        progressDialog = new ProgressDialog(this);
        decorator = new ActivityDecorator(this);
        nome = (EditText) findViewById(R.id.nome);
        rg = (EditText) findViewById(R.id.rg);
        cpf = (EditText) findViewById(R.id.cpf);
        login = (EditText) findViewById(R.id.login);
        reference = (EditText) findViewById(R.id.reference);
        senha = (EditText) findViewById(R.id.senha);
        data = (TextView) findViewById(R.id.datanasc);
        endereco = (EditText) findViewById(R.id.address);
        numeroEndereco = (EditText) findViewById(R.id.address_num);
        complementoEndereco = (EditText) findViewById(R.id.complement);
        bairro = (EditText) findViewById(R.id.neighborhood);
        cidade = (EditText) findViewById(R.id.city);
        spinnerEstado = (Spinner) findViewById(R.id.state);
        cep = (EditText) findViewById(R.id.cep);
        spinnerGenero = (Spinner) findViewById(R.id.spinnerGenero);
        telefone = (EditText) findViewById(R.id.telefone);
        mobile = (EditText) findViewById(R.id.mobile);
        confsenha = (EditText) findViewById(R.id.confsenha);
        chkNovidadesEmail = (CheckBox) findViewById(R.id.chkNewsEmail);
        // Both checkboxes start ticked, so the privacy check in doNewAccount passes unless the
        // user unticks it.
        chkNovidadesEmail.setChecked(true);
        chkPrivacyPolicy = (CheckBox) findViewById(R.id.chkPrivacy);
        chkPrivacyPolicy.setChecked(true);
        privacyText = (TextView) findViewById(R.id.text_privacy);
        // The watchers are instance field initializers, which run during construction and before
        // onCreate, so they are already non-null here.
        data.setOnClickListener(this);
        cpf.addTextChangedListener(watcherCPF);
        telefone.addTextChangedListener(watcherTel);
        mobile.addTextChangedListener(watcherMob);
        cep.addTextChangedListener(watcherCep);
        final Button salvarConta = (Button) findViewById(R.id.save);
        salvarConta.setOnClickListener(this);
        final TextView textPrivacy = (TextView) findViewById(R.id.text_privacy);
        textPrivacy.setOnClickListener(this);

        // Spinners receive their adapters here, so the spinner lookups above must come first.
        loadGeneros();
        loadEstados();
        NewRelic.startInteraction(getClass().getSimpleName());
    }

    /**
     * Stores the label text at the chosen position: position 2 stores the third entry of
     * listaGeneros. Position 0 is the prompt, so it stores an empty string and clears an earlier
     * choice.
     */
    private void setaGenero(final int posicao) {
        if (posicao > 0) {
            newAccount.setGenre(listaGeneros.get(posicao));
        }else{
            newAccount.setGenre("");
        }
    }

    /**
     * Position n stores listaEstados entry n, which is state code n-1 from Estados. Position 0,
     * the prompt, leaves the previous value in place.
     */
    private void setaEstado(final int posicao) {
        if (posicao > 0) {
            newAccount.setEstado(listaEstados.get(posicao));
        }
    }

    /**
     * Spinner position n maps to question n-1, so position 0 is treated as no choice and questions
     * are offset by one.
     */
    private void setaLembrete(final int posicao) {
        if (posicao > 0) {
            newAccount.setReminder(listaQuestoes.get(posicao - 1).getId());
        }
    }

    /**
     * Inserting the label at index 0 makes spinner position 0 the prompt that doNewAccount
     * rejects.
     */
    private void loadEstados() {
        Estados estados = new Estados();
        listaEstados = estados.getEstadosUF();
        listaEstados.add(0,getResources().getString((R.string.label_state)));
        setaEstado(0);
        final NewAccountSpinnerAdapter adapterEstado = new NewAccountSpinnerAdapter(getApplicationContext(), getApplicationContext(), listaEstados);
        spinnerEstado.setAdapter(adapterEstado);
    }

    /**
     * Called once from onCreate. The list is never cleared, so a second call would append the
     * three entries again.
     */
    private void loadGeneros(){

        listaGeneros.add(getResources().getString((R.string.gender)));
        listaGeneros.add(getResources().getString((R.string.male)));
        listaGeneros.add(getResources().getString((R.string.female)));

        final NewAccountSpinnerAdapter adapterGenero = new NewAccountSpinnerAdapter(getApplicationContext(), getApplicationContext(), listaGeneros);
        spinnerGenero.setAdapter(adapterGenero);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each listed field asks the input method manager to hide the soft keyboard using that
        // field's window token.
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(rg.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(cpf.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(login.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(senha.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(telefone.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confsenha.getWindowToken(), 0);
    }

    /**
     * Opens a date picker preset to today. An accepted date is written as dd/MM/yyyy into the data
     * view, and doNewAccount later copies that view's text as the birth date.
     */
    public void dtDialog() {
        Calendar now = Calendar.getInstance();
        int mYear = now.get(Calendar.YEAR);
        int mMonth = now.get(Calendar.MONTH);
        int mDay = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListener =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        int mYear = year;
                        int mMonth = monthOfYear;
                        int mDay = dayOfMonth;
                        // The calendar keeps the current time of day after set(), and today is
                        // captured just before it. Picking today's date therefore gives a time at
                        // or after today and is rejected, so only past dates are accepted.
                        long today = new Date().getTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(mYear,mMonth,mDay);
                        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                        if (calendar.getTime().getTime() < today) {
                            data.setText(f.format(calendar.getTime()));
                        }
                        else
                        {
                            errorView.callView(R.string.not_most_of_today);
                        }
                    }
                };
        final DatePickerDialog dtDialog = new DatePickerDialog(this,
                mDateSetListener,
                mYear, mMonth, mDay);
        dtDialog.setTitle(R.string.Personal_Info);
        dtDialog.setMessage(getResources().getString(R.string.birth_date));
        dtDialog.show();
    }

    @Override
    public void onClick(final View step) {
        // Dispatches on the clicked view's id. Save runs validation, the birth date view opens the
        // picker, and the privacy text opens PrivacySecurityActivity.
        switch (step.getId()) {
            case R.id.save:
                doNewAccount();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.datanasc:
                dtDialog();
                break;
            case R.id.text_privacy:
                final Intent intent = new Intent(this, PrivacySecurityActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics session starts in onStart and ends in onStop, so it spans the time the
        // screen is visible.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop(){
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    private void doNewAccount() {
        // The message starts with a header and each failed check appends its field label plus
        // "<BR>". showMsgErro renders it through Html.fromHtml, so each label appears on its own
        // line.
        String s = getResources().getString(R.string.message_form_erro) + "<BR>";
        boolean erro = false;
        // Verificacao dos campos do form
        if (nome.length() > 0) {
            newAccount.setName(nome.getText().toString().trim());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.name) + "<BR>";
        }
        if (rg.length() > 0) {
            newAccount.setRg(rg.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.rg) + "<BR>";
        }
        if (validcpf()) {
            // Only digits are stored, because the mask's dots and dash are removed.
            newAccount.setCpf(cpf.getText().toString().replace(".", "").replace("-", ""));
        } else {
            erro = true;
            s = s + getResources().getString(R.string.cpf) + "<BR>";
        }
        if (validemail()) {
            newAccount.setLogin(login.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.email) + "<BR>";
        }
        // Optional: stored as typed, even when empty.
        newAccount.setReference(reference.getText().toString());
        // The data view is filled only through the date picker, so an empty view means no date was
        // chosen.
        if (data.length() > 0) {
            newAccount.setBirthDate(data.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.birth_date) + "<BR>";
        }
        // Gender never fails validation; the prompt position stores an empty string.
        setaGenero(spinnerGenero.getSelectedItemPosition());
        // The length counts the mask characters, so a full "(12)3456-7890" has 13 characters.
        if (telefone.length() > 12) {
            newAccount.setPhone(telefone.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.phone) + "<BR>";
        }
        // Same masked-length threshold as the phone above: at least 10 digits once formatted.
        if (mobile.length() > 12) {
            newAccount.setMobile(mobile.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.label_field_mobile) + "<BR>";
        }
        // validsenha checks only that both fields match. The minimum length is enforced separately
        // at the end.
        if (validsenha()) {
            newAccount.setPassWord(senha.getText().toString().trim());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.password) + "<BR>";
        }
        if (endereco.length() > 0) {
            newAccount.setEndereco(endereco.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.label_address) + "<BR>";
        }
        if (numeroEndereco.length() > 0) {
            newAccount.setEnderecoNumero(numeroEndereco.getText().toString().trim());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.address_number) + "<BR>";
        }
        // Optional: an empty complement is stored as an empty string rather than left unchanged.
        if (complementoEndereco.length() > 0) {
            newAccount.setEnderecoComplemento(complementoEndereco.getText().toString());
        } else {
            newAccount.setEnderecoComplemento("");
        }
        // A full postal code of 8 digits is masked as "12.345-678", which is 10 characters, so
        // fewer digits fail here.
        if (cep.length() >= 10) {
            newAccount.setCep(cep.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.label_cep) + "<BR>";
        }
        if (bairro.length() > 0) {
            newAccount.setBairro(bairro.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.neighborhood) + "<BR>";
        }
        if (cidade.length() > 0) {
            newAccount.setCidade(cidade.getText().toString());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.city) + "<BR>";
        }
        // Position 0 is the state prompt inserted by loadEstados, so it counts as no choice.
        if (spinnerEstado.getSelectedItemPosition() > 0) {
            setaEstado(spinnerEstado.getSelectedItemPosition());
        } else {
            erro = true;
            s = s + getResources().getString(R.string.label_state) + "<BR>";
        }
        // The newsletter choice is copied whatever its value and never fails.
        newAccount.setReceiveEmail(chkNovidadesEmail.isChecked());
        if (chkPrivacyPolicy.isChecked()) {
            newAccount.setPrivacyPolicy("true");
        }else{
            erro = true;
            // This assignment replaces the whole message, so when the box is unticked only the
            // privacy message is shown and the list of other failed fields is dropped.
            s = getResources().getString(R.string.privacy_error);
        }
        // The length rule is checked last but takes priority. A trimmed password under 8
        // characters shows only this message, even when other fields failed, and the account is
        // sent only when the length is at least 8 and no check set the flag.
        if (senha.getText().toString().trim().length() < 8) {
            showMsgErro("Senha deve possuir no mínimo 8 caracteres.");
        } else {
            if (erro) {
                showMsgErro(s);
            } else {
                addAccount(newAccount);
            }
        }
    }

    /**
     * A new service is made on each call with this activity as delegate. The network indicator
     * started here is stopped by whichever account callback answers.
     */
    private void addAccount(Account newAccount) {
        final AccountService service = new AccountService();
        service.setDelegate(this);
        decorator.startNetworkActivity(R.string.account);
        service.addAccount(newAccount);
    }

    /**
     * The text is parsed as HTML so the "<BR>" separators from doNewAccount become line breaks.
     * The dialog can be closed only with OK.
     */
    private void showMsgErro(String erro) {
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.account));
        builder.setMessage(Html.fromHtml(erro))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean validsenha() {
        // Compares the trimmed texts, so "abc " and "abc" match, and two empty fields also match;
        // the length rule in doNewAccount then rejects them.
        return senha.getText().toString().trim().equals(confsenha.getText().toString().trim());
    }

    private boolean validemail() {
        final Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        final Matcher matcher = pattern.matcher(login.getText().toString());
        return matcher.matches();
    }

    private boolean validcpf() {
        boolean valid = false;
        try {
            // Dots and dashes from the mask are removed first, so both "123.456.789-09" and
            // "12345678909" reach the check as 11 characters.
            final String aCpf = cpf.getText().toString().replace(".", "").replace("-", "");
            final int size = aCpf.length();
            final int[] multiplicador1 = {10, 9, 8, 7, 6, 5, 4, 3, 2};
            final int[] multiplicador2 = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
            // Requires exactly 11 characters and rejects the ten strings made of one repeated
            // digit. Any other text with a non-digit makes parseInt throw, and the empty catch
            // then leaves valid false.
            if ((size == 11)
                    && (!aCpf.equals("00000000000"))
                    && (!aCpf.equals("11111111111"))
                    && (!aCpf.equals("22222222222"))
                    && (!aCpf.equals("33333333333"))
                    && (!aCpf.equals("44444444444"))
                    && (!aCpf.equals("55555555555"))
                    && (!aCpf.equals("66666666666"))
                    && (!aCpf.equals("77777777777"))
                    && (!aCpf.equals("88888888888"))
                    && (!aCpf.equals("99999999999"))) {
                String tempCPF = aCpf.substring(0, 9);
                int soma = 0;
                int i;
                for (i = 0; i < 9; i++) {
                    // Weights the first nine digits from 10 down to 2. For 123456789 the sum is
                    // 10+18+24+28+30+30+28+24+18 = 210.
                    soma += Integer.parseInt(String.valueOf(aCpf.charAt(i)))
                            * multiplicador1[i];
                }
                int resto = soma % 11;
                // A remainder below 2 gives check digit 0, otherwise 11 minus the remainder. 210 %
                // 11 = 1, so the first digit is 0.
                if (resto < 2) {
                    resto = 0;
                } else {
                    resto = 11 - resto;
                }
                String digito = Integer.toString(resto);
                tempCPF = tempCPF.concat(digito);
                soma = 0;
                // The second digit uses the nine digits plus the first check digit, weighted 11
                // down to 2. For 1234567890 the sum is 255, 255 % 11 = 2, and 11 - 2 = 9.
                for (i = 0; i < 10; i++) {
                    soma += Integer.parseInt(String.valueOf(tempCPF.charAt(i)))
                            * multiplicador2[i];
                }
                resto = soma % 11;
                if (resto < 2) {
                    resto = 0;
                } else {
                    resto = 11 - resto;
                }
                digito = digito.concat((Integer.toString(resto)));
                // digito now holds both check digits, "09" in the example. Since aCpf has exactly
                // 11 characters, endsWith compares its last two digits, so 12345678909 passes.
                valid = aCpf.endsWith(digito);
            } else {
                valid = false;
            }
        } catch (final Exception ex) {
        }
        return valid;
    }

    /**
     * Called when account creation succeeds. The login and the trimmed password are saved to
     * Preferences before the success dialog is shown.
     */
    @Override
    public void didFoundAccounts(List<Account> accounts) {
        // criando a conta e salvando também :
        final Account account = new Account();
        // The accounts argument is not read. The stored credentials come from the form fields as
        // they are when the callback runs.
        account.setLogin(login.getText().toString());
        account.setPassWord(senha.getText().toString().trim());
        final Preferences pref = Preferences.getInstance(this);
        pref.setAccount(account);
        decorator.stopNetworkActivity();
        // Clearing the field before posting matters: an error left from an earlier failed attempt
        // would otherwise send the handler down the failure branch.
        this.erro = null;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void didNotFoundAccounts(Erro erro) {
        // Stored before posting so the handler sees this error when it runs.
        this.erro = erro;
        decorator.stopNetworkActivity();
        handler.sendEmptyMessage(0);
    }
    @Override
    public void didFoundQuestions(List<ReminderQuestion> questions) {
        // Replaces any earlier list; setaLembrete reads from it with a one-position offset.
        this.listaQuestoes = questions;
    }

    @Override
    public void didNotFoundQuestions(Erro erro) {
        this.erroQuestions = erro;
    }

    /**
     * Masks the CPF as digits are typed. Stripped of punctuation, 4 digits become "123.4", 7
     * become "123.456.7" and 10 become "123.456.789-0". The 11th digit is appended after the dash
     * without reformatting.
     */
    TextWatcher watcherCPF = new TextWatcher() {
        // setText inside onTextChanged fires onTextChanged again at once. The flag makes that
        // nested call only reset itself instead of reformatting again.
        private boolean flag = false;
        public void afterTextChanged(final Editable editable) {
            // Moves the cursor to the end after every change, including the one made by setText,
            // which would otherwise place it elsewhere.
            cpf.setSelection(cpf.length());
        }
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            final String aux = cpf.getText().toString().replace(".", "").replace("-", "");
            if (!flag) {
                switch (aux.length()) {
                    case 4:
                        flag = true;
                        final String str1 = aux.substring(0, 3)+ '.' + aux.substring(3, 4);
                        cpf.setText(str1);
                        break;
                    case 7:
                        flag = true;
                        final String str2 = aux.substring(0, 3)+ '.' + aux.substring(3, 6) + '.'	+ aux.substring(6, 7);
                        cpf.setText(str2);
                        break;
                    case 10:
                        flag = true;
                        final String str3 = aux.substring(0, 3)+ '.'	+ aux.substring(3, 6)	+ '.' + aux.substring(6, 9) + '-' + aux.substring(9, 10);
                        cpf.setText(str3);
                        break;
                }
            } else {
                flag = false;
            }
        }
    };
    /**
     * Masks the phone as digits are typed. 1 digit becomes "(1", 3 become "(12)3", 7 become
     * "(12)3456-7" and 10 become "(12)3456-7890". An 11th digit regroups the number to
     * "(12)34567-8901".
     */
    TextWatcher watcherTel = new TextWatcher() {
        private boolean flag = false;

        public void afterTextChanged(final Editable editable) {
            telefone.setSelection(telefone.length());
        }

        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        // The flag skips the nested call caused by setText, as in the CPF watcher. Lengths not
        // listed in the switch leave the text unchanged.
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            String aux = telefone.getText().toString().replace("(", "").replace(")", "").replace("-", "");
            if (!flag) {
                switch (aux.length()) {
                    case 1:
                        flag = true;
                        aux= "(" + aux.substring(0, 1);
                        telefone.setText(aux);
                        break;
                    case 3:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 3);
                        telefone.setText(aux);
                        break;
                    case 7:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 6) + '-'	+ aux.substring(6, 7);
                        telefone.setText(aux);
                        break;
                    case 10:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 6) + '-' + aux.substring(6, 10);
                        telefone.setText(aux);
                        break;
                    case 11:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 7) + '-' + aux.substring(7, 11);
                        telefone.setText(aux);
                        break;
                }
            } else {
                flag = false;
            }
        }
    };
    /**
     * Same mask and flag handling as the phone watcher, applied to the mobile field.
     */
    TextWatcher watcherMob = new TextWatcher() {
        private boolean flag = false;

        public void afterTextChanged(final Editable editable) {
            mobile.setSelection(mobile.length());
        }

        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            String aux = mobile.getText().toString().replace("(", "").replace(")", "").replace("-", "");
            if (!flag) {
                switch (aux.length()) {
                    case 1:
                        flag = true;
                        aux= "(" + aux.substring(0, 1);
                        mobile.setText(aux);
                        break;
                    case 3:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 3);
                        mobile.setText(aux);
                        break;
                    case 7:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 6) + '-'	+ aux.substring(6, 7);
                        mobile.setText(aux);
                        break;
                    case 10:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 6) + '-' + aux.substring(6, 10);
                        mobile.setText(aux);
                        break;
                    case 11:
                        flag = true;
                        aux= "(" + aux.substring(0, 2)+ ')' + aux.substring(2, 7) + '-' + aux.substring(7, 11);
                        mobile.setText(aux);
                        break;
                }
            } else {
                flag = false;
            }
        }
    };
    /**
     * Masks the postal code. Stripped of punctuation, 3 digits become "12.3", 6 become "12.345-6",
     * 7 become "12.345-67" and 8 become "12.345-678", the 10-character form doNewAccount requires.
     */
    TextWatcher watcherCep = new TextWatcher() {
        private boolean flag = false;
        public void afterTextChanged(final Editable editable) {
            cep.setSelection(cep.length());
        }
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            String aux = cep.getText().toString().replace(".", "").replace("-", "");
            if (!flag) {
                switch (aux.length()) {
                    case 3:
                        flag = true;
                        aux= aux.substring(0, 2)+ '.' + aux.substring(2, 3);
                        cep.setText(aux);
                        break;
                    case 6:
                        flag = true;
                        aux= aux.substring(0, 2)+ '.'+ aux.substring(2, 5) + '-'+ aux.substring(5, 6);
                        cep.setText(aux);
                        break;
                    case 7:
                        flag = true;
                        aux= aux.substring(0, 2)+ '.' + aux.substring(2, 5) + '-' + aux.substring(5, 7);
                        cep.setText(aux);
                        break;
                    case 8:
                        flag = true;
                        // Joining substring(5, 6) and substring(6, 8) yields the last three digits
                        // after the dash, the same as substring(5, 8).
                        aux= aux.substring(0, 2)+ '.' + aux.substring(2, 5) + '-'+ aux.substring(5, 6) + aux.substring(6, 8);
                        cep.setText(aux);
                        break;
                }
            } else {
                flag = false;
            }
        }
    };
}
