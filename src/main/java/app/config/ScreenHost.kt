/*
 * A singleton that tracks the current Android context, pointing it at whichever activity is
 * resumed and at the application once that activity pauses. register must be called with the
 * Application before context is read. fragment and toolbar are plain settable slots that this
 * class never writes itself. activity narrows context to BaseActivity when possible.
 */
package app.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.fragments.BasePageFragment
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScreenHost @Inject constructor() {

    /**
     * Reading this before register has run and some activity has resumed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var fragment: BasePageFragment? = null
    var toolbar: Toolbar? = null

    /**
     * Null while context is the application or an activity that is not a BaseActivity.
     */
    val activity get() = context as? BaseActivity

    /**
     * Keeps [context] on the resumed activity for every activity of the app, BaseActivity or not,
     * and hands it back to the application when that activity pauses.
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                context = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // The identity check means a late pause from an older activity cannot overwrite a
                // newer resumed one.
                if (context === activity) context = application
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
