/*
 * Shows a detail page's action buttons as Compose content inside a list section. The buttons from
 * data that pass isAvailable are split into two groups: the first two appear as full buttons in a
 * row, and the rest go into a dropdown menu opened by an overflow button. Each button is sent by
 * its FeatureGate kind to a matching item composable. That item gets a listener that calls the
 * section's click listener first and then a local callback. A request message row appears below
 * the buttons when a match connection is pending. The section hides itself when no button is
 * available.
 */
package app.sections

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.extensions.isNotNullOrBlank
import app.coroutines.createScope
import de.elmenex.di.R
import app.ui.AppTheme
import app.binding.ComposeViewBinding
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.sections4.ButtonsSection
import detailpage.DetailPageViewModel
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class DetailPageActionButtonsSection(
  id: String? = null,
  val data: ButtonsSection.Data,
) : MarginAdapter<DetailPageActionButtonsSection.ViewHolder>(id), CoroutineScope {
  private val scope = createScope("NetworkingSection")

  /**
   * Implements CoroutineScope by delegating to the private scope created for this section.
   */
  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

  private val layoutId = R.layout.section_buttons

  /**
   * Lazy, so availability is filtered once on first access and is not re-checked on later binds.
   */
  private val actionItems by lazy {
    data
        .buttons
        .filter { it.isAvailable() }
  }

  /**
   * Only the Favorite, Note, Visited and AddressBook branches call this, because they need the
   * view model's optionsFlow; on any other page type they throw.
   */
  private fun requireDetailPageSection(): DetailPageViewModel<*> =
    viewModel as? DetailPageViewModel<*>
        ?: throw IllegalStateException("this section can only be used on detail pages")

  /**
   * Looks only at the first MatchConnection item. With none, the status is null, which is not in
   * the list, so the result is false.
   */
  private fun hasPendingConnection(): Boolean {
    val connectionStatus =
        actionItems
            .filterIsInstance<FeatureGate.MatchConnection>()
            .firstOrNull()
            ?.status
    return connectionStatus in
        listOf(
            MatchConnectionStatus.REQUESTED,
            MatchConnectionStatus.OPENREQUEST,
        )
  }

  @Composable
  private fun DetailPageActionItemForButtonConfig(
    scope: CoroutineScope,
    style: ButtonStyle,
    item: FeatureGate,
    onClick: (() -> Unit)? = null,
  ) {
    // Forwards the click to the section's listener first, then runs the caller's callback.
    suspend fun handleClick(button: FeatureGate) {
      data.onClickListener?.onClick(button)
      onClick?.invoke()
    }

    // Wraps the local suspend function so every item kind gets the same forward-then-callback
    // order.
    val listener = ButtonsSection.OnClickListener(::handleClick)
    // The item composables are called with the given scope as receiver.
    with(scope) { when (item) {
      is FeatureGate.MatchConnection ->
          NetworkingItem(style, item.status, listener, item.networkingButtonConfig)
      FeatureGate.Chat -> ChatItem(style, listener)
      FeatureGate.Calendar -> CalendarItem(style, listener)
      is FeatureGate.Favorite ->
          FavoriteItem(style, requireDetailPageSection().optionsFlow, listener)
      is FeatureGate.Note ->
          NotesItem(style, requireDetailPageSection().optionsFlow, listener)
      is FeatureGate.Visited ->
          VisitedItem(style, requireDetailPageSection().optionsFlow, listener)
      is FeatureGate.AddressBook ->
          AddressBookItem(style, requireDetailPageSection().optionsFlow, listener)
      FeatureGate.MeetingRequest ->
          MeetingRequestItem(style, listener)
      FeatureGate.Share -> ShareItem(style, listener)
      FeatureGate.Plan -> PlanItem(style, listener)
    } }
  }

  override fun bindHolder(holder: ViewHolder) {
    // With five available buttons, topItems holds the first two and overflowItems the other three.
    // With two or fewer, the overflow list is empty, but the overflow button is still drawn.
    val topItems = actionItems.take(2)
    val overflowItems = actionItems.drop(2)

    holder.viewBinding.composeView.setContent {
      AppTheme.ThemedContent {
        val coroutineScope = rememberCoroutineScope()
        // Menu visibility is remembered across recompositions and starts closed.
        val isMenuShowing = remember { mutableStateOf(false) }
        Column(
          modifier = Modifier.wrapContentWidth().padding(top = 8.dp, bottom = 24.dp),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
          ) {
            topItems.forEach { item ->
              DetailPageActionItemForButtonConfig(
                coroutineScope,
                ButtonStyle.BUTTON,
                item,
                onClick = {
                  if (item is FeatureGate.MatchConnection &&
                    data.requestMessage != null
                  ) {
                    // This runs after data's listener has handled the click, and only for a match
                    // connection while data carries a request message.
                    unregister()
                  }
                },
              )
              Spacer(Modifier.width(4.dp))
            }
            Box(contentAlignment = Alignment.TopStart) {
              // Each press flips the menu between open and closed.
              DetailPageOverflowButton(app.res.ColorIds.buttonBackground) { isMenuShowing.value = !isMenuShowing.value }
              // Overrides the medium shape, which the Material DropdownMenu uses for its surface,
              // so the menu has square corners.
              MaterialTheme(shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(0.dp))) {
                DropdownMenu(
                  expanded = isMenuShowing.value,
                  onDismissRequest = { isMenuShowing.value = false },
                ) {
                  overflowItems.forEach { item ->
                    DetailPageActionItemForButtonConfig(
                      coroutineScope,
                      ButtonStyle.MENU_ITEM,
                      item,
                      onClick = { isMenuShowing.value = false },
                    )
                  }
                }
              }
            }
          }
          // Both checks must hold: a requested or open-request connection status, and a message
          // that is not null or blank.
          if (hasPendingConnection() && data.requestMessage.isNotNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            RequestMessageRow(data.requestMessage.orEmpty())
          }
        }
      }
    }
  }

  override fun createHolder(v: View): ViewHolder = ViewHolder(ComposeViewBinding.bind(v))

  override fun getViewType() = layoutId

  /**
   * With no available buttons, the section is not shown at all.
   */
  override fun isVisible() = actionItems.isNotEmpty()

  override fun onStop() {
    super.onStop()
    // Unregisters on stop only while bound, so an unbound section is left alone.
    if (isBound) unregister()
  }

  companion object

  /**
   * Keeps the binding so bindHolder can set content on its composeView.
   */
  class ViewHolder(val viewBinding: ComposeViewBinding) : SectionViewHolder(viewBinding.composeView)
}
