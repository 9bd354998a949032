/*
 * Keeps the signed-in user's profile in the private SharedPreferences file "usersession" and reads
 * it back one field at a time. setUserSession copies a SAX element's attributes into keys prefixed
 * "usersession.", and resetUserSession overwrites them with empty strings. Each static getter
 * opens the same file and returns "" for a key that holds no value. Reads and writes go through a
 * Context, so callers need no instance; getInstance and source are the only instance-level parts.
 */
package br.eti.faces.ingresso.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.xml.sax.Attributes;

public class UserSession {
	/**
	 * Assigned by getInstance; the static getters open their own local SharedPreferences instead
	 * of using it.
	 */
	private static SharedPreferences data;

	private String customer;
	private String login;
	private String source;
	 private final String CUSTOMER = "idCliente";
	 private final String LOGIN	   = "Login";
	 private final String MOBILE   = "Celular";
	  
	public static final String DEFAULT_NAME = "usersession";

	public static UserSession getInstance(Context context){
		UserSession us = new UserSession();
		// Mode 0 is Context.MODE_PRIVATE.
		data = context.getSharedPreferences(DEFAULT_NAME, 0);
		
		return us;
	}
	
	public static void setUserSession(Context context, Attributes attributes){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);

		SharedPreferences.Editor editor = data.edit();
		// A missing attribute passes null, which the editor treats as removing the key, so the
		// matching getter then falls back to "".
		editor.putString("usersession.customer", attributes.getValue("idCliente"));
		editor.putString("usersession.login", attributes.getValue("Login"));
		editor.putString("usersession.signature", attributes.getValue("Assinatura"));
		editor.putString("usersession.cpf", attributes.getValue("Cpf"));
		editor.putString("usersession.fullname", attributes.getValue("FullName"));
		editor.putString("usersession.gender", attributes.getValue("Gender"));
		editor.putString("usersession.location", attributes.getValue("Location"));
		editor.putString("usersession.birthday", attributes.getValue("Birthday"));
		editor.putString("usersession.data", attributes.getValue("Data"));
		editor.putString("usersession.userid", attributes.getValue("UserId"));
		editor.putString("usersession.privacy", attributes.getValue("PrivacyPolicy"));
		
		
		// commit writes synchronously, so the new values are readable as soon as this method
		// returns.
		editor.commit();
	}

	public static void resetUserSession(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);

		SharedPreferences.Editor editor = data.edit();
		editor.putString("usersession.customer", "");
		editor.putString("usersession.login", "");
		editor.putString("usersession.signature", "");
		editor.putString("usersession.cpf", "");
		editor.putString("usersession.fullname", "");
		editor.putString("usersession.gender", "");
		editor.putString("usersession.location", "");
		editor.putString("usersession.birthday", "");
		editor.putString("usersession.data", "");
		editor.putString("usersession.userid", "");
		// Besides blanking every stored field, the reset sets usersession.local to true;
		// setUserSession never writes this flag.
		editor.putBoolean("usersession.local", true);
		editor.putString("usersession.privacy", "");
		editor.commit();
	}
	
	public static String getUserId(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.userid", "");
	}
	public static  String getData(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.data", "");
	}
	
	public static String getBirthday(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.birthday", "");
	}

	public static String getLocation(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.location", "");
	}

	public static String getGender(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.gender", "");
	}
	
	public static String getFullName(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.fullname", "");
	}

	
	public static String getCustomer(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.customer", "");
	}

	public static String getSignature(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.signature", "");
	}
	
	public static String getLogin(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.login", "");
	}
	
	public static String getMobile(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		// Neither setUserSession nor resetUserSession writes usersession.mobile, so this returns
		// "" unless the file already holds that key.
		return data.getString("usersession.mobile", "");
	}
	
	public static String getCpf(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.cpf", "");
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Returns "true" after setPrivacyPolicy, the element's PrivacyPolicy value after
	 * setUserSession, and "" after a reset.
	 */
	public static String getPrivacyPolicy(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		return data.getString("usersession.privacy", "");
	}

	public static void setPrivacyPolicy(Context context){
		SharedPreferences data = context.getSharedPreferences(DEFAULT_NAME, 0);
		 // Stores the text "true" rather than a boolean, so readers compare strings.
		 data.edit().putString("usersession.privacy", "true").commit();
	}


}
