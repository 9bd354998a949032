/*
 * Starts GcmIntentService on the broadcast this receiver gets; setClass makes the intent explicit,
 * so the action string only labels it and the class alone picks the service.
 */
package br.eti.faces.ingresso.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.eti.faces.ingresso.service.GcmIntentService;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

	// inicia o servico de registro ao receber o broadcast
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent("br.eti.faces.ingresso.helper.RegistrationService");
		serviceIntent.setClass(context, GcmIntentService.class);
		context.startService(serviceIntent);
	}
}
