package de.elmenex.messeapp.core.tools

import android.webkit.JavascriptInterface
import app.res.AppGlobals

/**
 * Script interface of the app's local web pages, reached under the global name "android": a link
 * in the page opens its target through the app's action handling, as a link cell does.
 */
class JavascriptBridge {

    @JavascriptInterface
    fun linkClicked(linkType: String, linkTarget: String?) {
        // Script calls arrive on a WebView thread; the action runs on the main thread.
        AppUtils.getHandler().post {
            AppGlobals.cache.actionFactory.buildUrlAction(null, null, linkType, linkTarget)
        }
    }
}
