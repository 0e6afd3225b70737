package de.elmenex.di

import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.category.Category
import com.amplifyframework.util.UserAgent
import com.google.firebase.FirebaseApp
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import stubs.keystore.AndroidKeyStoreProvider

/**
 * The application the tests and the start command run (robolectric.properties): the app's own, started as a device
 * starts a new process: with the Android keystore provider installed, WorkManager initialized as the manifest's
 * startup provider does it (Robolectric installs no content providers here), and without the FirebaseApp and the
 * Amplify configuration that the previous test's start left in this process (Robolectric creates the application
 * again for every test in one process).
 */
class TestBrandingApplication : BrandingApplication() {
    override fun onCreate() {
        AndroidKeyStoreProvider.install()
        FirebaseApp.clearInstancesForTest()
        resetAmplify()
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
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

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
