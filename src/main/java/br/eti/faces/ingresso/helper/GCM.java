/*
 * Keeps this device's Google Cloud Messaging registration id in the private SharedPreferences file
 * "gcm": register gets an id for a sender from the service and stores it, getRegistrationId reads
 * it back, and unregister cancels the registration and clears the stored value.
 */
package br.eti.faces.ingresso.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCM {

	private static final String TAG = "gcm";
	public static final String PROPERTY_REG_ID = "registration_id";

	private static SharedPreferences getGCMPreferences(Context context) {
	    return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}
	
	public static String getRegistrationId(Context context){
		final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    // A missing or blank id both come back as null, so callers need only one null check.
	    if(registrationId==null || registrationId.trim().length()==0)
	    	registrationId = null;
	    
	    return registrationId;
	}
	
	private static void saveRegistrationId(Context context, String registrationId){
		final SharedPreferences prefs = getGCMPreferences(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, registrationId);
	    editor.commit();
	}
	
	/**
	 * gcm.register blocks on a network call. On IOException the method returns null and leaves any
	 * previously stored id in place.
	 */
	public static String register(Context context, String senderId){
		
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
	    String registrationId;
	    
		try {
			Log.d(TAG, ">> GCM.registrar(): " + senderId);
			registrationId = gcm.register(senderId);
			
			if(registrationId!=null)
				saveRegistrationId(context, registrationId);
			
			Log.d(TAG, "<< GCM.registrar() OK, registration id: " + registrationId);
		} catch (IOException e) {
			registrationId = null;
			Log.e(TAG, "<< GCM.registrar() ERRO: " + e.getMessage(), e);
		}
		return registrationId;
	}
	
	public static void unregister(Context context){
		
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		
		try {
			gcm.unregister();
			// Writing null through putString removes the key, so getRegistrationId returns null
			// afterwards; if unregister throws, the stored id stays.
			saveRegistrationId(context, null); //gravar em vazio
			Log.d(TAG, "GCM cancelado com sucesso.");
		} catch (IOException e) {
			Log.e(TAG, "GCM erro ao desregistrar: " + e.getMessage(), e);
		}
		
	}
}
