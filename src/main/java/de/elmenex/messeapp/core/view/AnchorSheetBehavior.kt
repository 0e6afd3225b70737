package de.elmenex.messeapp.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet behavior with one more resting state, STATE_ANCHOR (7): the sheet stops
 * anchorOffset px below the parent's top. Anchored and half-expanded sheets rest at the
 * half-expanded position of the material behavior, placed from the given offsets.
 */
class AnchorSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    var anchorOffset: Int = 0
    private var halfExpandedOffset: Int = 0
    private var parentHeight: Int = 0
    private var anchored: Boolean = false

    fun addCallback(callback: BottomSheetCallback) = addBottomSheetCallback(callback)

    fun setHalfExpandedOffset(offset: Int) {
        halfExpandedOffset = offset
        placeHalfExpanded()
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parentHeight = parent.height
        placeHalfExpanded()
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun setState(state: Int) {
        anchored = state == STATE_ANCHOR
        placeHalfExpanded()
        super.setState(if (anchored) STATE_HALF_EXPANDED else state)
    }

    override fun getState(): Int {
        val state = super.getState()
        return if (anchored && state == STATE_HALF_EXPANDED) STATE_ANCHOR else state
    }

    // the half-expanded position is given by a ratio of the parent's height
    private fun placeHalfExpanded() {
        val offset = if (anchored) anchorOffset else halfExpandedOffset
        if (parentHeight <= 0 || offset <= 0 || offset >= parentHeight) return
        isFitToContents = false
        halfExpandedRatio = 1f - offset.toFloat() / parentHeight
    }

    companion object {
        const val STATE_ANCHOR = 7

        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): AnchorSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? AnchorSheetBehavior<V>
                ?: AnchorSheetBehavior<V>().also { params.behavior = it }
        }
    }
}
