package app.feed

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.Either
import de.elmenex.messeapp.core.view.SnackbarPresenter
import app.binding.NotificationItemBinding
import app.binding.EmptyIndicatorBinding
import app.extensions.dp
import app.extensions.hide
import app.extensions.setImageResourceOrHide
import app.extensions.setTextOrHide
import app.extensions.show
import app.layout.PaddingHolder
import app.list2.BaseListAdapter
import app.listengine.state.ListEngine.DataCallback
import app.listutil.PageListFragment
import app.listengine.state.ItemCounter
import app.notification.LoadState as LoadState2
import app.notification.NotificationListEvent
import app.notification.NotificationTab
import app.notification.NotificationUiDto
import app.res.ColorIds
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import javax.inject.Inject
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg

/**
 * Fragment that shows one tab of notifications as a paged list with swipe-to-refresh. The
 * adapter's load calls only send events to the view model, and the results come back through the
 * state observer in onViewCreated.
 */
@EFragment
open class ItemListFragment : PageListFragment<NotificationUiDto>() {

    @FragmentArg
    lateinit var type: NotificationTab

    @Inject
    lateinit var viewModelFactory: NotificationListViewModel.AssistedFactory

    /**
     * Offline snackbar that is currently shown, or null; this lets the observer, onPause and item
     * clicks dismiss it.
     */
    private var snackbar: Snackbar? = null

    private val viewModel: NotificationListViewModel by viewModels {
        NotificationListViewModel.provideFactory(viewModelFactory, type)
    }

    /**
     * A single lazily created adapter instance; getListEngine hands it to the base class, and the
     * observer writes count and hasMore into it.
     */
    private val adapter by lazy { ItemAdapter() }

    private val recycler get() = getAdapter()

    init {
        swipeToRefresh = true
    }

    override fun getListEngine(): ItemAdapter = adapter

    override fun onPause() {
        super.onPause()
        snackbar?.dismiss()
        snackbar = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observe with viewLifecycleOwner ties updates to the view's lifetime, so the observer is
        // not added again each time the view is recreated.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            val items = state.notifications.toList()

            if (state.loadingState == LoadState2.OFFLINE) {
                // The null check stops a second snackbar from stacking up when several OFFLINE
                // states arrive in a row; its action calls onRefresh to try again.
                if (snackbar == null) {
                    snackbar = SnackbarPresenter(requireContext(), view).showSnackbar {
                        onRefresh()
                    }
                }
            } else {
                snackbar?.dismiss()
                snackbar = null
            }

            // Only DONE, ERROR and OFFLINE end a load, so they alone stop the refresh spinner and
            // update the list; any other state leaves both as they are.
            if (listOf(LoadState2.DONE, LoadState2.ERROR, LoadState2.OFFLINE).contains(state.loadingState)) {
                swipeRefreshLayout?.let { layout -> layout.isRefreshing = false }
                // count and hasMore are set before setItems so populateState reports the new page
                // state, e.g. 20 items with a next token gives baseCount 20 and dirty true.
                adapter.hasMore = state.hasNextToken
                adapter.count = items.size

                when (state.loadingState) {
                    LoadState2.ERROR -> {
                        // On ERROR with items already loaded, setItems is skipped, so those items
                        // stay on screen with a load error; with zero items the list is cleared to
                        // empty.
                        if (adapter.count > 0) {
                            recycler?.showLoadError(true)
                        } else {
                            getAdapter()?.setItems(listOf())
                        }
                    }
                    else -> {
                        getAdapter()?.setItems(items)
                    }
                }
            }
        }
    }

    inner class ItemAdapter : BaseListAdapter<NotificationUiDto>() {

        var count = 0

        var hasMore = false

        override fun getLayoutResForClass(itemClass: Class<out NotificationUiDto>?): Int = LayoutIds.notificationItem

        /**
         * The callback is not used; the result shows up later as a new state on stateLiveData.
         */
        override fun loadData(callback: DataCallback<NotificationUiDto>?, filter: String?) {
            viewModel.handleEvent(NotificationListEvent.LoadNotifications(filter))
        }

        /**
         * reloadData asks for the next page, passing the same filter, instead of starting from the
         * beginning.
         */
        override fun reloadData(callback: DataCallback<NotificationUiDto>?, filter: String?) {
            viewModel.handleEvent(NotificationListEvent.NextPage(filter))
        }

        override fun populateState(listInfo: ItemCounter) {
            listInfo.dirty = hasMore
            listInfo.baseCount = count
        }

        /**
         * Every item class gets the same left and right padding, taken from the list item
         * horizontal padding dimension.
         */
        override fun getCellFactory(itemClass: Class<out NotificationUiDto>): PaddingHolder {
            val offset = AppUtils.getResourceDimensionPx(DimenIds.listItemHorizontalPadding)
            return PaddingHolder.create().apply {
                padding.left = offset
                padding.right = offset
            }
        }

        override fun applyTitle(view: View, title: String?) {
            val emptyView = EmptyIndicatorBinding.bind(view)

            // Drop the icon's bottom constraint so the empty indicator content sits at the top
            val constraintSet = ConstraintSet()
            val layout = view.findViewById<View>(ViewIds.emptyIndicator) as ConstraintLayout
            constraintSet.clone(layout)
            constraintSet.clear(ViewIds.emptyIndicatorIcon, ConstraintSet.BOTTOM)
            constraintSet.applyTo(layout)

            emptyView.container.setBackgroundColor(AppUtils.getResourceColor(ColorIds.listBackground))
            // Pushes the empty indicator content 100 dp down from the top it was pinned to above.
            emptyView.container.setPadding(0, 100.dp, 0, 0)
            emptyView.emptyIndicatorSubtitle.setTextOrHide(AppUtils.getResourceString(StringIds.notificationsEmptySubtitle))

            emptyView.emptyIndicatorIcon.setImageResourceOrHide(DrawableIds.notificationsEmptyIcon)
        }

        override fun bindCell(view: View, item: NotificationUiDto) {
            val binding = NotificationItemBinding.bind(view)

            // isRead null hides the bubble; true makes it INVISIBLE so the row keeps its layout
            // space; false shows it as an unread marker.
            if (item.isRead == null) {
                binding.imgBubble.hide()
            } else {
                binding.imgBubble.visibility = if (item.isRead == true) View.INVISIBLE else View.VISIBLE
            }

            binding.subtitleText.text = item.text
            binding.titleText.text = item.time

            // With no logo both logo views are hidden; otherwise roundLogo chooses the round view
            // or the square container, and only the chosen one is shown.
            val logo = item.logo
            if (logo == null) {
                binding.containerSquareLogo.hide()
                binding.imgRoundLogo.hide()
            } else if (logo.roundLogo) {
                binding.imgRoundLogo.show()
                when (val value = logo.logoResIdOrUrl) {
                    is Either.Left -> {
                        // Either.Left carries a resource id and Either.Right a value loaded as an
                        // image source, here with an empty placeholder argument.
                        binding.imgRoundLogo.setIcon(value.left)
                    }
                    is Either.Right -> {
                        binding.imgRoundLogo.setIconWithPlaceHolder(value.right, "")
                    }
                }
            } else {
                binding.containerSquareLogo.show()
                when (val value = logo.logoResIdOrUrl) {
                    is Either.Left -> {
                        binding.badgeIcon.setImageResource(value.left)
                    }
                    is Either.Right -> {
                        // In the square case a Right value is fetched asynchronously by Picasso
                        // straight into badgeIcon.
                        Picasso.get()
                            .load(value.right)
                            .into(binding.badgeIcon)
                    }
                }
            }
        }

        override fun onItemClick(view: View, item: NotificationUiDto) {
            // Dismisses the offline snackbar before the click event is sent, so it does not stay
            // over the next screen.
            snackbar?.dismiss()
            snackbar = null
            viewModel.handleEvent(NotificationListEvent.OnNotificationClick(item))
        }

        /**
         * Single selection only; each click is handled through onItemClick.
         */
        override fun isMultiSelect() = false
    }

}
