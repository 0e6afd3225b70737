/*
 * Models an app page that can show itself as a fragment or start another activity, and carries the
 * page's titles, bubble count, tracking data and arguments. Display calls set the rootPage flag
 * and go through navigateTo. That method registers the page with the page manager, then either
 * wraps the page into an Intent for a target activity or, after ensureLoggedIn, replaces the
 * current activity's content container with a new fragment. Every fragment gets pageArguments plus
 * the page id, title, root flag and share context id. CallSuper lifecycle hooks keep the active,
 * started and destroyed flags, and fragment tags come from one counter shared by all instances.
 */
package actions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.res.AppGlobals
import match.backend.BackendHelper
import app.contextstore.ShareContext
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.CoreMainActivity_
import de.elmenex.messeapp.core.activities.DashboardActivity
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import events.ActivityResultEvent
import androidx.core.util.Consumer as BeforeDisplayConsumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import request.RequestCode

abstract class PageItem {
    var parent: PageItem? = null

    var pageId: String? = null
    var fragmentTag: String? = null
    var shareContext: ShareContext? = null
    /** The icon path shown for this page in menus. */
    var icon: String? = null
    @get:JvmName("isHighlighted")
    var highlighted = false
    open var title: String? = null
        get() {
            return field
        }
    open var customTitle: String? = null
    var subtitle: String? = null

    var active = false
        private set
    var summary: String? = null
    var trackingSectionOverride: String? = null
    /**
     * The setter also writes the value into pageArguments, so fragments built later receive it;
     * when true, attachArguments leaves out the page title.
     */
    var isViewPagerPage = false
        set(value) {
            field = value
            pageArguments.putBoolean("isViewPagerPage", value)
        }

    var bubbleCount = 0
    var sortOrder = 0
    var requiresLogin = false
    /**
     * Set by displayAsRoot and displayAsRootOn and cleared by displayNonRootOn; it decides whether
     * the back stack is cleared and whether the new fragment is added to it.
     */
    private var rootPage = false

    var destroyed = false
        private set
    /**
     * Set only by the base onPageDestroy; destroy throws when an override never reached it.
     */
    private var superDestroyCalled = false
    private var started = false
    private var visible = false

    private var beforeDisplayConsumer: BeforeDisplayConsumer<Boolean>? = null
    private var activityClass: Class<out BaseActivity>? = CoreMainActivity_::class.java

    /**
     * customTitle wins over title; with customTitle null and title "News" the result is "News".
     */
    open fun getDisplayTitle() = customTitle ?: title

    /**
     * Null while the bubble is hidden or the count is zero or negative; a count of 5 gives "5",
     * and 100 gives "99+".
     */
    fun getBubbleText(): String? {
        if (isBubbleHidden || bubbleCount <= 0) {
            return null
        }

        return if (bubbleCount > 99) "99+" else bubbleCount.toString()
    }

    open fun isVisible() = visible
    protected open val isVisibleForBubbles get() = isVisible()
    /**
     * With the default isVisibleForBubbles this is just !isVisible(); a subclass can hide bubbles
     * on a visible page by overriding isVisibleForBubbles.
     */
    private val isBubbleHidden get() = !isVisible() || !isVisibleForBubbles

    abstract fun getTrackingPageId(): String?
    abstract fun getTrackingTab(): String?
    abstract fun getTrackingSection(): String?
    abstract fun getTrackingInfo(): TrackingParams

    /**
     * Fragment from this PageItem
     */
    protected abstract fun createFragment(): Fragment

    /**
     * Hook called before the fragment of this page item is created
     */
    protected open fun prepareFragment() {}

    open val itemCount: Int
        get() = -1

    /**
     * Called when page is started
     */
    @CallSuper
    open fun onPageStart() {
        started = true
    }

    /**
     * Page creation finished
     */
    @CallSuper
    open fun onPageCreate() {
    }

    /**
     * Page destroyed - dispose everything you can
     */
    @CallSuper
    protected open fun onPageDestroy() {
        // Drops any EventBus subscription this page registered on itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        superDestroyCalled = true
    }

    /**
     * Page stopped being active
     */
    @CallSuper
    open fun onPageDeactivate() {
        active = false
        started = false
    }

    /**
     * Page got active
     */
    @CallSuper
    open fun onPageActivate() {
        active = true
        // Tells the page manager which page is now active.
        AppGlobals.getCache().pageManager().onPageActivated(this)
    }

    /**
     * Page resumed
     */
    @CallSuper
    open fun onPageResume() {
    }

    /**
     * Page item is hidden - tracks the page
     */
    @CallSuper
    open fun onPageHidden() {
        trackPage()
    }

    fun canDisplay() = !requiresLogin || BackendHelper.isLoggedInStored()

    /**
     * Builds the fragment without showing it, using the same prepare, create and argument steps as
     * showFragment.
     */
    fun buildFragment(): Fragment {
        prepareFragment()

        val fragment = createFragment()
        attachArguments(fragment)

        return fragment
    }

    fun updateBubbleCount() {
        // Hidden pages keep their previous count.
        if (isBubbleHidden) {
            return
        }

        // A failing calculateBubbleCount is logged and resets the count to 0 instead of reaching
        // the caller.
        runCatching {
            bubbleCount = calculateBubbleCount()
        }.onFailure {
            Log.e("PageItem", "failed to calculate bubble count for $pageId", it)
            bubbleCount = 0
        }
    }

    protected open fun calculateBubbleCount(): Int = 0

    @CallSuper
    open fun onPageShown() {
    }

    /**
     * Track this page unless its parent is a tab page
     */
    private fun trackPage() {
        // With no parent the check compares null with the TABS string, so a page without a parent
        // is always tracked.
        if (parent?.getTrackingTab() != AnalyticsTracker.ScreenType.TABS.toString()) {
            AnalyticsTracker.getInstance().logScreenView(getTrackingTab(), getTrackingPageId(), getTrackingSection(), getTrackingInfo())
        }
    }

    fun displayPage() {
        displayNonRootOn()
    }

    // The names the page's callers use for displayPage and displayAsRoot.
    fun display() = displayPage()
    fun show() = displayPage()
    fun showPage() = displayPage()
    fun open() = displayPage()
    fun openPage() = displayPage()
    fun navigate() = displayPage()
    fun openAsRoot() = displayAsRoot()
    fun displayRoot() = displayAsRoot()

    /**
     * If ensureLoggedIn returns false, display waits for the login result; with no current
     * activity nothing is shown.
     */
    protected open fun displayOnActivity(targetActivity: Class<out BaseActivity>?) {
        if (!ensureLoggedIn(targetActivity)) {
            return
        }

        val fragmentManager = getCurrentActivity()?.supportFragmentManager ?: return

        if (rootPage) {
            // A root page first clears the whole back stack, so its fragment becomes the only
            // content.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // Root fragments stay off the back stack, and non-root ones are added under their tag.
        showFragment(fragmentManager, !rootPage)
    }

    private fun showFragment(fragmentManager: FragmentManager, addToBackstack: Boolean) {
        prepareFragment()

        val fragment = createFragment()
        attachArguments(fragment)
        val transaction = fragmentManager.beginTransaction()
        // The shared counter advances here even when the container check below returns early.
        val fragmentTag = nextFragmentTag()

        // 0 covers both a missing activity and a missing container id; in either case nothing is
        // committed.
        val containerResId = getCurrentActivity()?.getContentViewId() ?: 0
        if (containerResId <= 0) {
            return
        }

        transaction.replace(containerResId, fragment, fragmentTag)

        if (addToBackstack) {
            transaction.addToBackStack(fragmentTag)
        }

        transaction.commit()
    }

    private fun attachArguments(fragment: Fragment) {
        val args = pageArguments
        // Page keys are written into the page's own pageArguments bundle, so they stay there for
        // later builds and replace values put under the same keys earlier.
        args.putString("PageItem.pageId", pageId)

        if (!isViewPagerPage) {
            args.putString("pi_pageTitle", title)
        }

        args.putBoolean("PageItem.isRootPage", rootPage)
        shareContext?.let {
            args.putString("shareContextId", it.id)
        }

        // Existing fragment arguments are kept; keys that also appear in pageArguments take the
        // page's values.
        val fragmentArgs = fragment.arguments ?: Bundle()
        fragmentArgs.putAll(args)
        fragment.arguments = fragmentArgs
    }

    val pageArguments: Bundle = Bundle()

    /**
     * Merges into the existing extraParams bundle: new keys are added, equal keys are replaced and
     * other keys stay, so {a=1} followed by {b=2} leaves both a and b.
     */
    fun setExtraParams(stringParams: Map<String, String>) {
        var extraParams = pageArguments.getBundle("extraParams")
        if (extraParams == null) {
            extraParams = Bundle()
        }
        for (key in stringParams.keys) {
            extraParams.putString(key, stringParams[key])
        }
        pageArguments.putBundle("extraParams", extraParams)
    }

    fun destroy() {
        // Second and later calls do nothing.
        if (destroyed) {
            return
        }

        onPageDestroy()

        // When this throws, destroyed stays false, so a later destroy runs onPageDestroy again.
        if (!superDestroyCalled) {
            throw IllegalStateException("you must call super.onDestroy()")
        }

        Log.d("PageItem", "page item $pageId destroyed")
        destroyed = true
    }

    fun displayAsRoot() {
        rootPage = true
        navigateTo(getActivityClass())
    }

    fun displayAsRootOn(targetActivity: Class<out BaseActivity>?) {
        rootPage = true
        navigateTo(targetActivity)
    }

    /**
     * The default target is getActivityClass(), which starts as CoreMainActivity_.
     */
    fun displayNonRootOn(targetActivity: Class<out BaseActivity>? = getActivityClass()) {
        rootPage = false
        navigateTo(targetActivity)
    }

    /**
     * catches failed login and displays login screen if needed before forwarding
     * to given target activity
     */
    protected fun ensureLoggedIn(targetActivity: Class<out BaseActivity>?): Boolean {
        if (canDisplay()) {
            return true
        }

        // A one-shot anonymous subscriber waits for the login result; it ignores other request
        // codes and unregisters on the first MATCH_CONNECTION result.
        EventBus.getDefault().register(object : Any() {
            @Subscribe
            fun onOnActivityResultEvent(event: ActivityResultEvent) {
                if (event.requestCode != RequestCode.MATCH_CONNECTION) {
                    return
                }

                EventBus.getDefault().unregister(this)

                if (event.resultCode == Activity.RESULT_OK) {
                    // After a successful login, navigation to the original target runs again.
                    navigateTo(targetActivity)
                } else if (isRootPageFlag()) {
                    // A failed or cancelled login on a root page closes the current activity.
                    getCurrentActivity()?.finish()
                }
            }
        })

        // Opens the login page; this method returns false right away, before any result arrives.
        AppGlobals.getCache().pageManager().loginPageBuilder().getValue().displayNonRootOn()

        return false
    }

    protected open fun getActivityClass(): Class<out BaseActivity>? = activityClass

    protected open fun setActivityClass(activityClass: Class<out BaseActivity>?) {
        this.activityClass = activityClass
    }

    protected fun isRootPageFlag(): Boolean {
        return rootPage
    }

    protected open fun navigateTo(targetActivity: Class<out BaseActivity>?) {
        val pageManager = AppGlobals.getCache().pageManager()

        if (!pageManager.containsPage(this)) {
            pageManager.addPage(this)
        }

        val activity = getCurrentActivity()

        // With no current activity or no target class, the page is shown in place as a fragment,
        // and the before-display consumer runs only on this path.
        if (activity == null || targetActivity == null) {
            notifyBeforeDisplay()
            displayOnActivity(targetActivity)
            return
        }

        // The target page id and the root flag travel as Intent extras.
        val pageIntent = Intent(activity, targetActivity)
            .putExtra("PageItem.targetPageId", pageId)
            .putExtra("PageItem.displayAsRoot", rootPage)

        val builder = pageManager.activityPageItemBuilder()
            .setIntent(pageIntent)

        // Request code 1 is set when the current activity is the dashboard, or when
        // CoreMainActivity_ opens a different activity class.
        if (activity is DashboardActivity || (activity is CoreMainActivity_ && targetActivity != CoreMainActivity_::class.java)) {
            builder.setRequestCode(1)
        }

        // The launch is handed to a separate activity page item that carries this page's title.
        builder.withTitle(title)
            .getValue()
            .displayNonRootOn(targetActivity)
    }

    protected fun getCurrentActivity(): BaseActivity? = AppGlobals.getCache().activityProvider().activity

    private fun notifyBeforeDisplay() {
        // Exceptions from the consumer are logged and swallowed, so display continues.
        try {
            val consumer = beforeDisplayConsumer
            consumer?.accept(rootPage)

        } catch (e: Exception) {
            Log.e("PageItem", "error during execution of beforeDisplayConsumer", e)
        }
    }

    open fun nextFragmentTag(): String? {
        // Starting from Int.MIN_VALUE, the first call gives (MIN_VALUE + 1) % MAX_VALUE = 0, so
        // tags run fragment_0, fragment_1 and so on, then wrap back to fragment_0 after
        // fragment_2147483646.
        fragmentCounter = (fragmentCounter + 1) % Int.MAX_VALUE
        fragmentTag = "fragment_$fragmentCounter"
        return fragmentTag
    }

    companion object {
        /**
         * Static entry points for Java callers, each the same as displayPage.
         */
        @JvmStatic fun open(pageItem: PageItem) = pageItem.displayPage()
        @JvmStatic fun openPage(pageItem: PageItem) = pageItem.displayPage()
        @JvmStatic fun show(pageItem: PageItem) = pageItem.displayPage()
        @JvmStatic fun showPage(pageItem: PageItem) = pageItem.displayPage()

        /**
         * Shared by all PageItem instances; its range is traced in nextFragmentTag.
         */
        private var fragmentCounter = Int.MIN_VALUE
    }
}
