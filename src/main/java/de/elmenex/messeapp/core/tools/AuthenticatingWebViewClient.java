/*
 * Answers HTTP authentication challenges with the user name and password fixed at construction,
 * and passes page start and finish events on to one optional listener. The listener can be set or
 * replaced at any time, and events that arrive while it is null are dropped. Each page callback
 * calls the default WebViewClient behaviour first and then the listener.
 */
package de.elmenex.messeapp.core.tools;

import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Answers HTTP auth requests with the given user name and password, and reports page loads to
 * its listener.
 */
public class AuthenticatingWebViewClient extends WebViewClient {

    public interface PageLoadListener {
        void onPageLoadStarted(WebView view, String url);

        void onPageLoadFinished(WebView view, String url);
    }

    private final String username;
    private final String password;
    /**
     * Null until setPageLoadListener is called, so each page callback checks it before use.
     */
    private PageLoadListener pageLoadListener;

    public AuthenticatingWebViewClient(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Without credentials the request is handled as the default client does.
        if (username == null || password == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            // The same pair is sent for every host and realm, because neither value is checked.
            handler.proceed(username, password);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoadStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoadFinished(view, url);
        }
    }
}
