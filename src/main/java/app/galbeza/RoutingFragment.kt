/*
 * Hosts a tab pager with a wishlist planning page and, when the schedule mode is full, a route
 * page. A floating action button opens the planning exhibitor list. It shows only on the first
 * page and hides on downward scrolls through FabVisibilityController. Selection-mode events hide
 * the button and animate the tab bar to the action-mode colour and back; wasFabShown and
 * savedBackgroundColor carry state from the enter handler to the leave handler. The selected tab
 * is saved on stop and reused when the mode is LAST_USED.
 */
package app.galbeza

import pager.ViewPagerFragment
import actions.PageItemBuilder
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import app.binding.FabBinding
import app.layout.RangeListener
import app.model.values.CountedLabel
import app.model.values.ListSelectionModeLeftEvent
import app.res.AppGlobals
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.routing.pageitem.RoutingFragment.RoutingMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager.CellMode
import de.elmenex.messeapp.core.tools.AppUtils
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

@EFragment(resName = "fragment_routing")
open class RoutingFragment : ViewPagerFragment(3) {
    companion object

    @JvmField
    @FragmentArg
    var selectedMode: RoutingMode? = null

    @JvmField
    @FragmentArg
    var date: Date? = null

    /**
     * Assigned in afterViews only after super.afterViews returns, so any method touching
     * binding.actionButton before that throws; fabController checks isInitialized instead.
     */
    private lateinit var binding: FabBinding
    /**
     * Visibility captured when selection mode starts, so leaving it restores the button only if it
     * was visible before.
     */
    private var wasFabShown = false
    /**
     * Tab bar colour from before selection mode. It is non-null only between an animated enter and
     * the next leave, which clears it.
     */
    private var savedBackgroundColor: Int? = null

    /**
     * The provider reads the button lazily and yields null until binding exists, so scroll
     * callbacks arriving early do nothing.
     */
    private val fabController = FabVisibilityController {
        if (this::binding.isInitialized) binding.actionButton else null
    }
    /**
     * Planning page, given the FAB controller as its config so it can receive scroll range
     * changes.
     */
    private val planningItem = pageManager.timeAwareList()
            .withTitleRes(R.string.wishlist)
            .setConfig(fabController)

    private val routeItem = pageManager.routingPageItem()
            .withTitleRes(R.string.route)

    /**
     * A null mode maps to 0 here, but afterViews replaces null with LAST_USED first. LAST_USED
     * reads the position saved in onStop: leaving on the route tab stores 1, so the next open
     * starts there.
     */
    override fun getInitialPosition(): Int =
        when (selectedMode) {
            null, RoutingMode.DESTINATIONS -> 0
            RoutingMode.ROUTE -> 1
            RoutingMode.LAST_USED -> AppUtils.getPreferences().getInt("RoutingLastSelectedMode", 0)
        }

    override fun getViewPagerId(): Int {
        return R.id.galbeza_title
    }

    override fun getTabLayoutId(): Int {
        return R.id.toolbar_topic_day
    }

    fun getNavigationIconRes(): Int? {
        return 1
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The button appears only for the first page. Any other page hides and disables it.
        if (position == 0 && viewPager.currentItem == 0) {
            showFab()
        } else {
            hideFab()
        }
    }

    /**
     * Leaving the first tab ends list selection mode and hides the FAB.
     */
    override fun onTabUnselected(position: Int) {
        super.onTabUnselected(position)
        if (position == 0) {
            EventBus.getDefault().post(ListSelectionModeLeftEvent())
            binding.actionButton.isEnabled = false
            binding.actionButton.hide()
        }
    }

    fun hideFab() {
        binding.actionButton.isEnabled = false
        binding.actionButton.hide()
    }

    fun showFab() {
        binding.actionButton.show()
        binding.actionButton.isEnabled = true
    }

    /**
     * Starts selection mode: it records and hides the button, then fades the tab bar from its
     * current colour to the theme's action-mode colour. The colour is saved and scroll control
     * disabled only when the background is a ColorDrawable. Otherwise the leave handler skips its
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListSelectionModeEnteredEvent(event: CountedLabel) {
        wasFabShown = binding.actionButton.isShown()
        binding.actionButton.hide()
        val background = tabLayout?.background
        if (background is ColorDrawable) {
            val targetColor = background.color
            savedBackgroundColor = targetColor
            val value = TypedValue()
            activity?.theme?.resolveAttribute(android.R.attr.actionModeBackground, value, true)
            // ArgbEvaluator interpolates each colour channel between the two Int colours over the
            // 500 ms duration.
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), targetColor, value.data)
            colorAnimation.duration = 500
            colorAnimation.addUpdateListener { animator ->
                animateBackgroundIn(animator)
            }
            colorAnimation.start()
            // Stops scroll events from showing the button again while items are being selected.
            fabController.setEnabled(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListSelectionModeLeftEvent(event: ListSelectionModeLeftEvent) {
        if (wasFabShown) {
            showFab()
        }
        // Runs the reverse fade only if the enter handler saved a colour.
        savedBackgroundColor?.let { savedColor ->
            val value = TypedValue()
            activity?.theme?.resolveAttribute(android.R.attr.actionModeBackground, value, true)
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), value.data, savedColor)
            colorAnimation.duration = 500
            colorAnimation.addUpdateListener { animator ->
                animateBackgroundOut(animator)
            }
            colorAnimation.start()
        }
        savedBackgroundColor = null
        // Re-enabled unconditionally, so scroll-driven show and hide resume even if entry never
        // disabled it.
        fabController.setEnabled(true)
    }

    /**
     * animatedValue is an Int because the animator was built with ArgbEvaluator and Int endpoints.
     */
    private fun animateBackgroundIn(animation: ValueAnimator) {
        tabLayout?.setBackgroundColor(animation.animatedValue as Int)
    }

    private fun animateBackgroundOut(animation: ValueAnimator) {
        tabLayout?.setBackgroundColor(animation.animatedValue as Int)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings) {
            val page = pageManager.settingsBuilder().build()
            page.display()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the selected tab before super.onStop, under the same key getInitialPosition reads for
     * LAST_USED.
     */
    override fun onStop() {
        tabLayout?.let {
            val position = it.selectedTabPosition
            AppUtils.getPreferences().edit().putInt("RoutingLastSelectedMode", position).apply()
        }
        super.onStop()
    }

    /**
     * The route date and the default mode are set before super.afterViews, so the base setup sees
     * them. Binding and the click listener need the view, so they come after.
     */
    override fun afterViews() {
        routeItem.setDate(date)
        selectedMode = selectedMode ?: RoutingMode.LAST_USED
        super.afterViews()

        binding = FabBinding.bind(requireView())
        binding.actionButton.setOnClickListener { view -> openPlanning(view) }
    }

    /**
     * Opens the exhibitor list in planning cell mode as a non-root screen in HomeAsUpActivity_.
     */
    private fun openPlanning(view: View) {
        pageManager.exhibitorList().withCellMode(CellMode.PLANNING).build().displayNonRootOn(HomeAsUpActivity_::class.java)
    }

    override suspend fun loadPageItems(): List<PageItemBuilder<*, *>> {
        // A missing schedule mode counts as FULL and yields both pages. PLANNING_ONLY and NONE
        // drop the route page, leaving only the wishlist.
        return when (AppGlobals.getCache().onboardingConfig.scheduleMode ?: OnboardingConfig.ScheduleMode.FULL) {
            OnboardingConfig.ScheduleMode.FULL -> listOf(planningItem, routeItem)
            OnboardingConfig.ScheduleMode.PLANNING_ONLY,
            OnboardingConfig.ScheduleMode.NONE -> listOf(planningItem)
        }
    }

    /**
     * Shows or hides the button from scroll deltas, and can be switched off while selection mode
     * is active.
     */
    class FabVisibilityController(private val fabProvider: Function0<FloatingActionButton?>) : RangeListener {
        companion object {
            private const val serialVersionUID = -2271686798444594114L
        }

        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * A positive dy hides a shown button and a negative dy shows a hidden one; for example, dy
         * 12 hides and dy -5 shows. Zero, a disabled controller or a null button change nothing.
         */
        override fun onRangeChanged(dx: Int, dy: Int) {
            if (!enabled) return
            val fab = fabProvider.invoke()
            if (dy > 0 && fab != null && fab.isShown()) {
                fab.hide()
            }
            if (dy < 0 && fab != null && !fab.isShown()) {
                fab.show()
            }
        }
    }
}
