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
import app.entrypoint.EntryPointHolder
import app.extensions.isNotNullOrBlank
import app.coroutines.createScope
import app.core.App
import app.core.Navigator
import de.elmenex.di.R
import app.images.ImageLoader
import app.tracking.Tracker
import app.ui.AppTheme
import app.binding.ComposeViewBinding
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.sections4.ButtonsSection
import detailpage.DetailPageViewModel
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class DetailPageActionButtonsSection(
  id: String? = null,
  val data: ButtonsSection.Data,
) : MarginAdapter<DetailPageActionButtonsSection.ViewHolder>(id), CoroutineScope {
  @Inject lateinit var imageLoader: ImageLoader
  @Inject lateinit var navigator: Navigator
  @Inject lateinit var tracker: Tracker

  private val scope = createScope("NetworkingSection")

  init {
    EntryPointHolder.getEntryPoint(App.shared.appInstance, ActionButtonsEntryPoint::class.java).inject(this)
  }

  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

  private val layoutId = R.layout.section_buttons

  /**
   * Computed once on first access. A button whose visibility changes later is not added to or
   * removed from the section.
   */
  private val actionItems by lazy {
    data
        .buttons
        .filter { it.isVisible }
  }

  /**
   * Throws when the section is hosted outside a detail page. Only the favorite, notes, visited and
   * address book buttons call this.
   */
  private fun requireDetailPageSection(): DetailPageViewModel<*> =
    viewModel as? DetailPageViewModel<*>
        ?: throw IllegalStateException("this section can only be used on detail pages")

  /**
   * Only the first match-connection button counts. With none, the status is null, which is not in
   * the list, so the result is false.
   */
  private fun hasPendingConnection(): Boolean {
    val connectionStatus =
        actionItems
            .filterIsInstance<DetailPageActionButtonConfig.MatchConnection>()
            .firstOrNull()
            ?.connectionStatus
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
    item: DetailPageActionButtonConfig,
    onClick: (() -> Unit)? = null,
  ) {
    // Forwards the click to the section's listener first, then runs the caller's callback.
    suspend fun handleClick(button: DetailPageActionButtonConfig) {
      // The section-level listener always runs before the caller's callback, such as closing the
      // menu.
      data.onClickListener?.onClick(button)
      onClick?.invoke()
    }

    when (item) {
      is DetailPageActionButtonConfig.MatchConnection ->
          NetworkingItem(scope, style, item.connectionStatus, ::handleClick, item.number)
      DetailPageActionButtonConfig.Chat -> ChatItem(scope, style, ::handleClick)
      DetailPageActionButtonConfig.Calendar -> CalendarItem(scope, style, ::handleClick)
      is DetailPageActionButtonConfig.Favorite ->
          FavoriteItem(scope, style, requireDetailPageSection().getOptionsFlow(), ::handleClick)
      is DetailPageActionButtonConfig.Notes ->
          NotesItem(scope, style, requireDetailPageSection().getOptionsFlow(), ::handleClick)
      is DetailPageActionButtonConfig.Visited ->
          VisitedItem(scope, style, requireDetailPageSection().getOptionsFlow(), ::handleClick)
      is DetailPageActionButtonConfig.AddressBook ->
          AddressBookItem(scope, style, requireDetailPageSection().getOptionsFlow(), ::handleClick)
      DetailPageActionButtonConfig.MeetingRequest ->
          MeetingRequestItem(scope, style, ::handleClick)
      DetailPageActionButtonConfig.Share -> ShareItem(scope, style, ::handleClick)
      DetailPageActionButtonConfig.Plan -> PlanItem(scope, style, ::handleClick)
    }
  }

  override fun bind(holder: ViewHolder) {
    // The first two visible buttons are shown inline and the rest go into the overflow menu. For
    // example, five visible buttons give two inline buttons and three menu entries; with two or
    // fewer, the menu list is empty.
    val topItems = actionItems.take(2)
    val overflowItems = actionItems.drop(2)

    holder.viewBinding.composeView.setContent {
      AppTheme.ThemedContent {
        // This scope belongs to the composition and is cancelled when the content leaves it.
        val coroutineScope = rememberCoroutineScope()
        // Remembered across recompositions and starts closed.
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
                  if (item is DetailPageActionButtonConfig.MatchConnection &&
                    data.requestMessage != null
                  ) {
                    // A match connection click can change whether the request message row below
                    // applies, so the section is refreshed.
                    refresh()
                  }
                },
              )
              // Added after every inline button, including the last, so the overflow button keeps
              // the same gap.
              Spacer(Modifier.width(4.dp))
            }
            Box(contentAlignment = Alignment.TopStart) {
              DetailPageOverflowButton(R.string.more_options) { isMenuShowing.value = !isMenuShowing.value }
              // The menu gets square corners only here; the rest of the theme is unchanged.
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
          // The row needs both a requested or open connection and a message that is neither null
          // nor blank.
          if (hasPendingConnection() && data.requestMessage.isNotNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            RequestMessageRow(data.requestMessage)
          }
        }
      }
    }
  }

  override fun createHolder(v: View): ViewHolder = ViewHolder(ComposeViewBinding.bind(v))

  override fun getViewType() = layoutId

  /**
   * With no visible buttons the whole section is hidden, so bind never sees an empty button list.
   */
  override fun isVisible() = actionItems.isNotEmpty()

  override fun onStop() {
    super.onStop()
    // Refreshes only while attached, so a detached section is left alone on stop.
    if (isAttached()) refresh()
  }

  companion object

  class ViewHolder(val viewBinding: ComposeViewBinding) : SectionViewHolder(viewBinding.composeView)
}
