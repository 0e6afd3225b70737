/*
 * Shows the detail screen of the CalendarEntryObject whose realmId arrives in the arguments under
 * TOPIC_CONFIG_ID_KEY. onCreateView reads the entry from the activity's realm and uses it to fill
 * the collapsing toolbar, cover image, type label, action button and a JavaScript-enabled web
 * view. Every step tolerates a missing entry. The button calls handleAction with the same entry.
 * For INAPP, handleAction switches to that topic and restarts the main activity. For STORE, it
 * launches an installed app named in the stored URL or else opens that URL.
 */
package de.elmenex.messeapp.core.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.res.AppGlobals
import de.elmenex.di.R
import app.res.Topic
import app.realm.CalendarEntryObject
import app.realm.PurchaseChannel
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.topic.TopicConfigPage
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.JavascriptBridge
import app.extensions.showLocalFile
import io.realm.Realm

class PageDetailFragment : BasePageFragment() {

    /**
     * A null entry, or any type other than INAPP and STORE, leaves the click without effect.
     */
    private fun handleAction(calendarEntry: CalendarEntryObject?) {
        if (calendarEntry == null) {
            return
        }

        when (calendarEntry.type) {
            PurchaseChannel.INAPP -> {
                // The topic switch comes before starting the main activity and before the shortcut
                // update, so both see the new topic.
                AppGlobals.cache.topicManager.switchTo(Topic(calendarEntry.id), true)
                startActivity(Intent(context, AppGlobals.appInstance.mainActivityClass))
                AppGlobals.cache.shortcutManager.updateShortcuts()
            }
            PurchaseChannel.STORE -> {
                // For STORE entries the description field holds the store address.
                val storeUrl = calendarEntry.description
                if (storeUrl != null) {
                    var intent: Intent? = null

                    // extract appId from url when available
                    val appIdStart = storeUrl.indexOf("id=") + 3
                    // indexOf gives -1 when "id=" is absent, making appIdStart 2, which this check
                    // rejects. For "x?id=abc" the app id is "abc", and anything after it, such as
                    // "&hl=de", stays part of the id.
                    if (appIdStart - 3 != -1 && storeUrl.length >= appIdStart) {
                        val appId = storeUrl.substring(appIdStart)
                        // getLaunchIntentForPackage returns null when no such app is installed,
                        // which leads to the browser fallback below.
                        intent = context?.packageManager?.getLaunchIntentForPackage(appId)
                    }

                    if (intent != null) {
                        startActivity(intent)
                    } else {
                        intent = Intent(Intent.ACTION_VIEW)
                        // A description that is not a valid URL makes the click do nothing.
                        if (URLUtil.isValidUrl(storeUrl)) {
                            intent.data = Uri.parse(storeUrl)
                            startActivity(intent)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, container, bundle)

        val view = inflater.inflate(R.layout.page_detail, container, false)

        val realm: Realm = baseActivity.realm
        val id = arguments?.getString(TopicConfigPage.TOPIC_CONFIG_ID_KEY)
        // Null when the argument is missing or no entry has that realmId. Later steps then leave
        // views empty, keep the button enabled and hide the type label.
        val calendarEntry = realm.where(CalendarEntryObject::class.java).equalTo("realmId", id).findFirst()

        val coverView = view.findViewById<ImageView>(R.id.image)
        val actionButton = view.findViewById<Button>(R.id.action)
        val webView = view.findViewById<WebView>(R.id.web)
        val typeView = view.findViewById<TextView>(R.id.type)

        // Pages loaded into this web view can call JavascriptBridge under the name "android".
        webView.addJavascriptInterface(JavascriptBridge(), "android")

        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true

        val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toobar)
        collapsingToolbar.title = calendarEntry?.location

        // The coverUrl field is parsed as a color string such as "#RRGGBB". That color tints the
        // toolbar scrim, the button and the status bar.
        val coverColor = calendarEntry?.coverUrl?.let { Color.parseColor(it) }
        if (coverColor != null) {
            collapsingToolbar.setContentScrimColor(coverColor)
            actionButton.setBackgroundColor(coverColor)

            baseActivity.window.statusBarColor = coverColor
        }

        val toolbar = view.findViewById<Toolbar>(R.id.detail_toolbar)
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Because && binds tighter than ||, the button is disabled for a STORE entry without a
        // description or an unread INAPP entry; every other case, including a null entry, enables
        // it.
        if (calendarEntry != null && (calendarEntry.type == PurchaseChannel.STORE && calendarEntry.description == null) ||
                calendarEntry != null && (calendarEntry.type == PurchaseChannel.INAPP && !calendarEntry.isRead)) {
            actionButton.isEnabled = false
            actionButton.setBackgroundColor(AppUtils.resColor(R.color.button_disabled))
            actionButton.text = AppUtils.resString(R.string.ui_default_button_title)
        } else {
            actionButton.isEnabled = true
            actionButton.text = AppUtils.resString(R.string.ui_generic_button_title)
        }

        // A null entry or any other type hides the label instead of leaving it blank.
        when(calendarEntry?.type) {
            PurchaseChannel.INAPP -> typeView.text = AppUtils.resString(R.string.ui_purchased_label)
            PurchaseChannel.STORE -> typeView.text = AppUtils.resString(R.string.ui_available_in_store_label)
            else -> typeView.visibility = View.GONE
        }

        if (calendarEntry != null) {
            // The cover image comes from the local secondaryFile, despite the variable name.
            val coverUrl = calendarEntry.secondaryFile

            if (coverUrl != null) {
                coverView.showLocalFile(coverUrl)
            }
        }

        actionButton.setOnClickListener {
            handleAction(calendarEntry)
        }

        // half of screen height
        val displayMetrics = DisplayMetrics()
        baseActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, a display 1920 pixels high gives a 960-pixel cover.
        coverView.layoutParams.height = (displayMetrics.heightPixels * 0.5).toInt()

        // The tertiaryFile path is relative and is joined to the app's files URL before loading.
        val relativePath = calendarEntry?.tertiaryFile?.path
        if (relativePath != null) {
            webView.loadUrl(AppUtils.getFilesUrl() + relativePath)
        }

        return view
    }
}
