/*
 * Runs the account screen, which shows either a login form or, when a login is saved and the user
 * session holds a customer, the signed-in email with a logoff action. One button logs in or logs
 * off, chosen by whether the user session holds a login. Login sends the typed credentials to the
 * auth service with this activity as delegate. The service answers through didFoundUser or
 * didNotFoundUser: success saves the account and moves on to the purchase flow, and failure routes
 * the error through a Handler to the matching dialog. The saved account from Preferences is shared
 * by the form, the recovery dialogs and the callbacks.
 */
package br.eti.faces.ingresso.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.interfaces.DitoSDKCallback;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.GCM;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.IAccountService;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.LoginPasswordDialog;
import br.eti.faces.ingresso.widget.LoginRememberDialog;

import com.newrelic.agent.android.NewRelic;

import java.util.List;

/**
 * Silences the lint warning about the non-static inner Handler below, which holds a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class AccountActivity  extends GoogleAnalyticsFragmentActivity implements IAccountService, IAuthService{

private EditText editEmail;
private EditText editSenha;
private RelativeLayout layoutPass;
private RelativeLayout layoutEmail;
private TextView txtCliente;
private TextView accountEmailText;
private Button voltar;
/**
 * Taken once in onCreate; didFoundUser reads its sector count to pick the next screen.
 */
private MovieSession session;
private ErrorView errorView;
private MovieTheaterHandler handler;
private ActivityDecorator decorator;
/**
 * Last failed-login error, stored by didNotFoundUser and read by the handler rather than taken
 * from the message.
 */
private Erro erroUser;
private Button esqueci;
private Button esqueciSenha;
/**
 * Saved account loaded in onCreate; login, logoff and email recovery change it and write it back
 * to Preferences.
 */
private Account account;
private LinearLayout layoutNewAccount;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account layout is inflated into the frame supplied by the base activity's layout
		// instead of calling setContentView.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);

		LayoutInflater inflater = (LayoutInflater)this
				  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View activityView = inflater.inflate(R.layout.account_item, null, false);

	    frameLayout.addView(activityView);

	    Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
	    toolbar.setTitle(R.string.account);
	    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
	    setSupportActionBar(toolbar);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Ingresso app = (Ingresso)getApplication();
		session = app.getSession();

		errorView = new ErrorView(this);
		handler = new MovieTheaterHandler();

		decorator = new ActivityDecorator(this);

		account = Preferences.getInstance(this).getAccount();

		esqueci    = (Button)findViewById(R.id.esqueci);
		esqueci.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	LoginRememberDialog loginRemember = new LoginRememberDialog(AccountActivity.this, emailListener);
	    		loginRemember.show();
			}
		});

		esqueciSenha    = (Button)findViewById(R.id.esqueci_senha);
		esqueciSenha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	LoginPasswordDialog loginPassRemember = new LoginPasswordDialog(AccountActivity.this, emailPassListener);
	    		loginPassRemember.show();
			}
		});

		layoutNewAccount = (LinearLayout)findViewById(R.id.layout_new_acount);
		accountEmailText = (TextView)findViewById(R.id.accountEmailText);

		layoutPass = (RelativeLayout)findViewById(R.id.accountPassCell);
		layoutEmail = (RelativeLayout)findViewById(R.id.accountEmailCell);

		editEmail = (EditText)findViewById(R.id.accountEmail);
		editSenha = (EditText)findViewById(R.id.accountPassword);

		txtCliente = (TextView)findViewById(R.id.txtCliente);
		// Prefills the form only when the saved account has a non-empty id; the account and its id
		// must be non-null here.
		if(account.getId().length() > 0)
			loadUser();

		Button btnNewAccount = (Button)findViewById(R.id.btnNewAccount);

		btnNewAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent edit = new Intent(AccountActivity.this, NewAccountActivity.class);
				startActivity(edit);
			}
		});

		Button contato = (Button) findViewById( R.id.btnContact );
		contato.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Uri uri = Uri.parse("https://atendimento.ingresso.com/hc/pt-br/requests/new");  
				Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(likeIng);
			}
		});

		voltar = (Button)findViewById(R.id.voltar);

		// The editable login form appears when the saved login is empty or the session customer is
		// empty; otherwise the read-only signed-in view with a Logoff button is shown.
		if (Preferences.getInstance(this).getAccount().getLogin().length() == 0 || "".equals(UserSession.getCustomer(this))) {
			voltar.setText("Login");
			esqueciSenha.setVisibility(View.VISIBLE);
			editEmail.setEnabled(true);
			txtCliente.setText(R.string.custumer_message);
			editEmail.setBackgroundColor(Color.parseColor("#ffffff"));
			editEmail.setVisibility(View.VISIBLE);
			esqueci.setEnabled(true);
			esqueci.setVisibility(View.VISIBLE);
			layoutNewAccount.setVisibility(View.VISIBLE);
			layoutPass.setVisibility(View.VISIBLE);
			layoutEmail.setBackgroundColor(Color.parseColor("#ffffff"));
			accountEmailText.setVisibility(View.GONE);
			accountEmailText.setText("");
		}
		else {
			voltar.setText("Logoff");
			esqueciSenha.setVisibility(View.GONE);
			editEmail.setEnabled(false);
			txtCliente.setText(R.string.custume_log);
			editEmail.setTextColor(getResources().getColor(R.color.black));
			editEmail.setBackgroundColor(Color.parseColor("#00B7B5"));
			layoutEmail.setBackgroundColor(Color.parseColor("#00B7B5"));
			editEmail.setVisibility(View.GONE);
			esqueci.setEnabled(false);
			esqueci.setVisibility(View.GONE);
			layoutNewAccount.setVisibility(View.GONE);
			layoutPass.setVisibility(View.GONE);
			accountEmailText.setVisibility(View.VISIBLE);
			accountEmailText.setText(Preferences.getInstance(this).getAccount().getLogin());
			accountEmailText.setBackgroundColor(Color.parseColor("#00B7B5"));
		}
		
		// Login or logoff is chosen from UserSession.getLogin, not from the button label. Either
		// branch needs both fields non-empty, and in the signed-in view the hidden fields still
		// hold the saved login and password put there by loadUser.
		voltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(editEmail.getText().toString().trim().length() > 0 && editSenha.getText().toString().trim().length() > 0)
				{
					if(UserSession.getLogin(AccountActivity.this).length() == 0)
					{
						// Credentials are stored before the server answers; didFoundUser stores
						// them again on success.
						Preferences.getInstance(AccountActivity.this).getAccount().setLogin(editEmail.getText().toString());
						Preferences.getInstance(AccountActivity.this).getAccount().setPassWord(editSenha.getText().toString());

						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(editSenha.getWindowToken(), 0);

						// The auth group is the current theater id only when session, movie and
						// theater are all set, for example during a purchase; otherwise an empty
						// group is sent.
						Ingresso app = (Ingresso)getApplication();
						if (app.getSession() != null && app.getMovie() != null && app.getTheater() != null)
							Authenticate(app.getTheater().getId());
						else
							Authenticate("");

						// Device registration starts right after the auth request is sent and does
						// not wait for its result, so the user id is whatever UserSession holds at
						// this moment.
						try {
							DitoSDK.configure(getApplication(), "YOUR_DITO_API_KEY", "YOUR_DITO_API_SECRET");
							
							DitoCredentials credentials = new DitoCredentials(UserSession.getUserId(getApplication()),
									null, null, null, null);
							
							DitoSDK.registerDevice(credentials, GCM.getRegistrationId(getApplication()), new DitoSDKCallback() {
								@Override
								public void onSuccess(String data) {
									if (GCM.getRegistrationId(AccountActivity.this) != null) {
										Log.i("GCM", GCM.getRegistrationId(AccountActivity.this));
									}
								}
	
								@Override
								public void onError(final Exception exception) {
									Log.e("GCM", String.valueOf(exception.getMessage()), exception);
								}
							});
						} catch (DitoSDKException e) {
							e.printStackTrace();
						}
					}
					else
					{
						// Logoff clears the saved credentials, the stored credit card, the order
						// and the user session, then restores the editable form.
						voltar.setText("Login");

						Preferences.getInstance(AccountActivity.this).getAccount().setLogin("");
						Preferences.getInstance(AccountActivity.this).getAccount().setPassWord("");
						DBHelper.getInstance(AccountActivity.this).deleteCreditCard();
						account.setLogin("");
						account.setPassWord("");

						// Writes the cleared account back so the next onCreate shows the login
						// form.
						Preferences.getInstance(AccountActivity.this).setAccount(account);
						editEmail.setEnabled(true);
						editEmail.setVisibility(View.VISIBLE);
						editEmail.setClickable(true);
						editEmail.setBackgroundColor(Color.parseColor("#ffffff"));
						esqueciSenha.setVisibility(View.VISIBLE);
						editSenha.setEnabled(true);
						txtCliente.setText(R.string.custumer_message);
						editSenha.setVisibility(View.VISIBLE);
						layoutNewAccount.setVisibility(View.VISIBLE);
						layoutPass.setVisibility(View.VISIBLE);
						layoutEmail.setBackgroundColor(Color.parseColor("#ffffff"));
						accountEmailText.setVisibility(View.GONE);

						editEmail.setText("");
						editSenha.setText("");

						UserSession.resetUserSession(AccountActivity.this);

						DBHelper.getInstance(AccountActivity.this).deleteOrder();

						// GCM unregistration runs on its own thread to keep that work off the UI
						// thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								GCM.unregister(AccountActivity.this);
							}
						}).start();
					}
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);
					builder.setTitle("Ingresso.com");
					builder.setMessage(getString(R.string.fillAllFields)).setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
					});
			 		AlertDialog alert = builder.create();
			 		alert.show();
				}
			}

		});

		// Starts a New Relic interaction named after this class.
		NewRelic.startInteraction(this.getClass().getSimpleName());
	}
	
	/**
	 * Shows the progress indicator and sends the typed email and password, the saved mobile number
	 * and the group. The AuthService reports back through didFoundUser or didNotFoundUser, and
	 * both of them stop the indicator.
	 */
	public void Authenticate(String group){
		
		decorator.startNetworkActivity(R.string.message_login);
		AuthService auth = new AuthService();
		auth.setDelegate(this);
		auth.authUser(this, editEmail.getText().toString(), editSenha.getText().toString(),Preferences.getInstance(this).getAccount().getMobile(), group);
	}

	/**
	 * Copies the saved password and login into the fields. It runs from onResume as well, so
	 * returning to this screen (for example from NewAccountActivity) refreshes the form.
	 */
	private void loadUser(){
		editSenha.setText(Preferences.getInstance(this).getAccount().getPassWord());
		editEmail.setText(Preferences.getInstance(this).getAccount().getLogin());
	}

	/**
	 * Account lookup results are not used here; the callback only stops the progress indicator.
	 */
	@Override
	public void didFoundAccounts(List<Account> user) {

	    decorator.stopNetworkActivity();

	}

	@Override
	public void didNotFoundAccounts(Erro erro) {
		decorator.stopNetworkActivity();
    	errorView.callView(erro.getName(this));
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		loadUser();
	}

	/**
	 * On a successful login, the Dito calls run first, then the typed credentials are saved as the
	 * account.
	 */
	@Override
	public void didFoundUser(UserSession user) {

		callDito();
		callDitoEvent();

		account.setLogin(editEmail.getText().toString());
		account.setPassWord(editSenha.getText().toString());
		Preferences.getInstance(AccountActivity.this).setAccount(account);

		decorator.stopNetworkActivity();
		
		Ingresso app = (Ingresso)getApplication();
		
		// Without a complete purchase context (session, movie and theater) the screen simply
		// closes.
		if( app.getSession() == null || app.getMovie() == null || app.getTheater() == null )
			finish();
		else {

			Intent intent = null; 
			// With two sectors the flow goes to SectorsActivity, and with one it goes to
			// TicketTypeActivity. finish() only schedules the close, so the startActivity below
			// still runs and this screen leaves the back stack.
			if (session.getSectors().size() > 1) {
				   intent = new Intent().setClass(this, SectorsActivity.class);
				   finish();
			}
			else {
				intent = new Intent().setClass(this, TicketTypeActivity.class);
				finish();
			}
			
			startActivity(intent);
		}
	}

	@Override
	public void didNotFoundUser(Erro erro) {
		// The error is kept in a field because the handler reads erroUser; the message only
		// carries its id.
		erroUser = erro;
		decorator.stopNetworkActivity();
		// Error display is posted through the handler instead of being shown directly.
		handler.sendEmptyMessage(erroUser.getId());
	}

	public class MovieTheaterHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {

			// Id 17 shows a fixed message, id 113 offers password recovery, and any other id shows
			// the error's own text.
			if(erroUser.getId() == 17)
		    	errorView.callView(R.string.erro17);
			else if(erroUser.getId() == 113){
				// For id 113 the dialog shows the error's text, and pressing OK opens the password
				// recovery dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);
				builder.setTitle("Ingresso.com");
				builder.setMessage(erroUser.getName(AccountActivity.this)).setCancelable(false).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
				        	LoginPasswordDialog loginPassRemember = new LoginPasswordDialog(AccountActivity.this, emailPassListener);
				    		loginPassRemember.show();
							dialog.cancel();
						}
				});
		 		AlertDialog alert = builder.create();
		 		alert.show();
			}
			else{
				String error = erroUser.getName(AccountActivity.this);
		    	errorView.callView(error);
			}
		}
	}
	
	/**
	 * A recovered email fills the email field and is saved as the account login.
	 */
	LoginRememberDialog.OnEmailListener emailListener = new LoginRememberDialog.OnEmailListener() {
		
		@Override
		public void foundEmail(String email) {

			editEmail.setText(email);
			
			account.setLogin(email);
			
			Preferences.getInstance(AccountActivity.this).setAccount(account);
		}
	};
	
	/**
	 * The password recovery dialog reports an email, and this listener does nothing with it.
	 */
	LoginPasswordDialog.OnEmailPassListener emailPassListener = new LoginPasswordDialog.OnEmailPassListener() {
		@Override
		public void foundEmail(String email) {
			
		}
	};
}
