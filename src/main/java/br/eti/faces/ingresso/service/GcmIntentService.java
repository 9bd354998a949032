/*
 * Handles incoming push intents. onHandleIntent asks the messaging library for the message type,
 * logs send errors, and hands regular messages to onMessage. onMessage parses the "data" extra as
 * JSON, vibrates, and posts a notification whose intent opens MainActivity. parseLink turns the
 * optional link into routing extras on that intent. The parsed values live in instance fields
 * shared between steps of onMessage.
 */
package br.eti.faces.ingresso.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.MainActivity;
import br.eti.faces.ingresso.helper.GcmBroadcastReceiver;
import br.eti.faces.ingresso.util.NotificationUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

	private final static String TAG = "gcm";
	private String notification;
	private String link;
	private String message;
	private String notificationJSON;

	public GcmIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		Log.i(TAG, "GcmIntentService.onHandleIntent: " + extras);

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		try {
		// Intents with no extras skip type lookup and only release the wake lock.
		if (extras != null && !extras.isEmpty()) {
			String messageType = gcm.getMessageType(intent);

			if ("send_error".equals(messageType)) {
				onError(extras);
			} else if ("gcm".equals(messageType)) {
				onMessage(extras);
			}
		}
		} finally {
		// In finally so the receiver's wakeful hold is released even if handling throws.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void onError(Bundle extras) {
		Log.d(TAG, "Erro: " + extras.toString());
	}

	private void onMessage(Bundle extras) {
		try {

			JSONObject data = new JSONObject(extras.getString("data"));
			JSONObject details = data.getJSONObject("details");

			notification = data.getString("notification");
			message = details.getString("message");
			// The link is optional; when absent it is null, so parseLink logs and adds no routing
			// extras.
			link = details.optString("link", null);

			// The whole data object is re-serialized and handed to the activity under
			// "notification".
			notificationJSON = JSONObjectInstrumentation.toString(data);
		} catch (JSONException e) {
			e.printStackTrace();
			// On missing or malformed JSON nothing is vibrated or posted.
			return;
		}
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(600L);

		Log.d(TAG, message);

		Intent intent = new Intent(this, MainActivity.class);
		parseLink(link, intent);
		intent.putExtra("msg", message);
		intent.putExtra("notification", notificationJSON);

		NotificationUtil.create(this, 1, intent, R.drawable.icon_push, "Ingresso.com", message);
	}

	public void parseLink(String UrlScheme, Intent intent) {
		try {
			if (UrlScheme != null) {
				if (UrlScheme.contains("market://")) {

					String[] split = UrlScheme.split("://");
					intent.putExtra("market", "");
					intent.putExtra("package_name", split[1]);

				} else if (UrlScheme.contains("http://") || UrlScheme.contains("https://")) {
					intent.putExtra("url", "");
					intent.putExtra("external_url", UrlScheme);
				} else {

					// Example: "x?cityid=5&tpevent=2" gives allParans "&cityid=5&tpevent=2" and
					// splitted ["", "cityid=5", "tpevent=2"], hence the loop starts at 1. A link
					// without '?' throws here and is logged below.
					String[] preSplitted = UrlScheme.split("\\?");
					String allParans = "&" + preSplitted[1];
					String[] splitted = allParans.split("&");

					// NO CASO PARA QUANDO AS SESSÕES DE FILMES DA BUSCA RAPIDA
					if (allParans.contains("spectaclesid")) {
						// Tested on the whole query, so spectaclesid wins when both ids appear.
						intent.putExtra("APP_INGRESSO_DETAILS_MOVIES", "");
					} else if (allParans.contains("theaterid")) {
						intent.putExtra("APP_INGRESSO_DETAILS_CINEMA", "");
					}

					for (int i = 1; i < splitted.length; i++) {
						String[] strings = splitted[i].split("=");
						String param = strings[0];
						// A pair without '=' throws and stops the loop; extras already added
						// remain. Unknown names are ignored.
						String value = splitted[i].split("=")[1];

						// PASSA OS ATRIBUTOS DOS DETALHES DE TEATROS DAS SESSOES
						// DA BUSCA RAPIDA PARA AS SESSOES DO CINEMA E DO GRUPO
						if ("date".equals(param)) {
							intent.putExtra("date_yyyyMMdd", value);
						} else if ("theaterid".equals(param)) {
							intent.putExtra("id_group", value);
						} else if ("cityname".equals(param)) {
							intent.putExtra("nome_city", value);
						} else if ("cityid".equals(param)) {
							intent.putExtra("id_city", value);
						} else if ("tpevent".equals(param)) {
							intent.putExtra("tp_evento", value);
						} else if ("spectaclesid".equals(param)) {
							intent.putExtra("movieId", value);
						} else if ("partner".equals(param)) {
							intent.putExtra("parceria", value);
						} else if ("realGroupId".equals(param)) {
							intent.putExtra("id_real_group", value);
						}
					}
				}
			} else {
				Log.e("GCM", "UrlScheme Null");
			}

		} catch (Exception e) {
			// Failures only log, and onMessage still posts the notification with whatever extras
			// were set.
			Log.e("GCM", e.getMessage());
		}
	}
}
