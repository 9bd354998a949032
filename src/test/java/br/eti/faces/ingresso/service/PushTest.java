package br.eti.faces.ingresso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.eti.faces.ingresso.activity.HighlightsActivity;
import br.eti.faces.ingresso.activity.MainActivity;
import br.eti.faces.ingresso.activity.MovieTheatersActivity;
import br.eti.faces.ingresso.activity.TheaterSessionsActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Theater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification that opens the screen its link names; boot starts the service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers the broadcast to the receivers the manifest declares and runs the service they start. */
    private void deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Intent opened(String link) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("data", "{\"notification\":\"n1\",\"details\":{\"message\":\"Estreia hoje\",\"link\":\"" + link + "\"}}");
        deliver(message);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Estreia hoje", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, open).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushMessageNotifiesAndOpensTheSessionsOfTheShowItLinks() {
        Intent sessions = opened("ingresso://sessoes?spectaclesid=00001001&cityid=3&cityname=Rio de Janeiro&tpevent=00000001&date=20300101");
        assertEquals(MovieTheatersActivity.class.getName(), sessions.getComponent().getClassName());
        assertEquals("00001001", sessions.getStringExtra("movieId"));
        assertEquals("20300101", sessions.getStringExtra("date_yyyyMMdd"));
        assertEquals("3", Preferences.getInstance(app).getCity().getId());
        assertEquals(HighlightsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherLinksOpenTheVenuesSessionsAPageOrTheStore() {
        Intent venue = opened("ingresso://sessoes?theaterid=00000101&tpevent=00000001");
        assertEquals(TheaterSessionsActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("00000101", ((Theater) venue.getParcelableExtra("theater")).getId());
        notifications().cancelAll();
        assertEquals("https://www.tickets.example/promo", opened("https://www.tickets.example/promo").getDataString());
        notifications().cancelAll();
        assertEquals("market://details?id=br.eti.faces.ingresso", opened("market://details?id=br.eti.faces.ingresso").getDataString());
    }

    @Test
    public void bootStartsTheServiceWhichPostsNothingWithoutAMessage() {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
