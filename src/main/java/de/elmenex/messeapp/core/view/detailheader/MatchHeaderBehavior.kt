package de.elmenex.messeapp.core.view.detailheader

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import app.res.ViewIds

/**
 * Applies a progress change on scroll based on certain measurements related to the given headerView.
 *
 * Note: Currently this is bound to the accompanying layout as some view IDs and their semantics are used and modifying those
 * will result in unexpected progress application.
 *
 * @see [MatchHeaderFullView]
 */
open class MatchHeaderBehavior : CoordinatorLayout.Behavior<View>() {
    /**
     * Measurements are taken on the first dependency change only and kept afterwards.
     */
    private var initialized = false
    private var targetY = 0
    private var startY = 0
    private var endY = 0
    private var interpolator: Interpolator = DecelerateInterpolator(2F)

    /**
     * As the name suggests, calculates measurements needed to apply the match header view progress
     * and to calculate the actual progress on scroll.
     */
    private fun initMeasurements(
        view: View,
        appBarLayout: AppBarLayout,
    ) {
        // Start Y (offscreen on top)
        startY = -view.height
        // Target Y (at the anchor view's vertical center)
        val anchorView = appBarLayout.findViewById<View>(ViewIds.match_header_anchor)
        // Vertical centre of the anchor. With y 200 and height 80, this gives 240.
        targetY = (anchorView.y + anchorView.height / 2).toInt()
        // The app bar must contain a MatchHeaderFullView child, or the cast fails. Its minimum
        // height is set to the moving view's height.
        val headerView = appBarLayout.children.firstOrNull { it is MatchHeaderFullView } as MatchHeaderFullView
        headerView.minimumHeight = view.height
    }

    /**
     * Applies the progress to the view
     *
     * @param headerView [View] that will be affected
     * @param progress current scroll progress
     */
    open fun applyProgress(
        headerView: View,
        progress: Float,
    ) {
        // endY stays 0, so progress 1 places the view at the top edge and progress 0 places it
        // fully above.
        headerView.y = startY - (startY - endY) * progress
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean {
        return dependency is AppBarLayout
    }

    final override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        headerView: View,
        dependency: View,
    ): Boolean {
        val appBarLayout = dependency as AppBarLayout

        if (!initialized) {
            initMeasurements(headerView, appBarLayout)
            initialized = true
        }

        // Compute scroll progress
        val actualScroll = kotlin.math.abs(appBarLayout.y)
        // Alpha is 0 when the scroll equals targetY, negative before that and not clamped. With
        // app bar height 800, header height 120 and targetY 240, the divisor is 440, so a scroll
        // of 460 gives 0.5 and 680 gives 1.
        val alpha = (actualScroll - targetY) / (appBarLayout.height - headerView.height - targetY)

        // Apply the change
        applyProgress(headerView, interpolator.getInterpolation(alpha))
        return true
    }
}
