/*
 * findSnapView picks the visible child whose chosen edge lies nearest the padded list edge, and
 * calculateDistanceToFinalSnap returns the scroll that aligns it. Both share one cached
 * OrientationHelper.
 */
package snap

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to one edge of a horizontal list (Gravity.START or Gravity.END) to that
 * edge, instead of to the centre as LinearSnapHelper does.
 */
class EdgeSnapHelper(private val gravity: Int) : LinearSnapHelper() {

    /**
     * Rebuilt whenever a different layout manager is passed in.
     */
    private var helper: OrientationHelper? = null

    private fun helperFor(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        helper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { helper = it }

    /**
     * This is a signed offset. With START, a view starting at 30 and a padding of 10 gives 20, a
     * scroll of 20 px that brings it to the edge.
     */
    private fun distance(view: View, helper: OrientationHelper): Int =
        if (gravity == Gravity.END) helper.getDecoratedEnd(view) - helper.endAfterPadding
        else helper.getDecoratedStart(view) - helper.startAfterPadding

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray =
        intArrayOf(if (layoutManager.canScrollHorizontally()) distance(targetView, helperFor(layoutManager)) else 0, 0)

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Vertical or non-linear layouts keep centre snapping.
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val helper = helperFor(layoutManager)
        // With no children the result is null.
        return (0 until layoutManager.childCount)
            .mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(distance(it, helper)) }
    }
}
