package app.res

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.AssetManager
import app.coroutines.createScope
import app.di.AppComponent
import app.entrypoint.EntryPointHolder
import java.util.Stack
import kotlinx.coroutines.CoroutineScope

object AppGlobals
{
    // Assign before first reading cache or assetManager; otherwise an
    // UninitializedPropertyAccessException is thrown.
    lateinit var appInstance: CoreApplication

    // Resolved lazily from the application's dependency graph
    @get:JvmName("cacheComponent")
    val cache: AppComponent by lazy { EntryPointHolder.getEntryPoint(appInstance.applicationContext, AppComponent::class.java) }

    // The same graph entry point for callers that read it as a function.
    @JvmStatic
    fun getCache(): AppComponent = cache

    fun cache(): AppComponent = cache

    @JvmStatic
    fun getInstance(): AppComponent = cache

    fun instance(): AppComponent = cache

    @JvmStatic
    fun getComponent(): AppComponent = cache

    // Built when the object initializes, so it never depends on instance.
    val logger: CoroutineScope = createScope("App")

    val assetManager: AssetManager by lazy { appInstance.assets }

    /**
     * The app-wide coroutine scope; it lives as long as the process.
     */
    @JvmStatic
    val scope: CoroutineScope get() = logger

    @JvmStatic
    fun getContext(): Context = appInstance.applicationContext

    @JvmStatic
    fun getAppContext(): Context = getContext()

    val shared: Shared get() = Shared

    /**
     * The application and its state, for code that is not injected.
     */
    object Shared {
        val appInstance: CoreApplication get() = AppGlobals.appInstance

        val context: Context get() = getContext()

        val coroutineScope: CoroutineScope get() = scope

        val isDebugBuild: Boolean
            get() = appInstance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        fun appState(): AppState = AppState(appInstance)

        @JvmStatic
        fun assets(): AssetManager = assetManager
    }

    class AppState(private val app: CoreApplication) {
        fun isInBackground(): Boolean = app.isInBackground

        fun activityStack(): Stack<Class<out Activity>> = app.copyActivityStack()

        /**
         * The screen the app starts with: the topic switcher, which runs the startup flow.
         */
        fun startScreenClass(): Class<out Activity> = app.topicSwitcherActivityClass
    }
}
