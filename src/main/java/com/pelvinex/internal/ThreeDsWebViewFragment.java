/*
 * Shows a web page inside the checkout in one of two modes, chosen by the static flag threeDs that
 * newInstance sets. Plain mode loads the URL with GET and mirrors the page title into the
 * activity. 3-D Secure mode enables JavaScript, shows card-brand branding, POSTs a form with the
 * card token, and catches the services callback URL so it can start the purchase instead of
 * rendering it. The argument keys come from decodeString in the static block, so newInstance and
 * onCreateView always agree on them. An anonymous WebViewClient drives the progress loader, a
 * 30-second timeout error, the server-error views and chooser handling for certain links.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.StringConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThreeDsWebViewFragment extends BaseCheckoutFragment {
   static final String TAG = ThreeDsWebViewFragment.class.getSimpleName();
   /**
    * Bundle keys computed once at class initialisation, so they exist before any newInstance call
    * reads them.
    */
   private static String urlKey;
   private static String cardKey;
   private static String tokenKey;
   WebView webView;
   /**
    * Static, so every instance follows whichever mode the most recent newInstance call set, not
    * the mode it was created with.
    */
   static boolean threeDs;
   private View rootView;
   
   /**
    * Table read by the static decodeString; some of its entries are also used directly as numeric
    * arguments to that method.
    */
   static final byte[] encodedBytes = {27, -20, 102, -10, 4, 7, 19, 27, -16, 3, -18, 14, -13, 84, -69, -11, 4, 3, 78, -18, -16,
         -14, 52, -81, 14, -13, 4, 2, 2, -4, 15, 70, -28, 30, -48, -14, 71, -53, 3, -16, 15, 56, -70, -4, 10, 12,
         -12, 11, -13, 4, 7, 6, 55, -58, -4, -5, 16, -8, -5, 71, -54, -18, 5, 3, 18, 52, -20, 1, -1, 10, -12, 22, -1,
         -21, -48, 2, 44, -46, 14, 5, -18, 16, 16, -18, 5, -17, 19, 4, -19, 14, 5, -17, 75, -71, 4, 7, -12, 11, -13,
         4, 7, 6, 55, -58, -4, -5, 16, -8, -5, 71, -54, -18, 5, 3, 18, 52, -36, -1, 20, -7, 6, 3, -16, -12, 11, -13,
         4, 7, 6, 55, -58, -4, -5, 16, -8, -5, 71, -50, -1, -16, 12, -5, 2, 65, -36, 15, -8, 11, -15, 6, 16, -12, 6,
         -5, 2, 15, 26, -10, -16, -14, 52, -84, 4, 7, 65, 13, -79, 2, -3, 0, 12, -4, 8, 72, -12, 1, 14, -83, 6, 80,
         -77, 55, 25, -77, 78, 2, -77, 55, 25, -77, 78, 2, -77, 55, 25, -77, -48, -14, 71, -66, 16, -23, 14, -2, 15,
         -2, 56, -70, 6, 13, -7, -2, -7, 6, -12, 11, -13, 4, 7, 6, 55, -58, -4, -5, 16, -8, -5, 71, -54, -18, 5, 3,
         18, 52, -37, 16, -18, 5};
   
   static {
      // Each key depends only on fixed table entries and literals, so the keys come out identical
      // on every run.
      byte urlSeed = (byte)encodedBytes[169];
      urlKey = decodeString(urlSeed, (short)(urlSeed | 0x80), (byte)(-encodedBytes[85]));
      cardKey = decodeString((byte)68, (short)encodedBytes[64], (byte)encodedBytes[11]);
      tokenKey = decodeString((byte)68, 180, (byte)encodedBytes[30]);
      threeDs = false;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      decodeString((byte)(encodedBytes[41] + 1), 140, (byte)encodedBytes[30]);
      // Both layouts must contain the web view id and the server-error views that
      // bindServerErrorViews looks up.
      int layoutResId = threeDs ? R.layout.com_pelvinex_checkout_3ds_webview_fragment : R.layout.com_pelvinex_checkout_webview_fragment;

      this.rootView = inflater.inflate(layoutResId, container, false);
      this.webView = (WebView)this.rootView.findViewById(R.id.com_pelvinex_checkout_wv_webview_content);
      this.webView.getSettings().setBuiltInZoomControls(true);
      // 0x03000000 is View.SCROLLBARS_OUTSIDE_OVERLAY.
      this.webView.setScrollBarStyle(0x03000000);
      this.webView.setScrollbarFadingEnabled(false);
      if (threeDs) {
         this.webView.getSettings().setJavaScriptEnabled(threeDs);
         // The card id is stored under tokenKey only when newInstance got one. Only a Mastercard
         // result swaps the logo and message; every other brand keeps the layout defaults.
         CardBrand cardType = CardBrand.fromValue(this.getArguments().getString(tokenKey));
         if (CardBrand.MASTERCARD.equals(cardType)) {
            ((ImageView)this.rootView.findViewById(R.id.com_pelvinex_checkout_iv_3ds_card_logo)).setImageResource(R.drawable.com_pelvinex_checkout_threeds_mc_securecode);
            ((TextView)this.rootView.findViewById(R.id.com_pelvinex_checkout_tv_3ds_text)).setText(R.string.com_pelvinex_checkout_tv_3ds_secure_message_mc);
         }
      }

      // Error views are bound before the client is attached, because the client's callbacks may
      // call showServerError.
      this.bindServerErrorViews(this.rootView);
      VisaActivity.getInstance().showNavLeftActionIcon(true);
      VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
      // Captured as final so the client callbacks and the timeout runnable can read strings from
      // it.
      final Context context = inflater.getContext();
      this.webView.setWebViewClient(new WebViewClient() {
         private final byte[] encodedBytes = {76, 39, 32, 14, -2, 3, 11, -17, 18, -17, 11, -6, 1, 1, 30, -17, -6, 2, 31, -35,
               -5, 5, -10, 11, 3, 1, 42, 26, 1, 28, -19, 2, -2, -4, -13, 17, 1, 17, -32, 7, 39, -45, 0, 3, -3, 56, 26, 1,
               30, -17, -6, 2, 18, -33, 19, -17, -2, 15, 1, 42, 26, 12, -8, -3, -8, 5, 53, 1, 28, -19, 2, -2, -4, -13, 17,
               1, 31, -45, 0, 3, -3, 56, 26, -34, 18, 0, -2, -14, 0, 82, -11, 12, -71, -8, -5, 84, -70, 1, 0, 1, 2, 1, -2,
               -8, 75, -70, -12, 3, 2, 77, -19, -17, -15, 51, -70, -9, -3, 82, -85, 3, 6, 76, -26, 26};
         // Set true on each page start and false on page finish; the delayed timeout check reads
         // it to tell whether the page is still loading.
         boolean isLoading = true;

         // Decodes an obfuscated string constant from this client's table.
         private String decodeString(short start, int seed, byte length) {
            byte[] table = encodedBytes;
            byte[] ret = new byte[42 - length];
            int index = 83 - start;
            int value = 112 - seed;
            int i = 0;
            while (true) {
               ret[i] = (byte) value;
               if (i == ret.length - 1) {
                  break;
               }
               i++;
               value -= table[index];
               index++;
            }
            // The hibyte constructor with 0 maps each byte to a char from 0 to 255; intern returns
            // the canonical instance.
            return (new String(ret, 0)).intern();
         }

         @Override
         public final void onPageFinished(WebView webview, String url) {
            decodeString((byte)(-encodedBytes[96]), (byte)encodedBytes[12], (byte)encodedBytes[27]);
            // Cleared before any early return below, so a pending timeout check will not report an
            // error for a page that finished.
            this.isLoading = false;
            super.onPageFinished(webview, url);
            if (!ThreeDsWebViewFragment.threeDs) {
               CharSequence pageTitle = ThreeDsWebViewFragment.this.webView.getTitle();
               ThreeDsWebViewFragment.this.getActivity().setTitle(pageTitle);
               // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, which makes accessibility
               // services announce the new title.
               ThreeDsWebViewFragment.this.getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);
            }

            if (!ThreeDsWebViewFragment.this.isVisible()) {
               return;
            }

            // For callback or return pages the loader stays visible, because the purchase flow
            // that follows keeps using it.
            if (url.contains(StringTable.callbackPath) || url.contains(StringTable.returnPath)) {
               return;
            }

            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
         }
           
         @Override
         public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            byte startSeed = (byte)encodedBytes[12];
            decodeString((short)36, startSeed, (byte)(startSeed | 0x1a));
            // In 3-D Secure mode the callback page is handled here instead of being loaded.
            if (!ThreeDsWebViewFragment.threeDs || !url.startsWith(CheckoutConfig.getConfig().getServicesBaseUrl() + StringTable.callbackPath)) {
               ThreeDsWebViewFragment.this.hideServerError();
               // Reset for this new page, so the timeout posted below measures this load.
               isLoading = true;
               VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
               // Shows an error if the page is still shown and loading after 30 seconds.
               (new Handler()).postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                     // isAdded keeps the error from being shown on a fragment already detached
                     // from its activity.
                     if (isLoading && ThreeDsWebViewFragment.this.isAdded()) {
                        VisaActivity.getInstance().runOnUiThread(new Runnable() {
                           @Override
                           public final void run() {
                              ThreeDsWebViewFragment.this.showServerError(context.getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
                              VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                           }
                        });
                     }

                  }
               }, 30000L);
               // The superclass is called only for pages handled normally; the callback branch
               // below never calls it.
               super.onPageStarted(view, url, favicon);
            } else {
               byte callbackSeed = (byte)encodedBytes[42];
               decodeString(callbackSeed, (byte)(callbackSeed | 0x1d), (byte)encodedBytes[42]);
               // A missing or empty result parameter takes the default-error path instead of the
               // purchase path.
               String checkoutId = Uri.parse(url).getQueryParameter(StringConstants.CALLBACK_RESULT_PARAM);
               if (!TextUtils.isEmpty(checkoutId)) {
                  // The qualified calls reach the outer static decodeString, because the inner
                  // method of the same name shadows it here. The value is rewritten with a regex
                  // and a replacement taken from the fragment's table.
                  checkoutId = checkoutId.replaceAll(ThreeDsWebViewFragment.decodeString((byte)87, 168, (byte)ThreeDsWebViewFragment.encodedBytes[0]), ThreeDsWebViewFragment.decodeString((byte)(ThreeDsWebViewFragment.encodedBytes[92] + 1), 140, (byte)ThreeDsWebViewFragment.encodedBytes[0]));
                  ThreeDsWebViewFragment.decodeString((byte)39, 206, (byte)ThreeDsWebViewFragment.encodedBytes[67]);
                  VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
                  // Starts the purchase with the wallet session's intent id, the selected card and
                  // the rewritten checkout id.
                  CheckoutPurchaseController.getInstance().startPurchase(VisaActivity.getInstance(), CheckoutSession2.getInstance().getWallet().getSession().getIntentId(), CheckoutSession2.getInstance().getSelectedCard(), null, checkoutId);
               } else {
                  CheckoutPurchaseController.getInstance();
                  CheckoutPurchaseController.showDefaultError();
               }

               // Stops in both branches, so the callback page itself is never rendered.
               view.stopLoading();
            }

         }

         @Override
         public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            byte count = (byte)(encodedBytes[35] - 1);
            byte errorSeed = (byte)encodedBytes[12];
            decodeString(count, errorSeed, (byte)(errorSeed | 0x18));
            byte detailSeed = (byte)(-encodedBytes[96]);
            decodeString(detailSeed, (byte)(detailSeed + 2), (byte)(encodedBytes[26] - 1));
            view.stopLoading();
            // Shows the generic error and hides the loader at once, without waiting for the
            // 30-second timeout.
            ThreeDsWebViewFragment.this.showServerError(context.getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            super.onReceivedError(view, errorCode, description, failingUrl);
         }
         
         @Override
         public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            new StringBuilder().append(decodeString((byte)(encodedBytes[45] - 1), (byte)encodedBytes[12], (byte)22)).append(error);
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            // A string always contains itself, so matches is true, handler.proceed is never
            // reached, and the error branch runs. The superclass default cancels the load.
            boolean matches = decodeString((short)79, (byte)encodedBytes[42], (byte)encodedBytes[2]).contains(decodeString((short)79, (byte)encodedBytes[42], (byte)encodedBytes[2]));
            if (!matches) {
               handler.proceed();
            } else {
               String message = VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong);
               ThreeDsWebViewFragment.this.showServerError(message);
               super.onReceivedSslError(view, handler, error);
            }

         }
         
         @Override
         public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching URLs are parsed with MailTo.parse and turned into an intent by
            // buildMailIntent, which is offered through a chooser. Returning true keeps WebView
            // from loading them; any other URL returns false and loads normally.
            if (url.startsWith(decodeString((short)22, (byte)encodedBytes[5], (byte)(-encodedBytes[19])))) {
               MailTo mailTo = MailTo.parse(url);
               Intent emailIntent = buildMailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
               ThreeDsWebViewFragment.this.startActivity(Intent.createChooser(emailIntent, ThreeDsWebViewFragment.this.getResources().getString(R.string.com_pelvinex_checkout_wv_complete_action_using)));
               view.reload();
               return true;
            } else {
               return false;
            }
         }
      });
      // getString returns null when newInstance was given no URL, so isBlank decides between
      // loading and showing the error.
      String url = this.getArguments().getString(urlKey);
      decodeString((byte)34, 210, (byte)(-encodedBytes[201]));
      if (!CheckoutUtils.isBlank(url)) {
         String cardToken;
         if (threeDs) {
            // In 3-D Secure mode the card token is sent as a POST body built by buildPostData, not
            // as a GET request.
            cardToken = this.getArguments().getString(cardKey);
            decodeString((byte)68, (short)encodedBytes[41], (byte)encodedBytes[172]);
            decodeString((byte)87, (short)(-encodedBytes[234]), (byte)(mask & 0x7c));
            this.webView.postUrl(url, buildPostData(cardToken));
         } else {
            this.webView.loadUrl(url);
         }
         // Called after the load starts so pageState matches the URL being shown.
         this.updateNavMode(url);
      } else {
         this.showServerError(inflater.getContext().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
         this.updateNavMode(url);
      }
      return this.rootView;
   }
   
   /**
    * Formats three URL-encoded fields with a format string from the table: the services base URL
    * plus returnPath as the return URL, the given value as the payload, and an empty extra field.
    * The encoding name comes from params2. If that charset is rejected, params is still empty and
    * an empty array is returned. getBytes uses the platform default charset.
    */
   private static byte[] buildPostData(String url) {
      String params = "";
      String params2 = decodeString((byte)34, 60, (byte)(-encodedBytes[201]));

      try {
         params = String.format(decodeString((byte)82, 34, (byte)encodedBytes[47]), StringConstants.POST_RETURN_URL_FIELD,
               URLEncoder.encode(CheckoutConfig.getConfig().getServicesBaseUrl() + StringTable.returnPath, params2),
               StringConstants.POST_PAYLOAD_FIELD, URLEncoder.encode(url, params2), StringConstants.POST_EXTRA_FIELD,
               URLEncoder.encode("", params2));
      } catch (UnsupportedEncodingException e) {
         return params.getBytes();
      }

      return params.getBytes();
   }

   @Override
   public final void onSubmit() {
      // In 3-D Secure mode the result goes out as a ProfileModel event on AppBus; otherwise the
      // fragment is popped off the back stack.
      if (threeDs) {
         AppBus.bus.post(new ProfileModel());
      } else {
         VisaActivity.getInstance().popBackOnce();
      }
   }

   /**
    * The intent action, the Uri scheme and all three extra keys come from decodeString. Any
    * argument may be null and is stored as given.
    */
   public static Intent buildMailIntent(String email, String subject, String body, String cc) {
      Intent intent = new Intent(decodeString((byte)encodedBytes[71], 91, (byte)encodedBytes[169]), Uri.fromParts(decodeString((byte)encodedBytes[44], (short)encodedBytes[62], (byte)encodedBytes[71]), email, null));
      intent.putExtra(decodeString((byte)encodedBytes[71], (short)(encodedBytes[71] | 96), (byte)encodedBytes[169]), subject);
      intent.putExtra(decodeString((byte)encodedBytes[71], (short)encodedBytes[169], (byte)encodedBytes[9]), body);
      intent.putExtra(decodeString((byte)encodedBytes[71], 168, (byte)encodedBytes[62]), cc);
      return intent;
   }

   /**
    * The mode depends only on whether token is empty. Example: newInstance(u, "", x) gives plain
    * mode with only the URL stored, while newInstance(u, "t", "") gives 3-D Secure mode with the
    * URL and the token but no card id.
    */
   public static ThreeDsWebViewFragment newInstance(String url, String token, String cardId) {
      ThreeDsWebViewFragment fragment = new ThreeDsWebViewFragment();
      Bundle args = new Bundle();
      args.putString(urlKey, url);
      if (TextUtils.isEmpty(token)) {
         threeDs = false;
         fragment.setArguments(args);
      } else {
         threeDs = true;
         args.putString(cardKey, token);
         if (TextUtils.isEmpty(cardId)) {
            fragment.setArguments(args);
         } else {
            args.putString(tokenKey, cardId);
            fragment.setArguments(args);
         }
      }
      return fragment;
   }

   /**
    * Declared after the static block but only read later, from onCreateView and updateNavMode.
    * mask & 0x7c is 0x18 (24), and mask & 1014 is 0x92 (146).
    */
   private static int mask = 0x9b;
   
   // Decodes an obfuscated string constant from the fragment's table.
   private static String decodeString(byte start, int seed, byte length) {
      byte[] table = encodedBytes;
      byte[] ret = new byte[28 - length];
      int value = 119 - start;
      int index = 213 - seed;
      int i = 0;
      while (true) {
         ++index;
         ret[i] = (byte)value;
         if (i == ret.length - 1) {
            return (new String(ret, 0)).intern();
         }

         ++i;
         value = value - table[index] + 1;
      }
   }
   
   /**
    * In 3-D Secure mode pageState is always the fallback state. In plain mode it becomes the
    * default or the alternate state depending on which table substring the URL contains, and it
    * stays unchanged when neither matches.
    */
   private void updateNavMode(String url) {
      if (!threeDs) {
         if (url.contains(decodeString((byte)encodedBytes[9], (short)(encodedBytes[143] - 1), (byte)(-encodedBytes[201])))) {
            pageState = AnalyticsAction.STATE_DEFAULT;
         } else if (url.contains(decodeString((byte)encodedBytes[5], (short)(mask & 1014), (byte)(-encodedBytes[73])))) {
            pageState = AnalyticsAction.STATE_ALT;
         }
      } else {
         pageState = AnalyticsAction.STATE_FALLBACK;
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The load is stopped and the client detached before destroy, so no client callback runs
      // against the torn-down fragment.
      this.webView.stopLoading();
      this.webView.setWebViewClient(null);
      this.webView.destroy();
      this.webView = null;
      this.rootView = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Restores the activity title from the page on resume, even after another screen has changed
      // it.
      CharSequence pageTitle = this.webView.getTitle();
      this.getActivity().setTitle(pageTitle);
      View decorView = this.getActivity().getWindow().getDecorView();
      decorView.sendAccessibilityEvent(32);
   }

   @Override
   public final String getPageTitle() {
      // The class's simple name doubles as the page title that getPageTitle returns.
      return TAG;
   }
}
