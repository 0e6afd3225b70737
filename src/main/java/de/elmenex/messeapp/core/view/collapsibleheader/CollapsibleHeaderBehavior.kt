package de.elmenex.messeapp.core.view.collapsibleheader

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * Collapses a [CollapsibleHeaderView] with its [AppBarLayout]: the header fades out while the app
 * bar scrolls away. The first layout after the behavior is set up applies the collapse state that
 * was restored from the saved instance state.
 */
open class CollapsibleHeaderBehavior(
    private var collapseMode: CollapseMode,
) : CoordinatorLayout.Behavior<View>() {

    enum class CollapseMode {
        /** The header collapses with the app bar */
        DEFAULT,

        /** The header stays expanded */
        ALWAYS_EXPANDED,
    }

    private var forcedToCollapse = false

    /** Whether the initial collapse state has been applied to the app bar */
    private var hasUpdated = false

    fun setCollapseMode(collapseMode: CollapseMode) {
        this.collapseMode = collapseMode
    }

    fun setForcedToCollapse(forcedToCollapse: Boolean) {
        this.forcedToCollapse = forcedToCollapse
    }

    fun setHasUpdated(hasUpdated: Boolean) {
        this.hasUpdated = hasUpdated
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency is AppBarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val appBarLayout = dependency as AppBarLayout
        if (!hasUpdated) {
            hasUpdated = true
            when (collapseMode) {
                CollapseMode.DEFAULT -> if (forcedToCollapse) appBarLayout.setExpanded(false, false)
                CollapseMode.ALWAYS_EXPANDED -> appBarLayout.setExpanded(true, false)
            }
        }
        val range = appBarLayout.totalScrollRange
        child.alpha = if (collapseMode == CollapseMode.DEFAULT && range > 0) {
            1f - kotlin.math.abs(appBarLayout.y) / range
        } else {
            1f
        }
        return true
    }
}
