/*
 * Shows every root interest as a tab, each page holding chips for that root's child categories.
 * Toggling a chip adds or removes the child interest in the view model. It also enables the title
 * text only while at least one interest is selected. Pages are built in code by the nested
 * adapter. TabLayoutMediator labels the tabs from the same root list, so tab and page positions
 * line up. Subclasses provide the view model and bind the header and confirm button through the
 * shared layout.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.elmenex.messeapp.core.fragments.BackNavigationFragment
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.InterestsViewModel
import app.extensions.getLayoutInflater
import app.binding.ChipBinding
import app.binding.TabPagerBinding
import app.binding.TabPagerBinding2
import model.InterestCategory
import app.res.StringIds

abstract class RootInterestsFragment : BackNavigationFragment() {

    /**
     * Evaluated once and shared by all instances; the dp widths are converted to pixels a single
     * time.
     */
    companion object {
        val accentColor      = AppUtils.getResourceColor(StringIds.chipAccent)
        val inactiveColor    = Color.parseColor("#C4C4C4")
        val selectedStrokeWidth = AppUtils.dpToPx(2f).toFloat()
        val hairlineWidth    = AppUtils.dpToPx(1f).toFloat()
        val BLACK_COLOR      = 0xFF000000.toInt()
        val SLATE_COLOR      = Color.parseColor("#7A8299")

    }

    abstract fun getViewModel(): InterestsViewModel

    abstract fun bindContent(binding: TabPagerBinding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        super.onCreateView(inflater, container, savedInstanceState)


        // One list feeds both the pager pages and the tab titles, so page n and tab n always refer
        // to the same root.
        val rootInterests = getViewModel().fetchRootInterests()

        val binding = TabPagerBinding2.inflate(inflater, container, false)

        // Shared by every chip on every page; after each change the title text's enabled state is
        // recomputed from all selected interest ids.
        val onCategoryCheckedChange: (InterestCategory, Boolean) -> Unit = { childCategory, checked ->
            if (checked) {
                getViewModel().addInterest(childCategory)
            } else {
                getViewModel().removeInterest(childCategory)
            }
            binding.titleText.isEnabled = getViewModel().getSelectedInterestIds().isNotEmpty()
        }

        binding.pager.adapter = ChipAdapter(rootInterests, onCategoryCheckedChange)
        // Keeps pages within three positions of the current one created, rather than re-creating
        // them while swiping.
        binding.pager.offscreenPageLimit = 3

        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            bindTabTitle(rootInterests, tab, position)
        }.attach()

        // Sets the initial state so a returning user with earlier selections can confirm
        // immediately.
        binding.titleText.isEnabled = getViewModel().getSelectedInterestIds().isNotEmpty()

        // Apply the status bar height as top margin when it is known
        AppUtils.getStatusBarHeight().takeIf { it > 0 }?.let {
            (binding.imageSecond.layoutParams as ConstraintLayout.LayoutParams).topMargin = it
        }

        // The subclasses bind the header and the confirm button of the same layout.
        bindContent(TabPagerBinding.bind(binding.root))

        return binding.root
    }

    /**
     * A null entry in the list leaves the tab without text.
     */
    private fun bindTabTitle(
        rootInterests: List<InterestCategory?>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        val root = rootInterests[position]
        tab.text = root?.name
    }

    inner class ChipAdapter(
        private val rootCategories: List<InterestCategory>,
        private val onCategoryCheckedChange: (category: InterestCategory, checked: Boolean) -> Unit
    ): RecyclerView.Adapter<ChipAdapter.ListItemViewHolder>() {

        /**
         * Reads the chip's own checked state, so it must run after isChecked is assigned and again
         * after every toggle.
         */
        private fun styleChip(chip: Chip) {
            if (chip.isChecked) {
                chip.chipStrokeColor = ColorStateList.valueOf(accentColor)
                chip.chipStrokeWidth = selectedStrokeWidth
                chip.setTextColor(BLACK_COLOR)
            } else {
                chip.chipStrokeColor = ColorStateList.valueOf(inactiveColor)
                chip.chipStrokeWidth = hairlineWidth
                chip.setTextColor(SLATE_COLOR)
            }
        }

        /**
         * Each page is a NestedScrollView holding a ChipGroup. With clipToPadding off, chips
         * scroll into the 16 dp top and bottom padding instead of being cut off there.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
            // 16dp padding in pixels
            val padPx = AppUtils.dpToPx(16f)

            val scrollView = NestedScrollView(parent.context).apply {
                layoutParams = ViewPager.LayoutParams()
                setPadding(0, padPx, 0, padPx)
                clipToPadding = false
            }
            val chipGroup = ChipGroup(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding(padPx, 0, padPx, 0)
            }
            scrollView.addView(chipGroup)
            return ListItemViewHolder(scrollView, chipGroup)
        }

        override fun onBindViewHolder(
            holder: ListItemViewHolder,
            position: Int
        ) {
            // Holders are recycled across roots, so the previous root's chips must be removed
            // before new ones are added.
            holder.chipGroup.removeAllViews()
            val category = rootCategories[position]
            val childCategories = category.children
            for (childCategory in childCategories) {
                val chipBinding = ChipBinding.inflate(holder.chipGroup.getLayoutInflater(), holder.chipGroup, false)
                chipBinding.chip.text = childCategory.name
                val cv = chipBinding.chip
                // The checked state is set before the listener is attached, so restoring it does
                // not fire the callback and add the interest a second time.
                cv.isChecked = getViewModel().containsInterest(childCategory)
                // Keeps the chip's current typeface and only makes it bold.
                cv.setTypeface(cv.typeface, Typeface.BOLD)

                styleChip(cv)
                // Each chip is freshly inflated, so its listener always belongs to this child
                // category.
                cv.setOnCheckedChangeListener { _, isChecked ->
                    onCategoryCheckedChange(childCategory, isChecked)
                    styleChip(cv)
                }

                holder.chipGroup.addView(cv)
            }
        }

        override fun getItemCount(): Int {
            return rootCategories.size
        }

        /**
         * Keeps a direct reference to the ChipGroup so binding does not have to search the scroll
         * view for it.
         */
        inner class ListItemViewHolder(rootView: View, val chipGroup: ChipGroup) : RecyclerView.ViewHolder(rootView)
    }
}
