/*
 * Abstract base for screens that need analytics. In onCreate it takes the application's default
 * tracker, and in onCreate and onResume it recomputes a one-day date window. It also offers two
 * calls into the Dito SDK: callDito configures the SDK, builds credentials from the session user
 * id and sends the user's profile, and callDitoEvent rebuilds the credentials and tracks an
 * "acessou-login" action. SDK exceptions are caught and both callbacks are empty, so neither call
 * reports a result to its caller.
 */
package br.eti.faces.ingresso.fragment;

import android.os.Bundle;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.interfaces.DitoSDKCallback;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.model.UserSession;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;

public abstract class GoogleAnalyticsFragmentActivity extends BaseFragment {

	/**
	 * mTracker is assigned only in onCreate, so it is null until onCreate has run.
	 */
	public Tracker mTracker;
	/**
	 * dataFechou is set once, on the first VerificaDataFechamento call, and is not reassigned
	 * anywhere in this class afterwards.
	 */
	private Date dataFechou;
	private Date dataDiferenca;
	private Date dataHoje;
	DitoCredentials credentials;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		VerificaDataFechamento();

		// The cast requires that the manifest's application class is Ingresso, or a
		// ClassCastException is thrown here.
		Ingresso application = (Ingresso) getApplication();
		mTracker = application.getDefaultTracker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VerificaDataFechamento();
	}

	

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * The SDK is configured here on each call, and the user's profile is identified right after.
	 */
	public void callDito(){
		try {
			DitoSDK.configure(this, 
				    "YOUR_DITO_API_KEY",
				    "YOUR_DITO_API_SECRET");
			
			// When configure throws, this assignment is skipped, and identify below runs with
			// whatever credentials the field already held.
			credentials = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);
		} catch (DitoSDKException e) {
			e.printStackTrace();
		}
		
		try{
			// Each property is read from the stored user session for this context.
			JsonObject userData = new JsonObject();//Dados sobre o usuário que queremos enviar para o DITO.
			userData.addProperty("email", UserSession.getLogin(this));
			userData.addProperty("name", UserSession.getFullName(this));
			userData.addProperty("birthday", UserSession.getBirthday(this));
			userData.addProperty("location", UserSession.getLocation(this));
			
			DitoSDK.identify(credentials, null, userData, new DitoSDKCallback() {
				   @Override public void onSuccess(String response) {}
				   @Override public void onError(Exception exception) {}
			});
		}catch (DitoSDKException e) {
			e.getMessage();
		}

	}
	
	/**
	 * Credentials are rebuilt from the session user id, so this works even if callDito has not run
	 * first in this instance, though the SDK configuration is done only in callDito.
	 */
	public void callDitoEvent(){
		try{		
			
			JsonObject event = new JsonObject();//Evento que será disparado para esse usuário.
			credentials = new DitoCredentials(UserSession.getUserId(this), null, null, null, null);
			event.addProperty("action", "acessou-login");
			
			DitoSDK.track(credentials, event, new DitoSDKCallback() {
				  @Override public void onSuccess(String response) {}
				   @Override public void onError(Exception exception) {}
			});
		}catch (DitoSDKException e) {
			 	e.getMessage();
		    }
		
	}

	/**
	 * Example: if the first call happens at 10:00 on day 5, dataFechou is 10:00 on day 5 and
	 * dataDiferenca is 10:00 on day 6. Later calls keep that dataFechou and refresh only dataHoje.
	 * Calendar.add rolls over month ends, so day 31 becomes day 1 of the next month.
	 */
	private void VerificaDataFechamento(){
		if (dataFechou == null){ //verifica se é a primeira abertura
			dataFechou = new Date();
		}
		
		dataHoje = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(dataFechou); 
		c.add(Calendar.DAY_OF_MONTH,1);
		
		dataDiferenca = c.getTime();
	}
	

}
