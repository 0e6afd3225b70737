/*
 * Shows the profile's interests as tabbed pages of card grids, one page per interest group, and
 * reports card taps to the profile view model. onCreateView observes the activity-scoped profile
 * state, groups its interests through the favorites view model, and gives the pager a
 * SectionAdapter whose pages each hold a RecyclerView driven by an ItemAdapter. Card styling is
 * read from profileViewModel.selectedFavoriteIds. After a tap, the tapped card is restyled
 * directly, and the same exhibitor on other pages is refreshed through a position payload sent to
 * the pager adapter.
 */
package profile.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.binding.MaterialCardBinding
import app.binding.TabsBinding
import app.editprofile.EditUserProfilePageState
import app.editprofile.ProfileEditEvent
import app.extensions.getLayoutInflater
import app.extensions.hide
import app.extensions.show
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.StringIds
import com.google.android.material.tabs.TabLayoutMediator
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel
import de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileFavoritesViewModel
import de.elmenex.messeapp.core.tools.AppUtils

class InterestGridFragment : InterestGridFragmentBase() {
    /**
     * Holds the last state that was rendered, so an emission with an equal userProfile is skipped.
     * onCreateView resets it to null so that a recreated view always renders its first emission.
     */
    var profileState: EditUserProfilePageState? = null
    private val profileViewModel by activityViewModels<EditUserProfileViewModel>()
    private val favoritesViewModel by viewModels<EditUserProfileFavoritesViewModel>()

    inner class GridItem(val id: String, val imageUrl: String?, val imageRes: Int, val name: String)

    private inner class ItemAdapter(
        val items: List<GridItem>,
        private val selectedIds: Collection<String>,
        val onItemClick: (GridItem) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        // Selected cards get a 2dp stroke, a visible imageFirst and the selected text colour. All
        // other cards get no stroke, a hidden imageFirst and the default colour. This runs on a
        // full bind, on a payload bind and after a click.
        fun MaterialCardBinding.updateSelection(itemId: String) {
            if (selectedIds.contains(itemId)) {
                card.strokeWidth = AppUtils.dpToPx(2f)
                imageFirst.show()
                labelText.setTextColor(AppUtils.getResourceColor(ResourceIds.selectedTextColor))
            } else {
                card.strokeWidth = 0
                imageFirst.hide()
                labelText.setTextColor(AppUtils.getResourceColor(ResourceIds.defaultTextColor))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder = ItemViewHolder(
            MaterialCardBinding.inflate(
                parent.getLayoutInflater(),
                parent,
                false
            )
        )

        override fun onBindViewHolder(
            holder: ItemViewHolder,
            position: Int
        ) {
            val item = items[position]
            // When there is no URL, any pending Picasso load into this recycled view is cancelled,
            // so an older request cannot later replace the fallback drawable.
            if (item.imageUrl.isNullOrBlank()) {
                Picasso.get().cancelRequest(holder.binding.imageSecond)
                holder.binding.imageSecond.setImageResource(item.imageRes)
            } else {
                Picasso
                    .get()
                    .load(item.imageUrl)
                    .into(holder.binding.imageSecond)
            }

            holder.binding.labelText.text = item.name
            holder.binding.updateSelection(item.id)
        }

        override fun onBindViewHolder(
            holder: ItemViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // With no payload, super performs a full bind through the two-argument overload. Any
            // payload restyles only the selection and skips reloading the image.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            holder.binding.updateSelection(items[position].id)
        }

        override fun getItemCount(): Int = items.size
        inner class ItemViewHolder(val binding: MaterialCardBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.card.setOnClickListener { itemView ->
                    val item = items[bindingAdapterPosition]
                    onItemClick(item)
                    binding.updateSelection(item.id)
                }
            }
        }
    }

    private inner class SectionAdapter(
        private val rows: List<List<GridItem>>,
        private val selectedIds: Collection<String>,
        private val onItemChecked: (GridItem) -> Unit
    ) : RecyclerView.Adapter<SectionAdapter.RowViewHolder>() {
        /**
         * Each page is a bare RecyclerView, so the same view is passed as both the root and the
         * recycler.
         */
        inner class RowViewHolder(rootView: View, val recycler: RecyclerView) :
            RecyclerView.ViewHolder(rootView)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RowViewHolder {
            val padding = AppUtils.dpToPx(8f)
            /**
             * With clipToPadding off, the cards scroll through the padded area while the last row
             * can still scroll clear of the 80dp at the bottom.
             */
            val bottomPadding = AppUtils.dpToPx(80f)
            val view = RecyclerView(parent.context)
            view.layoutParams = ViewPager.LayoutParams()
            view.setPadding(padding, padding, padding, bottomPadding)
            view.clipToPadding = false
            view.layoutManager = GridLayoutManager(parent.context, columnCount)

            return RowViewHolder(view, view)
        }

        override fun onBindViewHolder(
            holder: RowViewHolder,
            position: Int
        ) {
            // Every full bind creates a new ItemAdapter, so a rebound page starts again from the
            // current selectedIds.
            holder.recycler.adapter = ItemAdapter(rows[position], selectedIds, onItemChecked)
        }

        override fun onBindViewHolder(
            holder: RowViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            // The payload is the position of the changed item inside this page
            holder.recycler.adapter?.notifyItemChanged(payloads.first() as Int, Unit)
        }

        override fun getItemCount(): Int = rows.size
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = TabsBinding.inflate(inflater, container, false)
        profileState = null
        // The mediator is shared across emissions by the observer, so each rebuild detaches the
        // previous one before attaching a new one.
        var mediator: TabLayoutMediator? = null
        profileViewModel.profile.observe(viewLifecycleOwner) { state ->
            val userProfile = state.userProfile
            // The profiles are compared with equals, so emissions that leave the profile unchanged
            // do not rebuild the pager and lose the current tab.
            if (userProfile == profileState?.userProfile) {
                return@observe
            }

            profileState = state
            val groupedItems = favoritesViewModel.groupItemsByInterest(state.userProfile.interests)
            // Builds one list of cards per group, in the order of the map's values; the second
            // element of each pair holds that group's entries.
            val items = groupedItems.values.map {
                it.second.map {
                    GridItem(it.id, it.logoUrl, DrawableIds.gridItemFallback, it.exhibitorName)
                }
            }
            // If there are no groups, the header is shown in place of the tabs and pager.
            if (groupedItems.values.isEmpty()) {
                binding.header.layout.show()
                binding.contentLayout.hide()
            } else {
                binding.header.layout.hide()
                binding.contentLayout.show()
                binding.titleText.text = AppUtils.resString(StringIds.gridTitle).uppercase()

                // Example: the tapped id sits at index 2 on page 0 and at index 5 on page 2, and
                // the pager shows page 0. Then positions is [(0,2),(1,-1),(2,5)], the filter keeps
                // {2:5}, and notifyItemChanged(2, 5) makes page 2 refresh its item 5. The current
                // page is skipped because the click listener already restyled that card.
                val onItemChecked: (GridItem) -> Unit = { clicked ->
                    profileViewModel.handle(ProfileEditEvent.ExhibitorClicked(clicked.id))
                    val currentItem = binding.pager.currentItem
                    // Refresh the same item on the other pages that also contain it
                    val positions = items.mapIndexed { index, it -> index to it.indexOfFirst { it.id == clicked.id } }
                    positions.filter { it.first != currentItem && it.second >= 0 }
                        .toMap()
                        .forEach { (row, position) ->
                            binding.pager.adapter?.notifyItemChanged(row, position)
                        }
                }

                binding.pager.adapter = SectionAdapter(items, profileViewModel.selectedFavoriteIds, onItemChecked)
                // Keeps up to three pages on each side of the current one attached, so nearby
                // pages stay bound.
                binding.pager.offscreenPageLimit = 3
                mediator?.detach()
                // Each tab takes its title from the first element of its group's pair, at the same
                // index as its page.
                mediator = TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
                    tab.text = groupedItems.values.toList()[position].first
                }.also { it.attach() }
            }
        }
        return binding.root
    }

    /**
     * A screen width below 640 gives 3 columns, otherwise 4. The value is computed once per
     * fragment and shared by all pages.
     */
    val columnCount: Int by lazy { if (AppUtils.getScreenWidth() < 640) 3 else 4 }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = InterestGridFragment()
    }
}
