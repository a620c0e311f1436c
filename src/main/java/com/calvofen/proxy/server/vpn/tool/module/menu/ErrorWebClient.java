/*
 * ErrorWebClient keeps every link inside the same WebView and silently ignores resource load
 * errors.
 */
package com.calvofen.proxy.server.vpn.tool.module.menu;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ErrorWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded in this view, and returning true stops the WebView from also handling
        // the navigation itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
