package com.pelvinex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import com.pelvinex.checkout.utils.VisaEnvironmentConfig;
import com.pelvinex.checkout.widget.VisaPaymentButton;
import com.pelvinex.internal.VisaCheckoutManager;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the host app gets from the SDK before any checkout: its config is checked, and the
 * checkout button follows the merchant status the wallet service reports.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaCheckoutButtonTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void libraryNeedsAConfigWithAMerchantKey() {
        try {
            VisaMcomLibrary.getLibrary(activity, null);
            fail("a missing config is refused");
        } catch (NullPointerException expected) {
        }
        try {
            VisaMcomLibrary.getLibrary(activity, new VisaEnvironmentConfig("https://sandbox.checkout.example"));
            fail("a config without a merchant key is refused");
        } catch (IllegalArgumentException expected) {
        }
        assertFalse(VisaLibrary.isVisaLibraryAvailable());
    }

    @Test
    public void buttonIsLockedForAnInactiveMerchantAndHiddenForAPendingOne() {
        VisaPaymentButton button = new VisaPaymentButton(activity);
        activity.setContentView(button);

        // An inactive merchant (or a 400/404 reply) leaves a visible, disabled button.
        VisaCheckoutManager.postSessionState(true, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isEnabled());

        // A pending merchant (or a 401 reply) hides it.
        EventBus.getDefault().removeAllStickyEvents();
        VisaCheckoutManager.postSessionState(false, false);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void lockedButtonIsEnabledAgainAfterTwoUnacceptedStatuses() {
        VisaPaymentButton button = new VisaPaymentButton(activity);
        activity.setContentView(button);
        VisaCheckoutManager.postSessionState(true, false);

        // Each unaccepted status counts; only the second one clears the lock and posts the ready
        // event.
        VisaCheckoutManager.retryCount = 1;
        VisaCheckoutManager.scheduleRetry();
        assertFalse(button.isEnabled());
        VisaCheckoutManager.retryCount = 2;
        VisaCheckoutManager.scheduleRetry();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isEnabled());
        assertFalse(VisaCheckoutManager.isReadyForCheckout());
    }
}
