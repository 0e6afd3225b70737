/*
 * Shows one subclass-built fragment in the content view and can return a result. On onViewsReady
 * it takes the fragment manager from the cached navigator in AppGlobals, empties its back stack,
 * then swaps in createFragment().
 */
package de.elmenex.messeapp.core.presentation

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.res.AppGlobals
import org.androidannotations.annotations.EActivity

@EActivity(resName = "activity_home_as_up")
abstract class AbstractFragmentActivity: InjectingBaseActivity() {
    override fun getCustomTitle(): String {
        return ""
    }

    abstract fun createFragment(): Fragment

    fun configureResult(intentConfigurator: (Intent) -> Unit) {
        val intent = Intent().apply(intentConfigurator)
        setResult(RESULT_OK, intent)
    }

    override fun onViewsReady() {
        super.onViewsReady()
        val fragmentManager = AppGlobals.getCache().fragmentNavigator().getSupportFragmentManager() ?: return
        // A null name with the inclusive flag pops every back-stack entry, leaving none behind the
        // new fragment.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().apply {
            replace(getContentViewId(), createFragment(), "newTag")
            commit()
        }
    }
}
