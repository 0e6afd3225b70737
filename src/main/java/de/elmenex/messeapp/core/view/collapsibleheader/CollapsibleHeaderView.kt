package de.elmenex.messeapp.core.view.collapsibleheader

import android.util.AttributeSet
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.setTextOrHide
import app.extensions.show
import app.res.DrawableIds
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.CircleTransform

/**
 * A collapsible header view with a variable height.
 *
 * [CollapsibleHeaderBehavior] handles view collapsing and is attached to the view's [LayoutParams] by [attachBehavior].
 * [collapseMode] determines how the view collapses.
 *
 * Title, subtitle and icon can be set, or reset to hide them again.
 */
open class CollapsibleHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    companion object

    /** Layout of this view */
    @get:LayoutRes
    open val layoutResId: Int
        get() = ResourceIdsPrimary.view_collapsible_header

    //region view members

    /** The view displaying the icon */
    lateinit var iconView: View

    lateinit var iconViewStart: View
        protected set

    lateinit var iconViewEnd: View
        protected set

    /** The view displaying the header's title */
    lateinit var titleView: TextView
        protected set

    lateinit var titleViewStart: TextView
        protected set

    lateinit var titleViewEnd: TextView
        protected set

    /** The view displaying the header's subtitle */
    lateinit var subtitleView: TextView
        protected set

    lateinit var subtitleViewStart: TextView
        protected set

    lateinit var subtitleViewEnd: TextView
        protected set

    lateinit var bottomSpacerStart: Space
        protected set

    lateinit var bottomSpacerEnd: Space
        protected set

    lateinit var spaceBelowIcon: Space
        protected set

    /** If a icon is currently set */
    var hasIcon = false

    /** If a title is currently set */
    var hasTitle = false

    /** If a subtitle is currently set */
    var hasSubtitle = false

    //endregion view members

    /** The [AppBarLayout] found among the parent's children */
    var appBarLayout: AppBarLayout? = null

    /** Whether icons should be rounded or not */
    open val roundIcon: Boolean = false

    /** How the header collapses */
    var collapseMode: CollapsibleHeaderBehavior.CollapseMode = CollapsibleHeaderBehavior.CollapseMode.ALWAYS_EXPANDED

    /** The collapse state restored from the saved instance state */
    private var restoredCollapsed = false

    /** The headers current collapse state */
    private var collapsed = false

    /**
     * Registers for app bar offset changes so that the collapse state is known when the instance
     * state is saved.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent must be a CoordinatorLayout, or this cast throws.
        val group = parent as CoordinatorLayout
        // The first AppBarLayout among the siblings is used; if there is none, first() throws
        // NoSuchElementException.
        appBarLayout = (0 until group.childCount).map { group.getChildAt(it) }.first { it is AppBarLayout } as AppBarLayout
        appBarLayout?.addOnOffsetChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        appBarLayout?.removeOnOffsetChangedListener(this)
        super.onDetachedFromWindow()
    }

    protected fun updateSpacerVisibility(animate: Boolean = true) {
        // With animate false the spacers are always shown; they are hidden only when animating and
        // no icon, title or subtitle is set.
        if (!animate || hasIcon || hasTitle || hasSubtitle) {
            show(bottomSpacerStart)
            show(spaceBelowIcon)
        } else {
            hide(bottomSpacerStart)
            hide(spaceBelowIcon)
        }
    }

    //region title and subtitle

    fun setTitle(text: String?) {
        // Remove line breaks in TextViews
        val modifiedText = text?.replace("\n", " ")
        titleView.setTextOrHide(modifiedText)

        titleViewStart.text = modifiedText
        // A non-null title keeps the start and end copies invisible rather than gone, so they
        // still take their space; null removes them. The check on text has the same nullness as
        // modifiedText.
        if (text == null) hide(titleViewStart) else makeInvisible(titleViewStart)

        titleViewEnd.text = modifiedText
        if (text == null) hide(titleViewEnd) else makeInvisible(titleViewEnd)

        hasTitle = text != null
        updateSpacerVisibility()
    }

    fun setTitle(@StringRes textId: Int) {
        setTitle(AppUtils.getResourceString(textId))
    }

    fun setSubtitle(text: String?) {
        subtitleView.setTextOrHide(text)

        subtitleViewStart.text = text
        if (text == null) hide(subtitleViewStart) else makeInvisible(subtitleViewStart)

        subtitleViewEnd.text = text
        if (text == null) hide(subtitleViewEnd) else makeInvisible(subtitleViewEnd)

        hasSubtitle = text != null
        updateSpacerVisibility()
    }

    fun setSubtitle(@StringRes textId: Int) {
        setSubtitle(AppUtils.getResourceString(textId))
    }

    //endregion title and subtitle

    //region icon

    protected open fun setIconVisibility(iconView: View) {
        if (hasIcon) {
            show(iconView)
            makeInvisible(iconViewStart)
            makeInvisible(iconViewEnd)
        } else {
            hide(iconView)
            hide(iconViewStart)
            hide(iconViewEnd)
        }
    }

    protected fun updateIcon(iconResourceId: Int, image: String?) {
        // Reset first so it ends up true only when a load request is actually made. If iconView is
        // not an ImageView, it stays false and the icon views are hidden.
        hasIcon = false

        val view = iconView
        if (view is ImageView) {
            val requestCreator = with(Picasso.get()) {
                when {
                    // Resource id 0 means no resource. A non-zero resource id wins over the image,
                    // and setIcon always passes only one of them.
                    iconResourceId != 0 -> {
                        hasIcon = true
                        load(iconResourceId)
                    }
                    image != null -> {
                        hasIcon = true
                        load(image)
                    }
                    else -> null
                }
            }

            // The transform needs a request, but the padding and background change apply whenever
            // roundIcon is set, even with no icon.
            if (roundIcon) {
                requestCreator?.transform(CircleTransform())

                // Also change the image view itself
                view.setPadding(0, 0, 0, 0)
                view.setBackgroundResource(DrawableIds.round_icon_background)
            }
            requestCreator?.into(view)
        }

        // setIconVisibility reads hasIcon, so it must run after the request has been built.
        setIconVisibility(view)

        // Since the visibility might be different now, update the spacer visibility
        updateSpacerVisibility()

        // Update collapse mode
        collapseMode = if (hasIcon) CollapsibleHeaderBehavior.CollapseMode.DEFAULT
        else CollapsibleHeaderBehavior.CollapseMode.ALWAYS_EXPANDED
    }

    fun setIcon(iconResId: Int) {
        updateIcon(iconResId, null)
    }

    fun setIcon(image: String?) {
        updateIcon(0, image)
    }

    //endregion icon

    open fun getBehavior() = CollapsibleHeaderBehavior(collapseMode)

    /**
     * Attaches the [CollapsibleHeaderBehavior] to handle header collapsing.
     *
     * Also sets the minimum height of the app bar's first child.
     */
    fun attachBehavior() {
        val appBar = appBarLayout?.getChildAt(0)


        // Set the minimum height of the app bar's first child
        appBar?.minimumHeight = (500)

        // Add a header behavior if the header doesn't have one yet
        val layoutParams = (layoutParams as CoordinatorLayout.LayoutParams)
        // An existing behavior is reused and reconfigured. The cast requires that it is a
        // CollapsibleHeaderBehavior.
        if (layoutParams.behavior == null) {

            // Create a new behaviour
            layoutParams.behavior = getBehavior().apply {
                setCollapseMode(this@CollapsibleHeaderView.collapseMode)
                setForcedToCollapse(restoredCollapsed)
            }

        } else {
            // Otherwise, update the header behaviour to be set up correctly
            (layoutParams.behavior as CollapsibleHeaderBehavior).apply {
                setHasUpdated(false)
                setCollapseMode(this@CollapsibleHeaderView.collapseMode)
                setForcedToCollapse(restoredCollapsed)
            }
        }
    }

    public override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The key must match the one written in onSaveInstanceState. The restored value is
            // read before attachBehavior, which passes it on as forced collapse.
            restoredCollapsed = state.getBoolean("collapsedState")

            // With an icon, title or subtitle, the behavior is attached to handle the view collapsing
            if (hasIcon || hasTitle || hasSubtitle) {
                attachBehavior()
            }
            super.onRestoreInstanceState(state.getParcelable("superState"))
        } else {
            // State that is not a Bundle was not written by this class and is passed on unchanged.
            super.onRestoreInstanceState(state)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Collapsed once more than half of the scroll range is scrolled. With a range of 401,
        // integer division gives 200, so an offset of -201 counts as collapsed and -200 does not.
        collapsed = kotlin.math.abs(verticalOffset) > appBarLayout.totalScrollRange / 2
    }

    /**
     * Wraps the super state under "superState" so that onRestoreInstanceState can unwrap it.
     */
    public override fun onSaveInstanceState(): Parcelable? {
        val stateBundle = Bundle()

        // Save the super state
        stateBundle.putParcelable("superState", super.onSaveInstanceState())
        // Save the current collapse state
        stateBundle.putBoolean("collapsedState", collapsed)

        return stateBundle
    }
}
