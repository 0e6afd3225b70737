/*
 * Shows onboarding pages where exhibitors are grouped by root interest category, one tab per
 * category, each page a grid of logo cards the user can select. onCreateView groups exhibitors
 * using data from the view model, builds one GridItem list per category, and hands them to a
 * CategoryAdapter; each page's grid gets its own ItemAdapter. Every ItemAdapter reads selection
 * from the same collection given at construction, while the click callback toggles ids in the
 * collection returned by viewModel.getInitialFavorites(). After a toggle, the same exhibitor on
 * other pages is redrawn through payload notifications. Tapping titleFirst saves onboarding and
 * finishes the activity with RESULT_OK.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayoutMediator
import com.squareup.picasso.Picasso
import app.binding.MaterialCardBinding
import app.binding.OnboardingTabPagerBinding
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.OnboardingViewModel
import app.exhibitor.Exhibitor
import app.extensions.getLayoutInflater
import app.extensions.hide
import app.extensions.show
import de.elmenex.di.R
import model.InterestCategory

class OnboardingOrganizationFavoritesFragment: OnboardingOrganizationFavoritesFragmentBase() {

    private val viewModel: OnboardingViewModel by navGraphViewModels(R.id.onboardingMain)

    /**
     * Computed once per fragment instance, on first use: 3 columns when AppUtils.getScreenWidth()
     * is below 640, otherwise 4.
     */
    val columnCount: Int by lazy {
        if (AppUtils.getScreenWidth() < 640) 3 else 4
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val matchCategories = viewModel.getRootInterests()
        // exhibitors grouped by the (root) interest category they are bound to
        val rootCategories = matchCategories.associateBy({ it.id }, { mutableListOf<Exhibitor>() })
        for (exhibitor in viewModel.getCategoryBindings()) {
            // When realm is enabled, each binding's category is climbed to its top-most ancestor;
            // otherwise the binding's own category id is used as is.
            val rootCategoryIds = exhibitor.categoryBindings.mapNotNull { if (viewModel.isRealmEnabled) it.interestCategory.rootCategory?.id else it.interestCategory.id }
            for (rootCategoryId in rootCategoryIds) {
                // Ids that are not among the root interests are skipped. The exhibitor is added
                // once per matching id, so it can appear on several pages.
                rootCategories[rootCategoryId]?.add(exhibitor)
            }
        }

        // Produces one grid list per page in root-category order. A category with no exhibitors
        // yields an empty page.
        val viewPagerItems = rootCategories.values.map { items ->
            items.map {
                GridItem(it.id, it.logoUrl, R.drawable.placeholder_media, it.name)
            }
        }

        val binding = OnboardingTabPagerBinding.inflate(inflater, container, false)

        // The callback toggles the exhibitor id in the favorites collection, then refreshes that
        // exhibitor on every other page where it appears.
        binding.pager.adapter = CategoryAdapter(viewPagerItems, viewModel.getInitialFavorites()) {
            val favorites = viewModel.getInitialFavorites()
            if (favorites.contains(it.id)) {
                favorites.remove(it.id)
            } else {
                favorites.add(it.id)
            }
            val selectedIndex = binding.pager.currentItem
            // Pairs each page index with the item's position on that page, or -1 if absent.
            // Example: the item sits at 5 on page 0 and at 2 on page 1, and page 1 is showing. The
            // pairs are (0,5), (1,2) and (2,-1). The filter keeps only (0,5), so page 0 is
            // notified with payload 5. The current page is skipped because its card redraws itself
            // after the callback.
            viewPagerItems.mapIndexed { index, items -> index to items.indexOfFirst { item -> item.id == it.id } }
                .filter { it.first != selectedIndex && it.second >= 0 }
                .toMap()
                .forEach { binding.pager.adapter?.notifyItemChanged(it.key, it.value) }  // update the same item on the other category pages
        }
        // Keeps up to three pages on each side of the current one attached.
        binding.pager.offscreenPageLimit = 3

        // The tab title is looked up by the same position the pager uses for its pages.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = matchCategories[position]?.name
        }.attach()

        binding.titleFirst.setOnClickListener {
            viewModel.saveOnboarding()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        // Pushes imageSecond below the status bar. When the height is zero or less, the margin
        // from the layout stays.
        val statusBarHeight = AppUtils.getStatusBarHeight()
        if (statusBarHeight > 0) {
            val layoutParams = binding.imageSecond.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = statusBarHeight
        }

        return binding.root
    }

    private class GridItem(val id: String, val imageUrl: String?, val placeholderRes: Int, val name: String)

    private inner class ItemAdapter(val items: List<GridItem>,
                                    private val selectedGridItemIds: Collection<String>,
                                    val onItemClickListener: (item: GridItem) -> Unit) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = MaterialCardBinding.inflate(parent.getLayoutInflater(), parent, false)
            return ItemViewHolder(binding)
        }

        /**
         * A full bind loads the logo and label and applies the selection style.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]

            if (item.imageUrl.isNullOrBlank()) {
                // Cancelling first stops an earlier load for this recycled view from later
                // overwriting the placeholder.
                Picasso.get().cancelRequest(holder.binding.imageSecond)
                holder.binding.imageSecond.setImageResource(item.placeholderRes)
            } else {
                Picasso.get().load(item.imageUrl).into(holder.binding.imageSecond)
            }
            holder.binding.labelText.text = item.name

            holder.binding.updateSelection(item.id)
        }

        /**
         * Any payload means only the selection changed, so the image is not reloaded.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                val item = items[position]
                holder.binding.updateSelection(item.id)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * A selected card gets a 2dp stroke, a visible imageFirst and the selected text color. An
         * unselected card gets no stroke, a hidden imageFirst and the normal color.
         */
        fun MaterialCardBinding.updateSelection(itemId: String) {
            if (selectedGridItemIds.contains(itemId)) {
                card.strokeWidth = AppUtils.dpToPx(2f)
                imageFirst.show()
                labelText.setTextColor(AppUtils.getResourceColor(R.color.onboarding_item_text_selected))
            } else {
                card.strokeWidth = 0
                imageFirst.hide()
                labelText.setTextColor(AppUtils.getResourceColor(R.color.onboarding_item_text))
            }
        }

        inner class ItemViewHolder(val binding: MaterialCardBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.card.setOnClickListener {
                    // The item is looked up at click time, so the holder uses whatever position it
                    // is currently bound to.
                    val item = items[bindingAdapterPosition]
                    onItemClickListener(item)
                    binding.updateSelection(item.id)
                }
            }
        }

    }

    private inner class CategoryAdapter(private val items: List<List<GridItem>>,
                                        private val selectedGridItemIds: Collection<String>,
                                        private val onItemCheckedChange: (item: GridItem) -> Unit) : RecyclerView.Adapter<CategoryAdapter.RowViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
            // 8dp padding, with clipToPadding off so the grid scrolls through the padding area.
            val spacing = AppUtils.dpToPx(8f)

            val recyclerView = RecyclerView(parent.context)
            recyclerView.layoutParams = ViewPager.LayoutParams()
            recyclerView.setPadding(spacing, spacing, spacing, spacing)
            recyclerView.clipToPadding = false
            recyclerView.layoutManager = GridLayoutManager(parent.context, columnCount)

            return RowViewHolder(recyclerView, recyclerView)
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
            // Every full bind creates a fresh ItemAdapter. All of them share the selection
            // collection and the click callback.
            holder.recycler.adapter = ItemAdapter(items[position], selectedGridItemIds, onItemCheckedChange)
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // The payload is the item's position within this page's grid. Forwarding it with a
                // Unit payload makes ItemAdapter take its selection-only path.
                val itemPosition = payloads.first() as Int
                holder.recycler.adapter?.notifyItemChanged(itemPosition, Unit)
            }
        }

        override fun getItemCount() = items.size

        /**
         * Both arguments are the same RecyclerView, which serves as the page root and as its grid.
         */
        inner class RowViewHolder(rootView: View, val recycler: RecyclerView) : RecyclerView.ViewHolder(rootView)

    }

}

/**
 * The top-most ancestor reached through the parent links; a category without a parent is its own root.
 */
private val InterestCategory.rootCategory: InterestCategory?
    get() = generateSequence(this) { it.parent }.last()
