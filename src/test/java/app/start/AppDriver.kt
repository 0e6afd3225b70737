package app.start

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Camera
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.Menu
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.alrirex.android.sdk.IALocationManager
import com.google.android.gms.maps.MapStandInView
import com.google.android.gms.maps.model.LatLng
import androidx.work.WorkQuery
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import de.elmenex.messeapp.core.activities.TopicSwitcherActivity_
import de.elmenex.messeapp.core.gcm.FcmListenerService
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Plays the host's part for the running app, as Android does on a device: it starts the activities and services the
 * app starts (an activity started for a result hands it back when it finishes), lets the main looper and its clock run
 * while the app's background threads and WorkManager do their work, sets off the alarms the app set when their time
 * comes, and answers permission requests. It takes a user's
 * input (a tap on a shown text, typing into a field, back, a link, a push message, a tap on a notification) and tells
 * what the screen shows.
 */
class AppDriver {
    private class Running(val controller: ActivityController<out Activity>, val caller: Activity?, val intent: Intent) {
        var stopped = false
        val activity: Activity get() = controller.get()
    }

    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Running>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var startId = 0
    private var clock = System.currentTimeMillis()
    private var toastsSeen = 0
    private val notificationsSeen = mutableSetOf<Notification>()
    /** What the app handed to other apps (a browser, the dialler, a mail client) since the last screen. */
    private val handedOn = mutableListOf<String>()
    /** The intents the app handed to other apps, with their extras, in order. */
    val handedOnIntents = mutableListOf<Intent>()
    /** The device's position, and the location listeners that have had it. */
    private var devicePosition: Location? = null
    private var positionListeners = emptySet<Any>()

    /** The surface views whose surface the window has made. */
    private val surfacesMade = mutableSetOf<SurfaceView>()

    init {
        networkValidated()
        // The device has one camera, facing the user; its pictures come from the camera stand-in (DeviceCamera).
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        // As on a device, the app's process is named after its package (Robolectric leaves it unnamed from API 28 on),
        // so WorkManager takes it for the app's main process and runs its work.
        if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName
        // The device's calendar (its provider), which the calendar app saves the app's new events in.
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
    }

    /**
     * As a device's network on the internet, the active network is validated: Robolectric's has no validated
     * capability, and WorkManager holds work that needs a connected network until it has.
     */
    private fun networkValidated() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork ?: return
        val capabilities = NetworkCapabilities(connectivity.getNetworkCapabilities(network))
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    /** The activity on top, the one the user sees. */
    val top: Activity get() = stack.last().activity

    /** Starts the app from the launcher. */
    fun launch(): AppDriver = start(Intent(app, TopicSwitcherActivity_::class.java).setAction(Intent.ACTION_MAIN))

    /** The app's process ends and the user opens the app from the launcher: a new process on the same device data. */
    fun relaunch(): AppDriver {
        shownDialogs().forEach { it.dismiss() }
        newProcess(listOf(Intent(app, TopicSwitcherActivity_::class.java).setAction(Intent.ACTION_MAIN)))
        return settle()
    }

    /** Starts the app with a VIEW intent for the url, as a tapped link does. */
    fun link(url: String): AppDriver = start(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE))

    /** Starts the activity the intent names or resolves to in this app, and lets the app settle. */
    fun start(intent: Intent): AppDriver {
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return settle()
    }

    /**
     * The device is at this position (floor null: no floor known): the indoor-location stand-in hands it on to the
     * app's SDK listeners, and Android's location manager (GPS and network) to each location listener the app has.
     */
    fun position(latitude: Double, longitude: Double, floor: Int?): AppDriver {
        devicePosition = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        positionListeners = emptySet()
        IALocationManager.setDevicePosition(app, latitude, longitude, floor)
        return this
    }

    /** Hands a push message with this data to the app's messaging service, as Firebase does. */
    fun push(data: Map<String, String>): AppDriver {
        val extras = Bundle()
        extras.putString("from", data["from"] ?: FirebaseApp.getApps(app).first().options.gcmSenderId)
        data.filterKeys { it != "from" }.forEach { (key, value) -> extras.putString(key, value) }
        val service = Robolectric.buildService(FcmListenerService::class.java).create()
        service.get().onMessageReceived(RemoteMessage(extras))
        return settle()
    }

    /**
     * One user step: `BACK` presses back, `HOME` leaves the app and opens it again, `RESTART` ends the app's process and
     * opens the app again, `LANGUAGE:de` sets the device's language, `WAIT:s` waits s seconds, `NOTIFICATION` taps the newest notification (`NOTIFICATION:text` the newest
     * whose title or text holds it), `Allow`/`Deny` answer a permission request, `Label=value` types the value into the
     * field with that hint or label, and any other text taps the shown view with that text or content description (in
     * the dialog on top first, scrolling lists as a user does, then menu entries).
     */
    fun step(step: String): AppDriver {
        when {
            step == "BACK" -> back()
            step == "HOME" -> home()
            step == "RESTART" -> relaunch()
            // `LINK:url`: a link tapped while the app runs (as -Dlink starts with one).
            step.startsWith("LINK:") -> link(step.removePrefix("LINK:").trim())
            step.startsWith("LANGUAGE:") -> language(step.removePrefix("LANGUAGE:").trim())
            step.startsWith("WAIT:") -> waitFor(step.removePrefix("WAIT:").trim().toDouble())
            step == "NOTIFICATION" || step.startsWith("NOTIFICATION:") -> tapNotification(step.substringAfter(":", ""))
            // `NOTIFICATION_ACTION:title`: taps the button with that title on the newest notification that has one.
            step.startsWith("NOTIFICATION_ACTION:") -> tapNotificationAction(step.removePrefix("NOTIFICATION_ACTION:"))
            step.startsWith("MAP:") -> tapMap(step.removePrefix("MAP:"))
            // `POSITION:latitude,longitude[,floor]`: the device moves there (as -Dposition places it at the start).
            step.startsWith("POSITION:") -> step.removePrefix("POSITION:").split(",").let { position(it[0].trim().toDouble(), it[1].trim().toDouble(), it.getOrNull(2)?.trim()?.toInt()) }
            step.startsWith("ZOOM:") -> zoomMap(step.removePrefix("ZOOM:").trim().toFloat())
            step.startsWith("TAP:") && step.contains('*') -> repeat(step.substringAfter('*').trim().toInt()) { tapAt(step.removePrefix("TAP:").substringBefore('*')) }
            step.startsWith("TAP:") -> tapAt(step.removePrefix("TAP:"))
            (step == "Allow" || step == "Deny") && permissionRequest() != null -> answerPermissions(step == "Allow")
            step.contains('=') && type(step.substringBefore('='), step.substringAfter('=')) -> Unit
            else -> tap(step)
        }
        return settle()
    }

    fun back() {
        val dialog = shownDialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top.onBackPressed()
    }

    /** The user presses home and opens the app again from the launcher: the app goes to the background and comes back. */
    fun home() {
        val running = stack.last()
        running.controller.pause().stop()
        running.stopped = true
        settle()
        running.controller.restart().resume()
        running.stopped = false
    }

    /**
     * The user sets the device's language in the system settings (`LANGUAGE:de`): as Android does, the process's default
     * locale and the configuration change, the application hears of it, and the app's activities are made again in the
     * new configuration.
     */
    fun language(tag: String) {
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag(tag))
        RuntimeEnvironment.setQualifiers("+$tag")
        (app as android.app.Application).onConfigurationChanged(app.resources.configuration)
        stack.filter { !it.activity.isDestroyed }.forEach {
            it.controller.configurationChange(android.content.res.Configuration(app.resources.configuration))
            // A recreated activity's new window is shown again, as the one it replaces was.
            if (!it.stopped) it.controller.visible()
        }
    }

    /** The user waits this many seconds while the app runs on (its timers, animations and work go on). */
    fun waitFor(seconds: Double) {
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        while (System.currentTimeMillis() < end) settle(end - System.currentTimeMillis())
    }

    /** Taps the shown view, compose node or menu entry with this text or content description. */
    fun tap(text: String) {
        for (root in roots()) {
            if (tapIn(root, text)) return
        }
        for (root in roots()) {
            if (scrollUntil(root) { tapIn(root, text) }) return
        }
        if (tapMenu(text)) return
        throw AssertionError("Nothing shown to tap with the text \"$text\"; shown:\n" + texts().joinToString("\n"))
    }

    private fun tapIn(root: View, text: String): Boolean {
        val view = find(root) { it is TextView && matches(it.text, text) || matches(it.contentDescription, text) }
        if (view != null) {
            click(view)
            return true
        }
        for (compose in composeRoots(root)) {
            val node = nodes(compose.semanticsOwner.rootSemanticsNode).firstOrNull { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null && (
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text, text) } ||
                        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { matches(it, text) })
            }
            if (node != null) {
                node.config[SemanticsActions.OnClick].action?.invoke()
                return true
            }
        }
        return false
    }

    /** A click on the view or, where it takes none, on the nearest parent that does or on its list row. */
    private fun click(view: View) {
        var target: View? = view
        while (target != null) {
            val parent = target.parent as? View
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(target)
                parent.performItemClick(target, position, parent.getItemIdAtPosition(position))
                return
            }
            if (target.hasOnClickListeners() || target.isClickable) {
                target.performClick()
                return
            }
            target = parent
        }
        view.performClick()
    }

    private fun tapMenu(text: String): Boolean {
        for (menu in menus()) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.isVisible && matches(item.title, text)) {
                    if (!menu.performIdentifierAction(item.itemId, 0)) top.onOptionsItemSelected(item)
                    return true
                }
            }
        }
        return false
    }

    private fun menus(): List<Menu> {
        val menus = mutableListOf<Menu>()
        for (root in roots()) {
            all(root).filterIsInstance<androidx.appcompat.widget.Toolbar>().forEach { menus.add(it.menu) }
        }
        shadowOf(top).optionsMenu?.let { menus.add(it) }
        return menus
    }

    /** Types into the text field whose hint, label or content description is the label. */
    private fun type(label: String, value: String): Boolean {
        for (root in roots()) {
            val field = find(root) { it is EditText && (matches(it.hint, label) || matches(it.contentDescription, label) ||
                (it.parent?.parent as? TextInputLayout)?.hint?.let { hint -> matches(hint, label) } == true) } as EditText?
            if (field != null) {
                field.requestFocus()
                field.setText(value)
                return true
            }
            for (compose in composeRoots(root)) {
                val node = nodes(compose.semanticsOwner.rootSemanticsNode).firstOrNull { node ->
                    node.config.getOrNull(SemanticsActions.SetText) != null &&
                        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text, label) }
                }
                if (node != null) {
                    node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
                    return true
                }
            }
        }
        return false
    }

    private fun tapNotification(text: String) {
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull {
            text.isEmpty() || listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).any { key ->
                it.extras.getCharSequence(key)?.contains(text, ignoreCase = true) == true
            }
        } ?: throw AssertionError("No notification with \"$text\"")
        notification.contentIntent.send()
    }

    private fun tapNotificationAction(title: String) {
        val action = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .flatMap { it.actions?.toList() ?: emptyList() }.lastOrNull { it.title?.contains(title, ignoreCase = true) == true }
            ?: throw AssertionError("No notification button \"$title\"")
        action.actionIntent.send()
    }

    /** A tap on the shown map at the position "latitude,longitude". */
    private fun tapMap(position: String) {
        val (latitude, longitude) = position.split(",").map { it.trim().toDouble() }
        val map = roots().flatMap { all(it) }.filterIsInstance<MapStandInView>().firstOrNull()
            ?: throw AssertionError("No map shown to tap at $position")
        val point = map.map.projection.toScreenLocation(LatLng(latitude, longitude))
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y.toFloat(), 0)
            map.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** A finger's tap on the top window at x,y (pixels of the saved screens), for a control with no text or description. */
    private fun tapAt(position: String) {
        val (x, y) = position.split(",").map { it.trim().toFloat() }
        val root = roots().first()
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** A pinch on the shown map: the camera keeps its target and takes this zoom. */
    private fun zoomMap(zoom: Float) {
        val map = roots().flatMap { all(it) }.filterIsInstance<MapStandInView>().firstOrNull()
            ?: throw AssertionError("No map shown to zoom to $zoom")
        map.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(map.map.cameraPosition.target, zoom))
    }

    /** Android's location manager hands the device's position to location listeners that have not had it yet. */
    private fun deliverPosition(): Boolean {
        val position = devicePosition ?: return false
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        val listeners = manager.locationUpdateListeners.toSet<Any>()
        if (listeners.isEmpty() || listeners == positionListeners) return false
        positionListeners = listeners
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            manager.simulateLocation(Location(position).apply { this.provider = provider })
        }
        return true
    }

    private var answered: ShadowActivity.PermissionsRequest? = null
    private val deniedOnce = mutableSetOf<String>()

    private fun permissionRequest() = shadowOf(top).lastRequestedPermission?.takeIf { it !== answered }

    private fun answerPermissions(allow: Boolean) {
        val request = permissionRequest()!!
        answered = request
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // As on a device (Android 11 on), after a first denial the app may explain the permission and ask again; a
        // second denial is final.
        else request.requestedPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, deniedOnce.add(it)) }
        notificationsFollowPermission()
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // As on a device, the system's permission screen paused the activity; it resumes after the answer.
        stack.last().controller.pause()
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        stack.last().controller.resume()
    }

    /**
     * Lets the app run until it settles: the main looper runs with a clock that keeps pace with the real one, and
     * the activities and services it starts are started, until for two seconds nothing is started or finished, no
     * main-looper task is due and no WorkManager work runs.
     */
    fun settle(maxMillis: Long = 90_000): AppDriver {
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val main = shadowOf(Looper.getMainLooper())
            var busy = !main.isIdle
            val now = System.currentTimeMillis()
            // As on a device, frames follow the clock: an endless animation (a shown dropdown's) does not hold the looper.
            ShadowChoreographer.setPaused(true)
            main.idleFor(Duration.ofMillis((now - clock).coerceIn(0, 500)))
            ShadowChoreographer.setPaused(false)
            clock = now
            notificationsFollowPermission()
            download()
            busy = startActivities() or alarms() or startServices() or finishActivities() or deliverPosition() or makeSurfaces() or busy
            if (busy) {
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > 2000) {
                if (!workRunning()) return this
                quietSince = System.currentTimeMillis()
            }
            Thread.sleep(20)
        }
        return this
    }

    /** As the window does, each shown surface view gets its surface: its holder's callbacks hear that it was created. */
    private fun makeSurfaces(): Boolean = stack.isNotEmpty() && windows().flatMap { all(it) }.filterIsInstance<SurfaceView>()
        .filter { it.isAttachedToWindow && surfacesMade.add(it) }
        .onEach { view -> shadowOf(view).fakeSurfaceHolder.let { holder -> holder.callbacks.toList().forEach { it.surfaceCreated(holder) } } }
        .isNotEmpty()

    private var downloadsSeen = 0

    /**
     * As Android's download manager does, each download the app enqueued is fetched from its address into its
     * destination file; the screen's texts name it.
     */
    private fun download() {
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        while (downloadsSeen < manager.requestCount) {
            val request = shadowOf(manager.getRequest((downloadsSeen++).toLong()))
            val file = File(request.destination.path!!).apply { parentFile?.mkdirs() }
            java.net.URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            handedOn.add("[download] " + request.title + ": " + request.uri + " -> " + file)
        }
    }

    /** As on Android 13 and later, the app's notifications are off until it holds POST_NOTIFICATIONS. */
    private fun notificationsFollowPermission() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .setNotificationsEnabled(app.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)

    private fun workRunning() = WorkManager.getInstance(app)
        .getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isNotEmpty()

    private fun startActivities(): Boolean {
        var started = false
        while (true) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivityForResult ?: break
            started = true
            val intent = next.intent
            val name = intent.component?.takeIf { it.packageName == app.packageName }?.className
                ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
            if (name == null) {
                handedOn.add("[opens] " + (intent.action ?: "") + " " + (intent.dataString ?: intent.component ?: ""))
                intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)?.let { handedOn.add("[shares] $it") }
                handedOnIntents.add(intent)
                if (intent.action == Intent.ACTION_GET_CONTENT && next.requestCode >= 0) pick(intent)
                if (intent.action == Intent.ACTION_INSERT && intent.data == CalendarContract.Events.CONTENT_URI) saveInCalendar(intent)
                continue
            }
            if (name == PHOENIX_ACTIVITY) {
                newProcess((intent.extras?.get("phoenix_restart_intents") as? List<*>).orEmpty().filterIsInstance<Intent>())
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<out Activity>
            val caller = stack.lastOrNull()?.takeIf { next.requestCode >= 0 }?.activity
            // As on Android, the activity on top pauses, the next one starts and resumes, then the one below stops.
            val previous = stack.lastOrNull()?.takeIf { !it.stopped && !it.activity.isFinishing }
            previous?.controller?.pause()
            stack.add(Running(Robolectric.buildActivity(type, intent).setup(), caller, intent))
            if (previous != null) {
                previous.controller.stop()
                previous.stopped = true
            }
        }
        return started
    }

    /**
     * The device's picker, asked for content by the app on top, hands back the file that the "pick" property names
     * (-Dpick=FILE, e.g. a picture; -Dpick=qr:TEXT a photo of TEXT's QR code, qr: alone a photo with no code);
     * without one the user leaves the picker with nothing picked.
     */
    private fun pick(request: Intent) {
        val picked = System.getProperty("pick", "")
        val file = if (picked.startsWith("qr:")) qrPhoto(picked.removePrefix("qr:")).path else picked
        val result = if (file.isEmpty()) null else Intent().setData(Uri.fromFile(File(file)))
        shadowOf(top).receiveResult(request, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
    }

    /** The calendar app, asked to insert an event, saves it as the user does and goes back (with no result, as it does). */
    private fun saveInCalendar(request: Intent) {
        app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.TITLE, request.getStringExtra(CalendarContract.Events.TITLE))
            put(CalendarContract.Events.DTSTART, request.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
            put(CalendarContract.Events.DTEND, request.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        })
        shadowOf(top).receiveResult(request, Activity.RESULT_CANCELED, null)
    }

    /** A photo (PNG) of the QR code holding the text, on white; a blank text: a white photo with no code. */
    private fun qrPhoto(text: String): File {
        val size = 400
        val photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
        if (text.isNotEmpty()) {
            val code = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size)
            for (x in 0 until size) for (y in 0 until size) if (code[x, y]) photo.setPixel(x, y, android.graphics.Color.BLACK)
        }
        return File.createTempFile("photo", ".png").apply { outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * ProcessPhoenix's activity runs in a process of its own, which kills the app's process and starts the app's
     * intents in a new one: the app's activities and services end, the application starts as a new process does (with
     * what it stored on the device) and the intents start.
     */
    private fun newProcess(intents: List<Intent>) {
        for (running in stack.reversed()) {
            if (running.activity.isDestroyed) continue
            if (!running.stopped) running.controller.pause().stop()
            running.controller.destroy()
        }
        stack.clear()
        services.values.forEach { it.destroy() }
        services.clear()
        (app as de.elmenex.di.TestBrandingApplication).newProcess()
        intents.forEach { app.startActivity(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    private fun finishActivities(): Boolean {
        var finished = false
        for (running in stack.toList()) {
            if (!running.activity.isFinishing && !running.activity.isDestroyed) continue
            finished = true
            val wasTop = running === stack.last()
            stack.remove(running)
            // As on Android, the finished activity pauses, the caller has its result, the one below comes back, and
            // only then the finished one stops and is destroyed.
            val alive = !running.activity.isDestroyed
            if (alive && !running.stopped) running.controller.pause()
            val caller = running.caller
            if (caller != null && !caller.isDestroyed) {
                val shadow = shadowOf(running.activity)
                shadowOf(caller).receiveResult(running.intent, shadow.resultCode, shadow.resultIntent)
            }
            if (wasTop && stack.isNotEmpty() && stack.last().stopped) {
                stack.last().controller.restart().resume()
                stack.last().stopped = false
            }
            if (alive) {
                if (!running.stopped) running.controller.stop()
                running.controller.destroy()
            }
        }
        return finished
    }

    /**
     * As Android's alarm manager does, each alarm the app set goes off once its time has come (at once when that time
     * has passed): its operation is sent (a service's start, for one).
     */
    private fun alarms(): Boolean {
        val manager = shadowOf(app.getSystemService(AlarmManager::class.java))
        val due = manager.scheduledAlarms.filter { alarm ->
            alarm.triggerAtMs <= if (alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP) System.currentTimeMillis() else SystemClock.elapsedRealtime()
        }
        due.forEach { manager.fireAlarm(it) }
        return due.isNotEmpty()
    }

    private fun startServices(): Boolean {
        var changed = false
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = shadow.nextStartedService ?: break
            changed = true
            val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        while (true) {
            val intent = shadow.nextStoppedService ?: break
            services.remove(intent.component?.className)?.destroy()
            changed = true
        }
        for ((name, controller) in services.toList()) {
            if (shadowOf(controller.get()).isStoppedBySelf) {
                services.remove(name)
                controller.destroy()
                changed = true
            }
        }
        return changed
    }

    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The windows the user sees, the one on top last: the top activity's, the dialogs and the popups shown over it. */
    private fun windows(): List<View> = listOf(top.window.decorView) + shownDialogs().map { it.window!!.decorView } + popups()

    /** The popup windows (menus, dropdowns) shown as sub-windows over the activity's window. */
    private fun popups(): List<View> {
        val type = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val views = type.getDeclaredField("mViews").apply { isAccessible = true }.get(type.getMethod("getInstance").invoke(null)) as List<View>
        return views.filter { it.isShown && (it.layoutParams as? WindowManager.LayoutParams)?.type in
            WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW }
    }

    /** The windows in the order a tap looks for its target: the dialog on top first. */
    private fun roots(): List<View> = windows().reversed()

    /** The texts the user sees: the shown views' and compose texts, menu entries, toasts, notifications, and what the app handed on. */
    fun texts(): List<String> {
        val texts = mutableListOf(top.javaClass.name)
        for (window in windows()) {
            for (view in all(window)) {
                if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
                else if (view is EditText && !view.hint.isNullOrBlank()) texts.add("[field] " + view.hint)
            }
            for (compose in composeRoots(window)) {
                for (node in nodes(compose.semanticsOwner.unmergedRootSemanticsNode)) {
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts.add("[field] $it") }
                }
            }
        }
        for (window in windows()) {
            all(window).filterIsInstance<MapStandInView>().forEach { texts.add("[map] " + it.describe()) }
            all(window).filterIsInstance<android.webkit.WebView>().forEach { texts.add("[web] " + shadowOf(it).lastLoadedUrl) }
        }
        for (menu in menus()) {
            for (i in 0 until menu.size()) if (menu.getItem(i).isVisible) texts.add("[menu] " + menu.getItem(i).title)
        }
        val toasts = ShadowToast.shownToastCount()
        if (toasts > toastsSeen && ShadowToast.getTextOfLatestToast() != null) texts.add("[toast] " + ShadowToast.getTextOfLatestToast())
        toastsSeen = toasts
        for (notification in shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications) {
            if (notificationsSeen.add(notification)) {
                texts.add("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " +
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT))
            }
        }
        permissionRequest()?.let { texts.add("[permission request] " + it.requestedPermissions.joinToString() + ": Allow / Deny") }
        texts.addAll(handedOn)
        handedOn.clear()
        return texts
    }

    /** Saves the screen as name.png, the top activity's window with the shown dialogs over it, and returns its texts. */
    fun save(dir: File, name: String): List<String> {
        dir.mkdirs()
        val windows = windows()
        val root = windows.first()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (window in windows.drop(1)) {
            canvas.save()
            canvas.translate((root.width - window.width) / 2f, (root.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = texts()
        File(dir, "$name.txt".replace("screen", "texts")).writeText(texts.joinToString("\n") + "\n")
        return texts
    }

    private fun matches(shown: CharSequence?, text: String) = shown != null && shown.toString().trim().equals(text.trim(), ignoreCase = true)

    private fun all(view: View): List<View> {
        if (!view.isShown) return emptyList()
        val views = mutableListOf(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) views.addAll(all(view.getChildAt(i)))
        return views
    }

    private fun find(root: View, test: (View) -> Boolean): View? = all(root).firstOrNull(test)

    private fun composeRoots(root: View): List<ViewRootForTest> = all(root).filterIsInstance<ViewRootForTest>()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** Scrolls each scrollable view on the screen a screen at a time, down and then sideways, until the action succeeds. */
    private fun scrollUntil(root: View, action: () -> Boolean): Boolean {
        // A compose list (LazyColumn) composes only the rows in view: it is scrolled an item at a time to each next row
        // (before the views, whose pager would turn the page away).
        for (compose in composeRoots(root)) {
            for (list in nodes(compose.semanticsOwner.rootSemanticsNode).filter { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }) {
                for (index in 1 until 200) {
                    if (runCatching { list.config[SemanticsActions.ScrollToIndex].action?.invoke(index) }.isFailure) break
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    if (action()) return true
                }
            }
        }
        for (view in all(root)) {
            repeat(30) {
                val down = view.canScrollVertically(1)
                if (!down && !view.canScrollHorizontally(1)) return@repeat
                if (down) view.scrollBy(0, view.height / 2) else view.scrollBy(view.width / 2, 0)
                shadowOf(Looper.getMainLooper()).idle()
                if (action()) return true
            }
        }
        // A reversed list (the chat: newest at the bottom) holds its older rows above: it is scrolled up too.
        for (view in all(root).filter { ((it as? androidx.recyclerview.widget.RecyclerView)?.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.reverseLayout == true }) {
            repeat(30) {
                if (!view.canScrollVertically(-1)) return@repeat
                view.scrollBy(0, -view.height / 2)
                shadowOf(Looper.getMainLooper()).idle()
                if (action()) return true
            }
        }
        return false
    }
}

/** The device calendar's provider: its events table (Robolectric has no calendar provider). */
class DeviceCalendar : ContentProvider() {
    private val db = android.database.sqlite.SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, dtstart INTEGER, dtend INTEGER)")
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        db.query("events", projection, selection, args, null, null, sort)
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("events", null, values))
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = db.update("events", values, selection, args)
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("events", selection, args)
}

private const val PHOENIX_ACTIVITY = "com.jakewharton.processphoenix.PhoenixActivity"

/** Fails unless each expected text is among the shown texts. */
fun assertShows(texts: List<String>, vararg expected: String) =
    expected.forEach { org.junit.Assert.assertTrue("\"$it\" not shown in $texts", texts.contains(it)) }

/** Runs a test's steps while the replacement server serves its content on the default port. */
inline fun withServer(steps: (stubs.server.ReplacementServer) -> Unit) {
    val server = stubs.server.ReplacementServer.start(stubs.server.ReplacementServer.DEFAULT_PORT)
    try {
        steps(server)
    } finally {
        server.stop()
    }
}
