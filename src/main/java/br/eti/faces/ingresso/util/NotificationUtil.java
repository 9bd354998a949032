/*
 * Posts one auto-cancelling notification on a fixed channel, and registers that channel first on
 * Android 8.0 and later; tapping the notification fires a pending intent that opens the given
 * activity intent.
 */
package br.eti.faces.ingresso.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the notification of a push message; tapping it opens the given intent.
 */
public class NotificationUtil {

	private static final String CHANNEL = "push";

	public static void create(Context context, int id, Intent intent, int icon, String title, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; the channel's display name comes from the title, and
		// creating an existing channel id again does not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The id is both the request code and the notification id, so a later call with the same
		// id refreshes the pending intent's extras (FLAG_UPDATE_CURRENT) and replaces the shown
		// notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
