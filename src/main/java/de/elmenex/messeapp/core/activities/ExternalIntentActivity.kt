/*
 * Acts as the entry point for external intents such as web links and notification taps, and
 * forwards them to the configured start screen. onResume first tries handleUriIntent, which reads
 * query parameters: a favorites import, an environment switch, or an explicit
 * actionType/actionParam. If that does not apply, it tries handleLinkIntent, which takes
 * notification extras or maps the URL path to an ActionType via createActionBundle. Every handled
 * case ends by finishing this activity, and cases without a favorites import restart the start
 * screen in a cleared task with Extra.ActionType and Extra.ActionParam. An intent that matches
 * neither handler just finishes.
 */
package de.elmenex.messeapp.core.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.annotation.CallSuper
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.notifications3.LocalNotificationLoader
import app.sync.FavoritesImporter
import app.update.UpdateManager

open class ExternalIntentActivity : ExternalIntentActivityBase2() {
    @Inject
    lateinit var markNotificationAsRead: LocalNotificationLoader

    @Inject
    lateinit var appScope: CoroutineScope

    /**
     * Example: path "/company/abc--123" gives the segments ["company", "abc--123"], so actionParam
     * is "123" and the type is ORGANIZATION_LINK. substringAfter returns the whole segment when it
     * contains no "--".
     */
    private fun createActionBundle(): Bundle? {
        val uri: Uri = intent.data ?: return null
        var path = uri.path ?: return null
        val pathSegments = uri.pathSegments

        // With fewer than two segments, actionParam stays null; a "/eventguide" prefix shifts the
        // id to the third segment and is removed from path before matching.
        var actionParam = if (pathSegments == null || pathSegments.size >= 2) {
            if (path.startsWith("/eventguide")) {
                path = path.removePrefix("/eventguide")
                intent.data?.pathSegments?.getOrNull(2)?.substringAfter("--")
            } else {
                intent.data?.pathSegments?.get(1)?.substringAfter("--")
            }
        } else {
            null
        }

        var actionType: ActionType? = null
        // A "backoffice" segment anywhere in the path suppresses the type mapping, so the start
        // screen receives "none" and an empty parameter.
        val isBackoffice = intent.data?.pathSegments?.contains("backoffice") ?: false

        if (!isBackoffice) {
            if (path.startsWith("/company/")) {
                actionType = ActionType.ORGANIZATION_LINK
            } else if (path.startsWith("/product/")) {
                actionType = ActionType.PRODUCT_LINK
            } else if (path.startsWith("/trademark/")) {
                actionType = ActionType.TRADEMARK_LINK
            } else if (path.startsWith("/news/")) {
                actionType = ActionType.NEWS_LINK
            } else if (path.startsWith("/joboffer/")) {
                actionType = ActionType.JOBOFFER_LINK
            } else if (path.startsWith("/eventdate/")) {
                actionType = ActionType.EVENTDATE_LINK
            } else if (path.startsWith("/event/")) {
                actionType = ActionType.EVENT_LINK
            } else if (path.startsWith("/person/")) {

                // The query check is a plain substring match on the raw query string.
                if(intent.data?.query?.contains("communicationArea=PEOPLE&type=REQUESTS") == true) {
                    actionType = ActionType.SHOW_MATCH_CONNECTION_REQUEST
                    actionParam = ""
                } else if (actionParam != null && actionParam.startsWith("u-")) {
                    actionParam = actionParam.substringAfter("u-")
                    actionType = ActionType.SOT_USER_LINK
                }else if (actionParam != null && actionParam.startsWith("p-")) {
                    actionParam = actionParam.substringAfter("p-")
                    actionType = ActionType.PERSON_LINK
                }else {
                    actionParam = ""
                }
            } else if (path.startsWith("/myprofile") && uri.query?.contains("mode=EDIT") == true) {
                actionType = ActionType.EDIT_MY_PROFILE_LINK
                actionParam = ""
            } else {
                // Any other path carries an empty parameter; it only gets a type when the query
                // asks for the schedule area.
                if(uri.query?.contains("communicationArea=SCHEDULE") == true) {
                    actionType = ActionType.PROCESS_CALENDAR_ENTRY
                }
                actionParam = ""
            }
        } else {
            actionParam = ""
        }

        val args = Bundle()
        // A null type is written as "none"; actionParam can still be null when a path matched but
        // had fewer than two segments.
        args.putString("Extra.ActionType", actionType?.typeName ?: "none")
        args.putString("Extra.ActionParam", actionParam)

        return args
    }

    private fun handleLinkIntent(): Boolean {
        // If the intent has no extras, an empty Bundle is used when a URI is present; with
        // neither, this returns false and onResume finishes.
        val extras = intent.extras ?: Bundle().takeIf { intent.data != null } ?: return false
        val trackingName = extras.getString("Extra.TrackingName")
        if (trackingName != null) {
            val screenType = ScreenType.PUSH_NOTIFICATION.toString()
            val contentType = ContentType.NOTIFICATION.toString()

            AnalyticsTracker.getInstance().logSelectContent(
                screenType,
                trackingName,
                contentType,
                null
            )
        }

        val notificationId = extras.getString("Extra.NotificationId")
        if (notificationId != null) {
            // The read-marking is launched on the injected scope and not awaited, so finish() does
            // not wait for it.
            appScope.launch {
                markNotificationAsRead.loadNotifications(notificationId)
            }
        }

        // setze Ziel-Aktivität dem Stack hinzu
        if (intent.data != null) {
            // With a URI, the path-derived bundle replaces the extras entirely; if
            // createActionBundle returns null, the start screen opens without arguments.
            gotoStartScreen(createActionBundle())
        } else {
            gotoStartScreen(extras)
        }
        finish()
        return true
    }

    private fun finishOrRestart() {
        // When this activity is alone on the stack, the start screen is opened before finishing;
        // otherwise finishing returns to the activity beneath it.
        if (AppGlobals.shared.appState().activityStack().size <= 1) {
            gotoStartScreen()
        }
        finish()
    }

    override fun isRootScreen(): Boolean {
        return false
    }

    /**
     * gotoStartScreen geht zum Start-Screen, der in der App Konfiguration festgelegt ist.
     *
     * Optional kann ein Bundle mit Argumenten übergeben werden, welches mit in die Startscreen
     * Activity mit übergeben wird.
     */
    protected fun gotoStartScreen(args: Bundle? = null) {
        val intent = Intent(this, AppGlobals.shared.appState().startScreenClass())
        // CLEAR_TASK with NEW_TASK replaces the whole task, so the start screen becomes its only
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (args != null) {
            intent.putExtras(args)
        }
        startActivity(intent)
    }

    @CallSuper
    protected open fun handleUriIntent(): Boolean {
        val uri: Uri = intent.data ?: return false

        when {
            // This branch takes priority over the others and returns true even when topic is
            // missing. The import calls finishOrRestart itself when done.
            uri.getQueryParameter("favoritesUrl") != null -> {
                val favoritesUrl = uri.getQueryParameter("favoritesUrl")
                val topic = uri.getQueryParameter("topic")

                if (favoritesUrl == null || topic == null) {
                    Log.i("ExternalIntentActivity", "Keine favoritesUrl oder topic angegeben.")
                    finishOrRestart()
                } else {
                    FavoritesImporter.startImport(this, favoritesUrl, topic, this::finishOrRestart)
                }

                // trotz möglichem Fehler true zurückgeben
                return true
            }
            uri.getQueryParameter("environmentKind") != null -> {
                val environmentKind = uri.getQueryParameter("environmentKind")

                // The preference is written and the update state invalidated only for a non-empty
                // value that differs from the current environment; the start screen is opened
                // either way.
                if (!AppUtils.isEmpty(environmentKind) && environmentKind != AppUtils.getEnvironment()) {
                    AppUtils.getPreferences()
                        .edit()
                        .putString("environment", environmentKind)
                        .apply()

                    AppGlobals.cache().updateManager().addInvalidReasonAndSave(UpdateManager.InvalidReason.ENVIRONMENT_INVALID)
                }

                gotoStartScreen()
                finish()
                return true
            }
            else -> {
                // Without actionType the URI is not consumed, and onResume falls through to
                // handleLinkIntent.
                val actionType = uri.getQueryParameter("actionType") ?: return false
                val actionParam = uri.getQueryParameter("actionParam")

                val args = Bundle()
                args.putString("Extra.ActionType", actionType)

                if (actionParam != null) {
                    args.putString("Extra.ActionParam", actionParam)
                }

                gotoStartScreen(args)
                finish()
                return true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set on every creation, before any intent is handled; apply() writes it
        // asynchronously.
        AppUtils.getPreferences()
            .edit()
            .putBoolean("noDialogsOnResume", true)
            .apply()

        onViewsReady()
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()

        // Short-circuit order means query-parameter handling wins over path-based link mapping.
        if (!handleUriIntent() && !handleLinkIntent()) {
            finish()
        }
    }
}
