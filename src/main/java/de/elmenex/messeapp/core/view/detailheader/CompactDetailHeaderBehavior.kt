package de.elmenex.messeapp.core.view.detailheader

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import app.res.ViewIds

/**
 * Moves a [DefaultCompactDetailHeaderView] into view and shrinks the toolbar while the app bar collapses
 */
open class CompactDetailHeaderBehavior : CoordinatorLayout.Behavior<DefaultCompactDetailHeaderView>() {

    /**
     * Set after the first measurement, so measurements are taken only once and kept for all later
     * scroll callbacks.
     */
    private var ignored = false

    private var scrollRange = 0
    private var toolbarHeight = 0

    private var startY = 0
    private var endY = 0

    private var interpolator: Interpolator = DecelerateInterpolator()

    /**
     * As the name suggests, calculates measurements needed to apply the compact header view progress
     * and to calculate the actual progress on scroll.
     */
    private fun initMeasurements(
        view: DefaultCompactDetailHeaderView,
        appBarLayout: AppBarLayout
    ) {
        val toolbar = appBarLayout.findViewById<View>(ViewIds.toolbar)
        // This height is read once, before this behavior starts shrinking the toolbar, so it stays
        // the full starting height.
        toolbarHeight = toolbar.height
        // Start Y (offscreen on top)
        startY = -view.height
        // Compute max scroll range
        scrollRange = appBarLayout.height - toolbarHeight
    }

    /**
     * Applies the progress to the view
     *
     * @param headerView [DefaultCompactDetailHeaderView] that will be affected
     * @param progress current scroll progress
     */
    protected open fun applyProgress(headerView: DefaultCompactDetailHeaderView, progress: Float) {
        // endY is never changed from 0. With startY -120, progress 0 gives -120 (hidden above),
        // 0.5 gives -60 and 1 gives 0.
        headerView.y = startY - (startY - endY) * progress
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: DefaultCompactDetailHeaderView,
        dependency: View,
    ): Boolean {
        return dependency is AppBarLayout
    }

    final override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        headerView: DefaultCompactDetailHeaderView,
        dependency: View,
    ): Boolean {
        val appBarLayout = dependency as AppBarLayout
        val toolbar = appBarLayout.findViewById<View>(ViewIds.toolbar)
        val headerContent = appBarLayout.findViewById<View>(ViewIds.detail_header_content)

        if (!ignored) {
            initMeasurements(headerView, appBarLayout)
            ignored = true
        }

        // Compute scroll progress
        val actualScroll = kotlin.math.abs(appBarLayout.y)
        val collapseRange = scrollRange - headerContent.y
        // Alpha stays 0 until the scroll passes the header content's top and is not capped at 1.
        // With scrollRange 600, content y 100 and a scroll of 350: (350-100)/500 = 0.5.
        val alpha = ((actualScroll - headerContent.y) / collapseRange).coerceAtLeast(0.0f)

        // Apply the change
        applyProgress(headerView, interpolator.getInterpolation(alpha))

        val toolbarParams = toolbar.layoutParams as LinearLayout.LayoutParams
        // Shrinks linearly, without interpolation, from the measured height toward the header's
        // height. With toolbar 168, header 112 and alpha 0.5: 168 - 56*0.5 = 140.
        toolbarParams.height = (toolbarHeight - (toolbarHeight - headerView.height) * alpha).toInt()
        toolbar.layoutParams = toolbarParams
        return true
    }
}
