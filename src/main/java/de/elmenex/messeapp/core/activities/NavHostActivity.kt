package de.elmenex.messeapp.core.activities

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.elmenex.messeapp.core.fragments.BasePageFragment
import de.elmenex.messeapp.core.fragments.PageFragmentInjector
import actions.PageItem
import androidx.navigation.fragment.NavHostFragment
import app.res.ViewIds
import org.androidannotations.annotations.EActivity

@EActivity(resName = "activity_navhost")
/**
 * Basic activity that displays a single navigation host fragment.
 * Use the [EXTRA_NAV_GRAPH_RES_ID] intent extra or override [navGraphResId] to specify the nav graph.
 *
 * Start arguments may be given as an intent extra ([EXTRA_NAV_START_PARAMS]); otherwise [defaultNavParams] is used.
 */
open class NavHostActivity : SettingsScreenBase() {
    /**
     * A resource ID that should be used as App Bar title.
     * If this is given as an intent extra ([EXTRA_PAGE_TITLE_RES_ID]), the resource will be used as title unconditionally. 
     * Otherwise, the [SettingsScreenBase] implementation will apply.
     */
    override fun getDefaultTitleResId(): Int {
        return if (intent.hasExtra(EXTRA_PAGE_TITLE_RES_ID)) {
            // Checked with hasExtra first, so an explicit extra of 0 is still returned and the 0
            // default is never used.
            intent.getIntExtra(EXTRA_PAGE_TITLE_RES_ID, 0)
        } else super.getDefaultTitleResId()
    }

    /**
     * A custom title (raw string) that should be used as App Bar title, given as an intent extra ([EXTRA_PAGE_TITLE]).
     */
    override fun getCustomTitle(): String? {
        return intent.getStringExtra(EXTRA_PAGE_TITLE)
    }

    // Defines which navigation to display on this activity
    open val navGraphResId: Int = 0

    // Defines the start parameters to pass to the nav graph next screen
    open val defaultNavParams = Bundle()

    override fun onViewsReady() {
        super.onViewsReady()
        // Provide a navigation host from the given resources.
        val navHostGraphResId = intent.getIntExtra(EXTRA_NAV_GRAPH_RES_ID, navGraphResId)

        // Use the nav params from the intent extras if given, otherwise the default nav params.
        val navParams = intent.getBundleExtra(EXTRA_NAV_START_PARAMS) ?: defaultNavParams

        // Pass the current page ID on to the nav graph.
        getCurrentPage<PageItem>()?.let { navParams.putString("PageItem.pageId", it.pageId) }

        // The graph's page fragments that no component injects get the screen host as they attach.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is BasePageFragment) PageFragmentInjector.injectContextProvider(f, activityTracker)
            }
        }, true)
        if (supportFragmentManager.findFragmentById(ViewIds.contentFrame) is NavHostFragment) return
        val navHost = NavHostFragment.create(navHostGraphResId, navParams)
        // Making the host the primary navigation fragment lets it take back presses before the
        // activity does.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.contentFrame, navHost)
            .setPrimaryNavigationFragment(navHost)
            .commit()
    }

    companion object {
        /**
         * If set, the activity will honor this as a title instead of the regular title resources / page title combo.
         * If using this property, use it for all calls that open this activity to ensure applying the title is transitive.
         */
        const val EXTRA_PAGE_TITLE = "NavHostActivity.PageTitle"

        /**
         * An integer that specifies a custom title that should be applied to this activity.
         * If using this property, use it for all calls that open this activity to ensure applying the title is transitive.
         */
        const val EXTRA_PAGE_TITLE_RES_ID = "NavHostActivity.PageTitleResId"

        /**
         * This is referred to if a nav start parameters are provided as intent extras.
         */
        const val EXTRA_NAV_START_PARAMS = "NavHostActivity.NavStartParams"

        /**
         * If set, the activity will inflate the given nav graph resource as its navigation source.
         * Intent extras will take precedence over hard-coded property overrides.
         */
        const val EXTRA_NAV_GRAPH_RES_ID = "NavHostActivity.NavGraphResId"
    }
}
