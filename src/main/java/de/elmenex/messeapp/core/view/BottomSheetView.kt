/*
 * A FrameLayout that serves as a sheet inside a CoordinatorLayout, driven by an
 * AnchorSheetBehavior and able to host an embedded page fragment. The constructor inflates the
 * header and content layout and applies the title and subtitle attributes. bind must run before
 * any state method or a non-null pageItem, because it creates the behavior and the
 * PageItemEmbedder. After bind, a header tap steps through the sheet states, and assigning
 * pageItem embeds its fragment into the content container and refreshes the header text.
 */
package de.elmenex.messeapp.core.view

import android.util.AttributeSet
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

import actions.PageItem

import app.extensions.setTextOrHide
import app.listutil.PageItemEmbedder
import app.res.LayoutIds
import app.res.StyleableIds
import app.res.ViewIds

import de.elmenex.messeapp.core.tools.AppUtils

open class BottomSheetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    protected lateinit var lifecycleOwner: LifecycleOwner
    protected lateinit var behavior: AnchorSheetBehavior<FrameLayout>

    protected val titleTv: TextView
    protected val subtitleTv: TextView

    protected val headerView: View
    protected val spacerView: View
    protected val pageItemContainer: FrameLayout

    var destination: LatLng? = null
    var pageItem: PageItem? = null
        set(value) {
            field = value
            // The embedder's result supplies the tag kept in fragmentTag; a null item just sets
            // fragmentTag to null.
            fragmentTag = value?.let {
                pageItemEmbedder.embedPage(it, containerId)
                        .tag
            }
            // Falls back to the earlier value, then to an empty string. For example, if the title
            // was "Entrance" and the new item's title is null, "Entrance" stays.
            title = pageItem?.title ?: title ?: ""
            subtitle = pageItem?.subtitle ?: subtitle ?: ""

            setTextOrHide(titleTv, title)
            setTextOrHide(subtitleTv, subtitle)
        }

    private lateinit var pageItemEmbedder: PageItemEmbedder
    protected var fragmentTag: String? = null
    private var containerId: Int = ViewIds.bottom_sheet_content
    private var maxHeight: Int = 0
    var title: String? = null
    var subtitle: String? = null

    init {
        val array = context.theme.obtainStyledAttributes(attrs, StyleableIds.BottomSheetView, 0, 0)

        // These locals shadow the title and subtitle properties, so the XML values only reach the
        // text views, and the properties stay null until set.
        val title = array.getString(StyleableIds.BottomSheetView_title)
        val subtitle = array.getString(StyleableIds.BottomSheetView_subtitle)
        array.recycle()

        isClickable = false
        isFocusable = false
        inflate(context, LayoutIds.bottom_sheet, this)

        titleTv = findViewById(ViewIds.bottom_sheet_title)
        subtitleTv = findViewById(ViewIds.bottom_sheet_subtitle)

        headerView = findViewById(ViewIds.header_container)
        pageItemContainer = findViewById(ViewIds.bottom_sheet_content)
        spacerView = findViewById(ViewIds.bottom_sheet_content_spacer)

        titleTv.text = title
        subtitleTv.text = subtitle

        // A header tap steps the sheet through its states via toggleSheet.
        headerView.setOnClickListener { toggleSheet() }
    }

    fun halfExpand() {
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun anchor() {
        behavior.state = AnchorSheetBehavior.STATE_ANCHOR
    }

    fun hide() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Posting delays the measurement until after the pending layout pass, when pageItemContainer
     * has its y position. Subclasses may change this timing.
     */
    protected open fun schedulePeekHeight() {
        post { initPeekHeight() }
    }

    /**
     * The peek height equals the content container's top offset, so a collapsed sheet shows
     * everything above it. The half-expanded offset is half of maxHeight, for example 900 for a
     * maxHeight of 1800.
     */
    private fun initPeekHeight() {
        behavior.setPeekHeight(pageItemContainer.y.toInt())
        behavior.setHalfExpandedOffset(maxHeight / 2)
    }

    open fun bind(
            lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager,
            containerId: Int = ViewIds.bottom_sheet_content, callback: ((View, Int) -> Unit)? = null
    ) {
        // Registers this view as an observer of the owner's lifecycle.
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        this.containerId = containerId

        // Giving the container the caller's id lets the embedder place fragments into that id.
        pageItemContainer.id = containerId

        pageItemEmbedder = PageItemEmbedder(lifecycleOwner, fragmentManager)
        // from expects this view to be a direct CoordinatorLayout child with this behavior, and
        // the cast of layoutParams below assumes the same.
        behavior = AnchorSheetBehavior.from(this)

        // This runs before maxHeight is computed, but the posted runnable executes only after bind
        // returns, so initPeekHeight sees the final maxHeight.
        schedulePeekHeight()

        (layoutParams as CoordinatorLayout.LayoutParams).also {
            // The top margin is subtracted from the height. With a screen height of 2000 and a top
            // margin of 200, the sheet is 1800 tall and the margin is then reset to 0.
            maxHeight = AppUtils.getScreenHeight() - it.topMargin
            layoutParams.height = maxHeight
            it.topMargin = 0
        }

        // The sheet starts hidden, and the callback is only registered after this call.
        hide()

        behavior.addCallback(object : AnchorSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callback?.invoke(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    open fun bindWithOnHidden(
            lifecycleOwner: LifecycleOwner,
            fragmentManager: FragmentManager,
            containerId: Int,
            onHidden: Runnable?
    ) {
        // Only changes into STATE_HIDDEN reach onHidden; all other states are ignored.
        bind(lifecycleOwner, fragmentManager, containerId) { _, state ->
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                onHidden?.run()
            }
        }
    }

    protected open fun toggleSheet() {
        // Hidden, anchor and transient states fall through unchanged.
        when (behavior.getState()) {
            BottomSheetBehavior.STATE_EXPANDED -> collapse()
            BottomSheetBehavior.STATE_COLLAPSED -> halfExpand()
            BottomSheetBehavior.STATE_HALF_EXPANDED -> expand()
        }
    }

    fun collapse() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun getState(): Int = behavior.state
}
