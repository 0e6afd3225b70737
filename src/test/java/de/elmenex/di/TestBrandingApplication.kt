package de.elmenex.di

import android.content.ContentProvider
import android.content.pm.PackageManager
import app.di.AppComponent
import app.entrypoint.EntryPointHolder
import app.res.AppGlobals
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.category.Category
import com.amplifyframework.util.UserAgent
import com.google.firebase.FirebaseApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import de.elmenex.messeapp.core.tools.AppUtils
import app.res.CoreApplication
import dagger.hilt.EntryPoints
import io.realm.Realm
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference
import stubs.keystore.AndroidKeyStoreProvider

/**
 * The application the tests and the start command run (Robolectric takes it in place of the manifest's by its name):
 * the app's own, started as a device starts a new process: with the Android keystore provider installed, the
 * manifest's content providers (the startup provider, Picasso's) attached before the application's onCreate (Robolectric installs no content providers
 * here), and without the FirebaseApp, the Amplify configuration, the EventBus subscribers, the in-memory Realm
 * files and the app's globals that the previous test's start left in this process (Robolectric creates the application again for every
 * test in one process, each on a new install).
 */
class TestBrandingApplication : BrandingApplication() {
    override fun onCreate() {
        AndroidKeyStoreProvider.install()
        FirebaseApp.clearInstancesForTest()
        resetAmplify()
        field(EventBus::class.java, "defaultInstance").set(null, null)
        resetRealm()
        resetAppGlobals()
        // AppUtils takes the context, preferences and files folder of the process once: from this application again.
        field(AppUtils::class.java, "initialized").setBoolean(null, false)
        for (info in packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
        }
        super.onCreate()
    }

    /** Amplify keeps its configuration in statics; puts them back as a new process has them. */
    private fun resetAmplify() {
        (field(Amplify::class.java, "CONFIGURATION_LOCK").get(null) as AtomicBoolean).set(false)
        UserAgent.reset()
        val notConfigured = Class.forName("com.amplifyframework.core.category.Category\$State").enumConstants.first()
        for (category in Amplify.getCategoriesMap().values) {
            (field(Category::class.java, "plugins").get(category) as MutableMap<*, *>).clear()
            @Suppress("UNCHECKED_CAST")
            (field(Category::class.java, "state").get(category) as AtomicReference<Any>).set(notConfigured)
            (field(Category::class.java, "categoryInitializationResult").get(category) as AtomicReference<*>).set(null)
        }
    }

    /** Set while a new process of the installed app starts: what the app stored on the device stays. */
    private var keepStoredData = false

    /**
     * A new process of the installed app, as the host starts it after ProcessPhoenix's restart: the app's component
     * and globals start again, while the preferences, files and the Realm stand-in's stores (the device's files) stay.
     */
    fun newProcess() {
        keepStoredData = true
        field(ApplicationComponentManager::class.java, "component").set(componentManager(), null)
        field(BrandingInjectableActivity::class.java, "injected").set(this, false)
        val uninitialized = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        for ((name, value) in listOf<Pair<String, () -> Any>>(
            "entryPoint" to { EntryPoints.get(this, CoreApplication.CoreEntryPoint::class.java) },
            "dataComponent" to { EntryPoints.get(this, CoreApplication.CoreEntryPoint::class.java).getPermissionTrackerFactory().create() })) {
            val lazy = field(CoreApplication::class.java, "$name\$delegate").get(this)
            field(lazy.javaClass, "initializer").set(lazy, value)
            field(lazy.javaClass, "_value").set(lazy, uninitialized)
        }
        onCreate()
        keepStoredData = false
    }

    /** The Realm stand-in keeps its files and open instances in statics. */
    private fun resetRealm() {
        val stores = field(Class.forName("io.realm.RealmStore"), "STORES").get(null) as MutableMap<*, *>
        // A new process of the installed app finds the stored data and no instance open.
        if (keepStoredData) stores.values.forEach { (field(it!!.javaClass, "openRealms").get(it) as MutableCollection<*>).clear() }
        else stores.clear()
        (field(Class.forName("io.realm.BaseRealm"), "OPEN").get(null) as ThreadLocal<*>).remove()
        field(Realm::class.java, "applicationContext").set(null, null)
    }

    /** AppGlobals resolves the component and the assets once per process: from this application again. */
    private fun resetAppGlobals() {
        val uninitialized = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        for ((name, value) in listOf<Pair<String, () -> Any>>(
            "cache" to { EntryPointHolder.getEntryPoint(applicationContext, AppComponent::class.java) },
            "assetManager" to { assets })) {
            val lazy = field(AppGlobals::class.java, "$name\$delegate").get(null)
            field(lazy.javaClass, "initializer").set(lazy, value)
            field(lazy.javaClass, "_value").set(lazy, uninitialized)
        }
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
