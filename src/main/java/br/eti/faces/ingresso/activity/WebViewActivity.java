/*
 * Shows a fixed support web page in a WebView with JavaScript and built-in zoom enabled. Https
 * links open inside the same view, and the back key moves through the page history before it
 * leaves the activity.
 */
package br.eti.faces.ingresso.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;

import com.newrelic.agent.android.NewRelic;

public class WebViewActivity extends GoogleAnalyticsFragmentActivity {

    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_layout);

        webview = (WebView) findViewById(R.id.webview_ingresso);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.loadUrl("https://atendimento.example");
        webview.getSettings().setBuiltInZoomControls(true);
        // Overview mode together with a wide viewport makes the page fit the screen width.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);

        // Keep https links inside this WebView
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                    handled = true;
                }
                return handled;
            }
        });

        // New Relic
        NewRelic.startInteraction(getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
