package de.elmenex.messeapp.core.tools;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client that tells its listener when a page starts and finishes loading, so a
 * screen can show a loading indicator meanwhile.
 */
public class LoadingWebViewClient extends WebViewClient {

    public interface LoadingListener {
        void onPageStarted(WebView webView, String url);

        void onPageFinished(WebView webView, String url);
    }

    private LoadingListener listener;

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }
}
