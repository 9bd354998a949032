/*
 * Builds a non-cancelable AlertDialog for one of a fixed set of integer dialog kinds, choosing the
 * title, message, button labels and button slots for each kind, and registers it with
 * DialogHolder. Callers supply up to two click listeners, and a null one is swapped for a shared
 * listener that does nothing, so setButton is never given null. Kinds with two buttons go through
 * setButtonPair, which switches the slots on platforms below API 11. An unrecognised kind falls
 * back to a generic error message with a single button.
 */
package com.pelvinex.checkout.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.internal.AuthEventCodes;

public final class AlertDialogFactory
{
  /**
   * One static instance serves every dialog, because the listener holds no state and ignores its
   * arguments.
   */
  private static DialogInterface.OnClickListener noOpListener = new DialogInterface.OnClickListener()
  {
    @Override
    public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {}
  };
  
  /**
   * paramInt selects the dialog kind, listener1 is wired to the confirming button and listener2 to
   * the declining one, and paramString is read only by kinds 9876546, 9876548 and 98766141.
   */
  public static AlertDialog createDialog(Activity paramActivity, int paramInt, DialogInterface.OnClickListener paramOnClickListener1, DialogInterface.OnClickListener paramOnClickListener2, String paramString)
  {
    // Null or empty text becomes "", so the later length() checks cannot hit null. For example,
    // null passed with kind 9876546 shows the default sign-in failure description.
    if (TextUtils.isEmpty(paramString)) {
      paramString = "";
    }
    Resources localResources = paramActivity.getResources();
    // The method returns null here, before DialogHolder is touched, so callers must check the
    // result before showing it.
    if (localResources == null) {
      return null;
    }
    String str1 = localResources.getString(R.string.com_pelvinex_checkout_bt_okay);
    String str2 = localResources.getString(R.string.com_pelvinex_checkout_bt_cancel);
    // The flag serves two purposes: it picks the one-argument Builder, since the constructor
    // taking a theme argument (here 3) exists only from API 11, and it tells setButtonPair which
    // slot order to use.
    boolean bool = Build.VERSION.SDK_INT < 11;
    AlertDialog localAlertDialog;
    if (bool) {
      localAlertDialog = new AlertDialog.Builder(paramActivity).create();
    } else {
      localAlertDialog = new AlertDialog.Builder(paramActivity, 3).create();
    }
    // A null listener is replaced here, so every setButton call below receives a non-null
    // listener.
    DialogInterface.OnClickListener localOnClickListener1 = paramOnClickListener1 == null ? noOpListener : paramOnClickListener1;
    DialogInterface.OnClickListener localOnClickListener2 = paramOnClickListener2 == null ? noOpListener : paramOnClickListener2;
    // In the cases below, -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
    // Single-button kinds always use the positive slot with listener1, except kind 9876548.
    switch (paramInt)
    {
    case 987650: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_dialog_exit_title));
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_dialog_exit_title_text));
      localAlertDialog = setButtonPair(localAlertDialog, bool, str1, str2, localOnClickListener1, localOnClickListener2);
      break;
    case 987651: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_alert_exit_enrollment_title));
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_alert_exit_enrollment_title_text));
      localAlertDialog = setButtonPair(localAlertDialog, bool, str1, str2, localOnClickListener1, localOnClickListener2);
      break;
    case 987652: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_error_session_expired_title));
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_error_session_timed_out));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 987654: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_error_network_problem));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 987655: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_dialog_server_problem));
      localAlertDialog = setButtonPair(localAlertDialog, bool, paramActivity.getString(R.string.com_pelvinex_checkout_dialog_retry), paramActivity.getString(R.string.com_pelvinex_checkout_dialog_exit), localOnClickListener1, localOnClickListener2);
      break;
    case 987656: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_error_password_conflict));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 987657: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_alert_locked_title));
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_alert_locked_title_text));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 987658: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_alert_max_attempts_title));
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_alert_max_attempts_title_text));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    // This case and 9876541 build the same dialog: a title with Yes/No buttons and no message.
    case 987660: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_dialog_save_changes_title));
      localAlertDialog = setButtonPair(localAlertDialog, bool, localResources.getString(R.string.com_pelvinex_checkout_bt_yes), localResources.getString(R.string.com_pelvinex_checkout_bt_no), localOnClickListener1, localOnClickListener2);
      break;
    case 987661: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_alert_exit_confirm_delete_address_title_text));
      localAlertDialog = setButtonPair(localAlertDialog, bool, paramActivity.getString(R.string.com_pelvinex_checkout_alert_exit_confirm_delete_address_title), str2, localOnClickListener1, localOnClickListener2);
      break;
    case 987662: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_alert_retry_title_text));
      localAlertDialog = setButtonPair(localAlertDialog, bool, paramActivity.getString(R.string.com_pelvinex_checkout_alert_retry_title), str2, localOnClickListener1, localOnClickListener2);
      break;
    case 9876510: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_error_payment_problem));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    // This kind sets neither a title nor a message, so the dialog shows only the OK button.
    case 9876513: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 9876541: 
      localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_dialog_save_changes_title));
      localAlertDialog = setButtonPair(localAlertDialog, bool, localResources.getString(R.string.com_pelvinex_checkout_bt_yes), localResources.getString(R.string.com_pelvinex_checkout_bt_no), localOnClickListener1, localOnClickListener2);
      break;
    case 9876542: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_tv_error_add_address_contacts_launch));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 9876543: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_tv_error_add_address_gps_launch));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 9876544: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_pi_error_cannot_add_payment));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 9876545: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_threeDS_fail_page_message));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 9876546: 
      localAlertDialog.setTitle(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_alert_signin_failure_title));
      localAlertDialog.setMessage(paramString.length() <= 0 ? localResources.getString(R.string.com_pelvinex_checkout_alert_signin_failure_description) : paramString);
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    case 9876547: 
      // The title and message depend on the AuthEventCodes state. A state other than 1 or 2 leaves
      // both unset, but the Continue/Cancel pair is still added.
      if (AuthEventCodes.getInstance().getState() == 1)
      {
        localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_samsung_touchid_enable_alert_title));
        localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_samsung_touchid_enable_alert_msg));
      }
      else if (AuthEventCodes.getInstance().getState() == 2)
      {
        localAlertDialog.setTitle(paramActivity.getString(R.string.com_pelvinex_checkout_android_touchid_enable_alert_title));
        localAlertDialog.setMessage(paramActivity.getString(R.string.com_pelvinex_checkout_android_touchid_enable_alert_msg));
      }
      localAlertDialog = setButtonPair(localAlertDialog, bool, paramActivity.getResources().getString(R.string.com_pelvinex_checkout_bt_continue), str2, localOnClickListener1, localOnClickListener2);
      break;
    case 9876548: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramString);
      localAlertDialog.setButton(-2, str1, localOnClickListener2);
      break;
    // Caller text takes priority over the default. For example, "" shows the
    // pi_confirm_delete_nocard string, while "Remove card?" shows that text, with Delete/Cancel
    // buttons.
    case 98766141: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramString.length() <= 0 ? localResources.getString(R.string.com_pelvinex_checkout_pi_confirm_delete_nocard) : paramString);
      localAlertDialog = setButtonPair(localAlertDialog, bool, localResources.getString(R.string.com_pelvinex_checkout_bt_delete), str2, localOnClickListener1, localOnClickListener2);
      break;
    case 98766142: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(localResources.getString(R.string.com_pelvinex_checkout_pi_retry_delete));
      localAlertDialog = setButtonPair(localAlertDialog, bool, localResources.getString(R.string.com_pelvinex_checkout_bt_retry), str2, localOnClickListener1, localOnClickListener2);
      break;
    case 98766143: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_pi_must_add_a_card));
      localAlertDialog = setButtonPair(localAlertDialog, bool, str1, str2, localOnClickListener1, localOnClickListener2);
      break;
    // Any code not listed above, including 987653 and 987659, gets the something-went-wrong
    // message with one OK button.
    default: 
      localAlertDialog.setTitle(null);
      localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
      localAlertDialog.setButton(-1, str1, localOnClickListener1);
      break;
    }
    // Back presses and taps outside the dialog will not dismiss it, so a button is the only way to
    // close it, which is why every branch adds at least one.
    localAlertDialog.setCancelable(false);
    // The dialog is handed to DialogHolder, and what setDialog returns is what the caller
    // receives.
    return DialogHolder.setDialog(localAlertDialog);
  }
  
  // Older platforms show the buttons in reverse order, so the pair is swapped there
  private static AlertDialog setButtonPair(AlertDialog paramAlertDialog, boolean paramBoolean, String paramString1, String paramString2, DialogInterface.OnClickListener paramOnClickListener1, DialogInterface.OnClickListener paramOnClickListener2)
  {
    // Only the slot changes; each label stays paired with its own listener. On API 10, an
    // OK/Cancel pair puts OK and listener1 in BUTTON_NEGATIVE, while on API 11 and up OK goes in
    // BUTTON_POSITIVE.
    if (paramBoolean)
    {
      paramAlertDialog.setButton(-1, paramString2, paramOnClickListener2);
      paramAlertDialog.setButton(-2, paramString1, paramOnClickListener1);
    }
    else
    {
      paramAlertDialog.setButton(-2, paramString2, paramOnClickListener2);
      paramAlertDialog.setButton(-1, paramString1, paramOnClickListener1);
    }
    return paramAlertDialog;
  }
}
