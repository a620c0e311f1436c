/*
 * WebActivity shows the page at the privacy_url string resource in a WebView inside the activity's
 * bound layout. onAfterCreate tints the loading spinner, then loadPrivacyPage applies the
 * settings, installs the client and starts the load, in that order. The toolbar's navigation icon
 * and the back action both step back through the page history before leaving the activity. The
 * WebView's pause, resume and destroy calls follow the activity lifecycle, and the spinner is
 * hidden once a page finishes loading.
 */
package com.calvofen.proxy.server.vpn.tool.module.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvofen.proxy.server.vpn.tool.R;
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity;
import com.calvofen.proxy.server.vpn.tool.databinding.ActivityWebBinding;

import androidx.core.content.ContextCompat;

public final class WebActivity extends BasicActivity<ActivityWebBinding> {

    @Override
    public void registerBackCallback() {
        super.registerBackCallback();
        // The toolbar icon goes through the same handler as the back action, so it also steps back
        // through page history before closing.
        getBinding().toolbar.setNavigationOnClickListener(view -> onBackPressedInternal());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        ProgressBar progress = getBinding().progress;
        // SRC_IN replaces the indeterminate drawable's own colours with the blue colour resource
        // while keeping its shape.
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getMContext(), R.color.blue), PorterDuff.Mode.SRC_IN);
        loadPrivacyPage();
    }

    @Override
    public void onBackPressedInternal() {
        // The activity closes through the base handler only when the WebView has no earlier page
        // to go back to.
        if (getBinding().webview.canGoBack()) {
            getBinding().webview.goBack();
        } else {
            super.onBackPressedInternal();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed while the binding is still in use, before the base class tears
        // down the activity.
        getBinding().webview.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getBinding().webview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBinding().webview.onResume();
    }

    /**
     * The settings and the client are applied before loadUrl so that the first load already runs
     * with them.
     */
    public final void loadPrivacyPage() {
        String privacyUrl = getString(R.string.privacy_url);
        WebSettings settings = getBinding().webview.getSettings();
        configureSettings(settings);
        // setupWebView runs after configureSettings, so its client replaces the ErrorWebClient
        // that configureSettings installed; the anonymous client is the one in effect.
        setupWebView();
        getBinding().webview.loadUrl(privacyUrl);
    }

    @SuppressLint("JavascriptInterface")
    public final void setupWebView() {
        WebView webView = getBinding().webview;
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.addJavascriptInterface(webView, "app");
        webView.setInitialScale(1);
        getBinding().webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Registering under the same name "app" replaces the object registered above, so page
        // scripts see the activity as "app".
        getBinding().webview.addJavascriptInterface(this, "app");
        getBinding().webview.setInitialScale(1);
        getBinding().webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in this view. Any other scheme, such as mailto: or tel:, is
                // handed to the system as an ACTION_VIEW intent.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                }
                // 打开浏览器中action为view的intent
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true keeps the WebView from trying to load a URL scheme it cannot
                // display.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Nothing sets the spinner visible again, so it is hidden after the first page
                // finishes and stays hidden on later navigations.
                getBinding().progress.setVisibility(View.GONE);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        // loadPrivacyPage calls setupWebView right after this method, which replaces this client.
        getBinding().webview.setWebViewClient(new ErrorWebClient());

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true); // 大视图模式

        // Plain http resources are blocked when the page itself was loaded over https.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
    }
}
