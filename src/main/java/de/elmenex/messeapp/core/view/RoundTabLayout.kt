/*
 * A TabLayout that replaces the standard indicator with a custom per-tab view, holding a title and
 * a pill, and recolors these views itself when the selection changes. The constructor reads the
 * text, selected-text and indicator colors plus tab gravity from the TabLayout attributes. It then
 * removes the built-in indicator and ripple and registers itself as its own selection listener.
 * addTab installs and colors the custom view before handing the tab to TabLayout. The select and
 * unselect callbacks swap the pill's text and background colors.
 */
package de.elmenex.messeapp.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.binding.TabItemBinding
import app.res.ColorIds
import app.res.LayoutIds
import app.res.ResourceIds2
import app.res.ViewIds

import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

import de.elmenex.messeapp.core.tools.AppUtils

class RoundTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {

    private val textColor: Int
    private val selectedTextColor: Int
    private val indicatorColor: Int
    private val tabGravity: Int

    init {
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.TabLayout, 0, 0)
        // Defaults apply when an attribute is absent: black text, white selected text, the app
        // color for the indicator, and fill gravity.
        textColor = array.getColor(R.styleable.TabLayout_tabTextColor, Color.BLACK)
        selectedTextColor = array.getColor(R.styleable.TabLayout_tabSelectedTextColor, Color.WHITE)
        indicatorColor =
            array.getColor(R.styleable.TabLayout_tabIndicatorColor, AppUtils.getResourceColor(
                ColorIds.app_color))
        tabGravity = array.getInt(R.styleable.TabLayout_tabGravity, TabLayout.GRAVITY_FILL)

        array.recycle()

        clipToPadding = false
        setSelectedTabIndicator(null)
        tabRippleColor = null
        addOnTabSelectedListener(this)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        // The custom view is set before super.addTab, so if TabLayout selects the tab while adding
        // it, onTabSelected already finds the views.
        tab.setCustomView(LayoutIds.tab_item)

        val customView = tab.customView
        if (customView != null) {
            val itemBinding = TabItemBinding.bind(customView)
            if (itemBinding != null) {
                itemBinding.titleText.setTextColor(textColor)

                // The pill starts in its unselected look: selected-text color on an
                // indicator-colored background. onTabSelected inverts this.
                itemBinding.pillText.setTextColor(selectedTextColor)
                itemBinding.pillText.backgroundTintList = ColorStateList.valueOf(indicatorColor)

                // Spacers are widened to MATCH_PARENT only for fill gravity; other gravities keep
                // the widths from the layout.
                if (tabGravity == TabLayout.GRAVITY_FILL) {
                    itemBinding.startSpacer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    itemBinding.endSpacer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        super.addTab(tab, position, setSelected)
    }

    override fun onTabSelected(tab: Tab) {
        tab.customView?.findViewById<TextView>(ResourceIds2.titleText)?.setTextColor(selectedTextColor)

        // The start spacer acts as the selection highlight. It is filled with the indicator color
        // here and cleared to transparent in onTabUnselected.
        tab.customView?.findViewById<CardView>(ViewIds.start_spacer)?.setCardBackgroundColor(indicatorColor)

        tab.customView?.findViewById<TextView>(ViewIds.pill_text)?.let {
            it.setTextColor(textColor)
            it.backgroundTintList = ColorStateList.valueOf(selectedTextColor)
        }
    }

    /**
     * Restores the same colors that addTab applied.
     */
    override fun onTabUnselected(tab: Tab) {
        tab.customView?.findViewById<TextView>(ResourceIds2.titleText)?.setTextColor(textColor)

        tab.customView?.findViewById<CardView>(ViewIds.start_spacer)?.setCardBackgroundColor(Color.TRANSPARENT)

        tab.customView?.findViewById<TextView>(ViewIds.pill_text)?.let {
            it.setTextColor(selectedTextColor)
            it.backgroundTintList = ColorStateList.valueOf(indicatorColor)
        }
    }

    /**
     * Reselecting a tab keeps its current colors.
     */
    override fun onTabReselected(tab: Tab) {}
}
