/*
 * Creates the WebView on a context built from an empty Configuration rather than on the given
 * context, and passes the attributes and styles through unchanged.
 */
package de.elmenex.messeapp.core.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

@Suppress("MemberVisibilityCanBePrivate")
class LollipopFixedWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : WebView(context.createConfigurationContext(Configuration()), attrs, defStyleAttr, defStyleRes)
