/*
 * Serves as the process-wide application object. During onCreate it initialises storage,
 * migrations, notifications, sync and services; any MessageException thrown on the way stops the
 * remaining steps and shows an alert with a sticky StartupErrorEvent. It receives its own activity
 * lifecycle callbacks and keeps a stack of created activity classes plus two counters. The started
 * count alone flips the foreground/background flag, and each flip runs an overridable @CallSuper
 * hook and posts an EventBus event. Dependencies come from a Hilt entry point resolved lazily on
 * first use, so heavier objects behind Lazy or Provider are only built by the callback that needs
 * them.
 */
package app.res

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.annotation.CallSuper
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.multidex.MultiDex
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.error.MessageException
import app.extensions.secondsUntil
import app.geofence3.ForegroundServiceStarter
import app.geofence3.ForegroundServiceStopper
import app.permission.PermissionTracker
import app.config.ScreenHost
import dagger.Lazy
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import geofence.GeofenceDataTrigger
import events.ActivityCreatedEvent
import events.ActivityDestroyedEvent
import events.ActivityPausedEvent
import events.ActivityResumedEvent
import events.ActivityStartedEvent
import events.ActivityStoppedEvent
import events.AppReadyEvent
import events.EnteredBackgroundEvent
import events.ReturnedFromBackgroundEvent
import events.StartupErrorEvent
import de.elmenex.messeapp.core.activities.DashboardActivity
import de.elmenex.messeapp.core.activities.DialogActivity
import de.elmenex.messeapp.core.activities.ExternalIntentActivity
import de.elmenex.messeapp.core.activities.LoadingScreenActivity
import de.elmenex.messeapp.core.activities.LoadingScreenActivity_
import de.elmenex.messeapp.core.activities.TopicSwitcherActivity
import de.elmenex.messeapp.core.activities.TopicSwitcherActivity_
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.datamigration.DataMigrationManager
import de.elmenex.messeapp.core.datamigration.DataMigrationTask
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.gcm.NotificationHelper
import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeoFenceConfigWorker
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ContentBooker
import de.elmenex.messeapp.core.tools.VersionCodeParser
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.update.DataUpdateService
import io.realm.Realm
import java.util.Date
import java.util.Stack
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlin.math.max
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import org.greenrobot.eventbus.EventBus
import permission4.GeoFenceAvailability
import security.keystore.KeystoreHelper

/**
 * Base application that keeps track of the activity stack and the foreground/background state.
 */
open class CoreApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Hilt entry point from which this class pulls its singleton-scoped dependencies. Lazy
     * wrappers defer construction until the first get(), and the AppSyncClient Provider is asked
     * once in onCreate.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface CoreEntryPoint {
        fun getAction(): Action
        fun getVersionCodeParser(): VersionCodeParser
        fun getGcmService() : NotificationHelper
        fun getForegroundServiceStarter() : Lazy<ForegroundServiceStarter>
        fun getForegroundServiceStopper() : Lazy<ForegroundServiceStopper>
        fun getGeofenceDataTrigger() : Lazy<GeofenceDataTrigger>
        fun getGeoFenceAvailability() : Lazy<GeoFenceAvailability>
        fun getAppSyncClient() : Provider<AppSyncClient>
        fun getAppSettings() : OnboardingConfig
        fun getScreenHost() : ScreenHost
        fun getPermissionTrackerFactory() : PermissionTracker.PermissionTrackerFactory

    }

    companion object {}

    /**
     * When a subclass overrides this to true, initCore starts the cache's initial sync right after
     * the migration manager and files directory are set up.
     */
    open val requiresInitialSync = false
    /** Integration builds default to the "integration" environment instead of "live". */
    open val isIntegrationBuild = false
    open val supportedLanguages: Collection<String> = listOf("en")
    open val defaultLanguage = "en"

    /**
     * Activity classes a subclass can swap; the loading screen and topic switcher default to their
     * underscore-suffixed variants.
     */
    open val loadingActivityClass: Class<out LoadingScreenActivity> = LoadingScreenActivity_::class.java
    open val topicSwitcherActivityClass: Class<out TopicSwitcherActivity> = TopicSwitcherActivity_::class.java
    open val mainActivityClass: Class<out DashboardActivity> = DashboardActivity::class.java
    open val externalIntentActivityClass: Class<out ExternalIntentActivity>
        get() = ExternalIntentActivity::class.java

    /**
     * Activity classes in creation order, pushed in onActivityCreated and popped in
     * onActivityDestroyed. The pop always removes the top entry, not necessarily the destroyed
     * activity's class, so the stack reflects creation order and depth.
     */
    private val activityStack = Stack<Class<out Activity>>()

    /**
     * Read from preferences in initCore (0 when never stored) and rewritten only by
     * updateAppcoreVersion.
     */
    var appcoreVersion = 0
        private set

    /**
     * Created minus destroyed activities; it decides when AppReadyEvent is posted.
     * startedActivityCount (started minus stopped) alone decides the background state.
     */
    private var activeActivityCount = 0
    private var startedActivityCount = 0
    /**
     * Volatile so isInBackground readers on other threads see the latest value written by the
     * main-thread lifecycle callbacks.
     */
    @Volatile
    private var inBackground = false
    /**
     * Set each time the app goes to background; it stays null until the first time, so the first
     * return from background leaves backgroundDuration at 0.
     */
    private var backgroundSince: Date? = null
    var backgroundDuration: Long = 0
        private set

    private var alarmManager: AlarmManager? = null
    /**
     * PendingIntent built by startServiceAlarm in this process; null until then.
     */
    private var serviceAlarmIntent: PendingIntent? = null

    /* creates the topic days for every loaded topic
    * and switches back to the current topic afterwards
    * */
    private fun resetTopicSelection() {
        val topicCache = AppGlobals.cache.getTopicManager()
        // Captured before the loop because switchTo changes the current topic on every iteration.
        val current = topicCache.requireCurrent()
        try {
            for (topic in topicCache.topicsByKey.values) {
                if (topic.isLoaded) {
                    // Each loaded topic is made current before its days are created, and the
                    // finally block restores the original even if createTopicDays throws.
                    topicCache.switchTo(topic, false)
                    ContentBooker.createTopicDays(topic)
                }
            }
        } finally {
            /* switch back to previous topic */
            topicCache.switchTo(current, false)
        }
    }

    private fun startServiceAlarm() {
        val intent = Intent(this@CoreApplication, DataUpdateService::class.java)
            .putExtra("showNotification", true)
            .putExtra("newsUpdate", true)
            .putExtra("silentMode", true)
        // Request code 0 and the same service component let cancelServiceAlarm find this
        // PendingIntent again. Extras are ignored when PendingIntents are matched, so its bare
        // lookup Intent still matches.
        serviceAlarmIntent = PendingIntent.getService(this@CoreApplication, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        serviceAlarmIntent?.let {
            // ELAPSED_REALTIME does not wake the device. The first run is about 30000 ms (30 s)
            // after going to background, then roughly every half day, and the system may shift the
            // inexact times.
            alarmManager?.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 30000,
                    AlarmManager.INTERVAL_HALF_DAY,
                it)
        }
        Log.i("Application", "service alarm activated")
    }

    /**
     * When startServiceAlarm has not run in this process, the PendingIntent registered by an
     * earlier process is looked up instead.
     */
    private fun cancelServiceAlarm() {
        // Does nothing while alarmManager is null. With FLAG_NO_CREATE, getService returns null
        // when no matching PendingIntent exists, so then nothing is cancelled or logged.
        alarmManager?.let { am ->
            (serviceAlarmIntent ?: PendingIntent.getService(this@CoreApplication, 0,
                Intent(this@CoreApplication, DataUpdateService::class.java),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE))?.let { pi ->
                am.cancel(pi)
                Log.i("Application", "service alarm deactivated")
            }
        }
    }

    /**
     * Depends on DataMigrationManager.initialize, which initCore runs first. Tasks are scheduled
     * before the ON_START ones are started.
     */
    private fun migrateData() {
        val migrationManager = DataMigrationManager.getInstance()
        migrationManager.scheduleTasks()
        migrationManager.startTasksForMode(DataMigrationTask.DataMigrationMode.ON_START)
    }

    private fun initRealm() {
        try {
            // Realm.init must precede compactRealm. The user and main databases are compacted on
            // every process start, and their boolean results are only logged.
            Realm.init(this)
            val resultUser = Realm.compactRealm(AppGlobals.cache.userRealmConfig)
            val result = Realm.compactRealm(AppGlobals.cache.realmConfig)
            Log.i("Application", "Realm.compact success: $resultUser / $result")
        } catch (e: Exception) {
            Log.e("Application", "realm init failed", e)
            // Any failure is rethrown as a MessageException with a localized message. onCreate
            // catches it and shows the startup error dialog, so later initCore steps such as
            // queryMaxTextureSize do not run.
            throw MessageException(resources.getString(ResourceIds.databaseInitError))
        }

    }

    /**
     * glGetIntegerv needs a current GL context, so this builds a throwaway GLES2 context on a
     * 64x64 offscreen pbuffer and tears it all down after the single query.
     */
    private fun queryMaxTextureSize() {
        val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        // The same array receives the EGL major version at index 0 and the minor version at index
        // 1.
        EGL14.eglInitialize(display, version, /*majorOffset */0, version, /*minorOffset */1)
        /**
         * Configure EGL. Among other things this specifies that we are going to render into
         * offscreen buffer.
         */
        val configAttributes = intArrayOf(
            EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        )
        // Only one matching config is requested. The count output array is discarded, and
        // configs[0] is used for both surface and context.
        val numConfig = 1
        val configs: Array<EGLConfig?> = arrayOfNulls<EGLConfig>(numConfig)
        EGL14.eglChooseConfig(
            display, configAttributes, /*configOffset */0, configs, 0, numConfig,
            IntArray(1), /*numConfigOffset */0
        )

        /**
         * Configure and create an offscreen buffer.
         */
        val surfaceAttributes = intArrayOf(
            EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE
        )
        val surface: EGLSurface = EGL14.eglCreatePbufferSurface(
            display, configs[0], surfaceAttributes, 0
        )
        /**
         * Create the EGL context
         */
        val contextAttributes = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, /* version */2, EGL14.EGL_NONE
        )
        val context: EGLContext = EGL14.eglCreateContext(
            display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, /*offset */0
        )

        // Activate the egl context
        EGL14.eglMakeCurrent(display, surface, surface, context)

        // Query for the maximum texture size
        val maxSize = IntArray(1)
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)

        // Release EGL
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(display, surface)
        EGL14.eglDestroyContext(display, context)
        EGL14.eglTerminate(display)

        // The stored value is never below 2048: a queried 4096 is stored as 4096, while a 0 left
        // in the array is stored as 2048.
        val size = max(maxSize[0], 2048)
        AppUtils.preferences().edit()
                .putInt("maxTextureSize", size)
                .apply()
        Log.d("glinfoAPI17", "Max texture size = $size")
    }

    /**
     * Work is only enqueued when an active geofence exists; otherwise any existing work under this
     * name is left as it is. REPLACE restarts the hourly schedule on every return from background,
     * and each run needs a network connection.
     */
    private fun scheduleGeofenceConfigWork() {
        if (entryPoint.getGeoFenceAvailability().get().hasActiveGeoFence()) {
            WorkManager.getInstance(this)
              .enqueueUniquePeriodicWork(
                  "geofenceConfigWorkerName",
                  ExistingPeriodicWorkPolicy.REPLACE,
                  PeriodicWorkRequest.Builder(GeoFenceConfigWorker::class.java, 1, TimeUnit.HOURS)
                    .setConstraints(
                        Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                  .build())
        }
    }

    private fun requestStartupPermissions() {
        val permissions = listOf(
            PermissionType.LOCATION_INDOOR,
            PermissionType.BLUETOOTH,
            PermissionType.NOTIFICATION
        )
        // Hands the three permission types to the lazily created tracker on every return from
        // background.
        dataComponent.trackPermissions(permissions, this, false)
    }

    /**
     * Detects three fragment API usages and only logs violations, installing the result as the
     * process-wide default policy. Subclasses may override this to change the policy.
     */
    protected open fun configureStrictMode() {
        val builder = FragmentStrictMode.Policy.Builder()
            .detectRetainInstanceUsage()
            .detectSetUserVisibleHint()
            .detectTargetFragmentUsage()

        builder.penaltyLog()

        FragmentStrictMode.defaultPolicy = builder.build()
    }

    /**
     * Resolved on first access, which happens in initCore via getScreenHost, and then reused for
     * the process lifetime.
     */
    private val entryPoint by lazy<CoreEntryPoint>() {EntryPoints.get(this, CoreEntryPoint::class.java)}

    /**
     * One tracker is created from the factory per process and reused by every
     * requestStartupPermissions call.
     */
    private val dataComponent by lazy() { entryPoint.getPermissionTrackerFactory().create() }

    /**
     * Sets the global instance before onCreate so early code can reach it. The base context is
     * wrapped with the applied locale before super receives it, and MultiDex installs after the
     * base context exists.
     */
    override fun attachBaseContext(base: Context) {
        AppGlobals.appInstance = this
        super.attachBaseContext(LocaleManager.applyLocale(base))
        MultiDex.install(this)

    }

    @CallSuper
    override fun onCreate() {
        super.onCreate()

        AppGlobals.appInstance = this

        configureStrictMode()

        // Fetched before the try block, so the service alarm methods still have a manager when
        // startup fails.
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        try {
            /* application initialization */
            initCore()

            /* migrate old data */
            migrateData()

            // Topic days are only rebuilt when a schedule mode is configured.
            if (AppGlobals.cache.settings.scheduleMode != OnboardingConfig.ScheduleMode.NONE) {
                resetTopicSelection()
            }

            AppGlobals.cache.activityTracker.register(this)

            // register an AppDevice if needed
            BackendHelper.ensureAppDevice()

            entryPoint.getAppSyncClient().get().init()

            // The foreground service is stopped on every start. onAppComesFromBackground starts it
            // again through startForegroundIfAllowed once the first activity starts.
            entryPoint.getForegroundServiceStopper().get().stopForegroundService()

            // cache the QR code content if it is not stored yet
            if (BackendHelper.isLoggedInStored() && KeystoreHelper.get("instant_connect_qr_content") == null) {
                AppGlobals.logger.launch {
                    val token = BackendHelper.getStoredSessionToken()
                    if (token != null) {
                        KeystoreHelper.put("instant_connect_qr_content", token)
                    }
                }
            }

        } catch (ex: MessageException) {
            // Shows the alert, then posts a sticky event so subscribers that register later still
            // receive it. onActivityDestroyed clears it once no activity is alive.
            DialogActivity.Builder()
                .setAlert(true)
                .setTitle(getResources().getString(ResourceIds.startupErrorTitle))
                .setMessage(ex.message ?: "")
                .show()

            EventBus.getDefault().postSticky(StartupErrorEvent())
        }

    }

    /**
     * Initializes application core.
     */
    @CallSuper
    protected open fun initCore() {
        // Registered before inBackground is set to true, so the first onActivityStarted counts as
        // returning from background and runs onAppComesFromBackground.
        registerActivityLifecycleCallbacks(this)

        inBackground = true

        entryPoint.getScreenHost().context = applicationContext

        AppUtils.init(this)

        // Can throw MessageException, which aborts the rest of initCore and of onCreate's try
        // block.
        initRealm(

        )
        entryPoint.getGcmService().requestFcmToken()
        entryPoint.getGcmService().createNotificationChannels(this)

        // Defaults to 0 when no version has been stored yet.
        appcoreVersion = AppUtils.preferences().getInt("appcoreVersion", 0)

        DataMigrationManager.initialize(this)
        AppUtils.initFilesDir()

        if (requiresInitialSync) AppGlobals.cache.getInitialSync().start()

        queryMaxTextureSize()
    }

    /**
     * Returns a snapshot whose bottom is the oldest created activity. Callers can modify it
     * without touching the tracked stack.
     */
    fun copyActivityStack(): Stack<Class<out Activity>> {
        val copy = Stack<Class<out Activity>>()
        copy.addAll(activityStack)
        return copy
    }

    val isInBackground: Boolean
        get() = inBackground

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activeActivityCount++

        activityStack.push(activity.javaClass)

        val name = activity.javaClass.canonicalName

        Log.d("Application", "Activity created: " + name + ", alive: " + activeActivityCount)

        EventBus.getDefault().post(ActivityCreatedEvent(name))
        // The sticky AppReadyEvent exists only while no activity is alive, so it is removed as
        // soon as one is created.
        EventBus.getDefault().removeStickyEvent(AppReadyEvent::class.java)
    }

    /**
     * Updates appcore version variable.
     */
    @Suppress("unused")
    fun updateAppcoreVersion() {
        // Parses the fixed version string into a code and persists it, so later starts read it in
        // initCore.
        appcoreVersion = entryPoint.getVersionCodeParser().toVersionCode("52.9.1")
        AppUtils.preferences().edit().putInt("appcoreVersion", appcoreVersion).apply()

        Log.i("CoreApplication", "appcore version updated")
    }

    override fun onActivityDestroyed(activity: Activity) {
        activeActivityCount--
        if (activityStack.isEmpty()) {
            Log.wtf("Application", "destroyed activity but empty stack... ???")
        } else{
            activityStack.pop()
        }

        val name = activity.javaClass.canonicalName

        Log.d("Application", "Activity destroyed: " + name + ", alive: " + activeActivityCount)

        EventBus.getDefault().post(ActivityDestroyedEvent(name))

        // When the last activity is destroyed, a pending startup error is cleared and a sticky
        // AppReadyEvent is published for later subscribers.
        if (activeActivityCount == 0) {
            EventBus.getDefault().apply {
                removeStickyEvent(StartupErrorEvent::class.java)

                postSticky(AppReadyEvent())
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val name = activity.javaClass.canonicalName
        Log.d("Application", "Activity paused: $name")
        EventBus.getDefault().post(ActivityPausedEvent(name))

    }

    override fun onActivityResumed(activity: Activity) {
        val name = activity.javaClass.canonicalName
        Log.d("Application", "Activity resumed: $name")
        EventBus.getDefault().post(ActivityResumedEvent(name))

        // The geofence data trigger fires on every resume, not only after a return from
        // background.
        entryPoint.getGeofenceDataTrigger().get().trigger()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        /* nop */
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++

        val name = activity.javaClass.canonicalName

        Log.d("Application", "Activity started: $name")
        EventBus.getDefault().post(ActivityStartedEvent(name))

        // The check-and-clear makes the background exit run once per transition, however many
        // activities start afterwards.
        if (inBackground) {
            inBackground = false
            Log.d("Application", "app comes from background")

            onAppComesFromBackground()

            EventBus.getDefault().post(ReturnedFromBackgroundEvent())
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--

        val className = activity.javaClass.canonicalName

        Log.d("Application", "Activity stopped: $className")

        EventBus.getDefault().post(ActivityStoppedEvent(className))

        // Only the last stopped activity marks the app as backgrounded. The noDialogsOnResume
        // preference is reset to false before the hook runs.
        if (startedActivityCount == 0) {
            inBackground = true
            Log.d("Application", "app entered background")

            AppUtils.preferences().edit().putBoolean("noDialogsOnResume", false).apply()

            onAppGoesToBackground()

            EventBus.getDefault().post(EnteredBackgroundEvent())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the selected locale, since a configuration change can bring back the system
        // locale.
        LocaleManager.applyLocale(this)
    }

    /**
     * This function is called whenever the app comes from background.
     */
    @CallSuper
    protected open fun onAppComesFromBackground() {
        val start = backgroundSince
        // Stores the seconds from backgroundSince to now as computed by secondsUntil. The previous
        // value is kept when backgroundSince is still null.
        if (start != null) backgroundDuration = secondsUntil(start, Date())

        // Cancels the alarm started when the app went to background.
        if (AppGlobals.cache.settings.isShowMap()) cancelServiceAlarm()

        // Runs the injected Action, then geofence scheduling, favorite sync and sync scheduling,
        // on every return from background.
        entryPoint.getAction().invoke()
        scheduleGeofenceConfigWork()
        AppGlobals.cache.favoriteManager.syncFavorites()
        AppGlobals.cache.syncManager.scheduleAll()

        requestStartupPermissions()

        val tracker = AnalyticsTracker.getInstance()
        tracker.setDefaultParameters()

        entryPoint.getForegroundServiceStarter().get().startForegroundIfAllowed()

        // The consent check is launched in the background only when a login is stored; its result
        // is not used here.
        if (BackendHelper.isLoggedInStored()) {
            AppGlobals.logger.launch {
                BackendHelper.hasLocalConsent()
            }
        }
    }

    /**
     * This function is called whenever the app goes to background.
     */
    @CallSuper
    protected open fun onAppGoesToBackground() {
        backgroundSince = Date()
        // The repeating update alarm is armed only when the map setting is on.
        if (entryPoint.getAppSettings().isShowMap()) startServiceAlarm()
    }
}
