/*
 * Renders a detail page's action buttons, each as a pill-shaped button or a dropdown menu row
 * depending on a ButtonStyle. Each item composable picks an ActionButton and hands it to
 * ItemByStyle, which chooses DetailPageActionButton or DetailPageActionMenuItem. Most items choose
 * their button from a selected flag in a collected DetailPageOptions flow; the networking item
 * uses remembered connection state instead. A click launches a coroutine in the receiving
 * CoroutineScope that invokes a per-action continuation built from the OnClickListener.
 * RequestMessageRow separately shows a one-line message that opens a dialog when the line is
 * truncated.
 */
package app.sections

import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.detailpage.DetailPageOptions
import app.dialogs.DialogButton
import app.dialogs.MessageDialog
import app.res.ColorIds
import app.res.DrawableIds
import app.res.ResourceIds
import app.sections4.ButtonsSection.OnClickListener
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import match.backend.BackendHelper

@Composable
fun CoroutineScope.AddressBookItem(
   style: ButtonStyle,
   optionState: Flow<DetailPageOptions?>,
   onClick: OnClickListener?
) {
   // Collection follows the lifecycle, and the state starts at null, so before the first emission
   // the item renders as not added.
   val optionsState = optionState.collectAsStateWithLifecycle(initialValue = null)
   // A null options object, a null contact or a false selected flag all give false; for example,
   // an emission with contact.selected = true switches to ViewAddressBookButton on the next
   // recomposition.
   val isAdded = optionsState.value?.contact?.selected ?: false

   val button = if (isAdded) ActionButton.ViewAddressBookButton
   else ActionButton.AddToAddressBookButton

   // Every click launches a separate coroutine, so repeated clicks run the continuation once each;
   // the launched Job is what ItemByStyle's () -> Job parameter expects.
   ItemByStyle(style, button) {
      launch {
         AddressBookClickContinuation(onClick)()
      }
   }
}

@Composable
fun CoroutineScope.CalendarItem(
   style: ButtonStyle,
   onClick: OnClickListener?
) {
   // No option state is read here, so the calendar button is always built with isEventInCalendar
   // set to false.
   val button = ActionButton.CalendarButton(
      isEventInCalendar = false
   )
   ItemByStyle(style, button) {
      launch {
         CalendarClickContinuation(onClick)()
      }
   }
}

@Composable
fun CoroutineScope.ChatItem(style: ButtonStyle, onClick: OnClickListener?) {
   val button = ActionButton.ChatButton
   ItemByStyle(style, button) {
      launch {
         ChatClickContinuation(onClick)()
      }
   }
}

@Composable
fun DetailPageOverflowButton(@ColorRes color: Int, onClick: () -> Unit) {
   // A corner size of 100 percent rounds the whole edge, so the 34 by 34 dp card below is drawn as
   // a circle.
   val pillShape = RoundedCornerShape(100)
   val backgroundColor = colorResource(id = color)

   // The card has no content; clip comes before clickable so the click ripple stays inside the
   // circle, and the whole area triggers onClick.
   Card(
      shape = pillShape,
      elevation = 0.dp,
      backgroundColor = backgroundColor,
      modifier = Modifier
         .height(34.dp)
         .width(34.dp)
         .clip(pillShape)
         .clickable { onClick() }
   ) {

   }
}

@Composable
fun CoroutineScope.FavoriteItem(
   style: ButtonStyle,
   optionState: Flow<DetailPageOptions?>,
   onClick: OnClickListener?
) {
   val optionsState = optionState.collectAsStateWithLifecycle(initialValue = null)
   // Same pattern as the address book item: favorite.selected true shows the remove button, while
   // a missing value or false shows the add button.
   val isSelected = optionsState.value?.favorite?.selected ?: false

   val button = if (isSelected) {
      ActionButton.RemoveFavoriteButton
   } else {
      ActionButton.AddFavoriteButton
   }

   ItemByStyle(style, button) {
      launch {
         FavoriteClickContinuation(onClick)()
      }
   }
}

@Composable
fun CoroutineScope.MeetingRequestItem(
   style: ButtonStyle,
   onClick: OnClickListener?
) {
   val button = ActionButton.MeetingRequestButton
   ItemByStyle(style, button) {
      launch {
         MeetingRequestClickContinuation(onClick)()
      }
   }
}

@Composable
fun CoroutineScope.NetworkingItem(
   style: ButtonStyle,
   connection: MatchConnectionStatus?,
   onClick: OnClickListener?,
   networkingButtonConfiguration: NetworkingButtonConfiguration
) {
   // remember has no key, so the connection argument only seeds this state on first composition; a
   // later, different argument is ignored while the item stays composed.
   val currentConnectionStatus = remember { mutableStateOf<MatchConnectionStatus?>(connection) }
   // Starts false and is handed to the click continuation; buildButtonState passes it on as the
   // button's compact flag, so true dims the button, blocks clicks and overlays a spinner.
   val isButtonEnabled = remember { mutableStateOf(false) }


   // Reading both states during composition means any write to them recomposes this item and
   // rebuilds the button from the new values.
   val button = buildButtonState(
      connectionStatus = getConnectionStatus(currentConnectionStatus),
      isButtonEnabled = getFlagState(isButtonEnabled),
      networkingButtonConfiguration = networkingButtonConfiguration
   )
   // A new MatchConnection is created on each recomposition with the current status; its
   // onStatusChanged writes into currentConnectionStatus, which is how a status change reaches the
   // button.
   val matchConnection = FeatureGate.MatchConnection(status = getConnectionStatus(currentConnectionStatus), networkingButtonConfig = networkingButtonConfiguration)
   matchConnection.onStatusChanged = { status ->
      updateConnectionStatus(currentConnectionStatus, status)
   }

   ItemByStyle(style, button) {
      launch {
         NetworkingClickContinuation(onClick, matchConnection, isButtonEnabled)()
      }
   }
}

@Composable
fun CoroutineScope.NotesItem(
   style: ButtonStyle,
   optionState: Flow<DetailPageOptions?>,
   onClick: OnClickListener?
) {

   val optionsState = optionState.collectAsStateWithLifecycle(initialValue = null)
   // notes.selected true offers editing; a null options object, notes entry or false flag offers
   // adding.
   val isSelected = optionsState.value?.notes?.selected ?: false

   val button = if (isSelected) {
      ActionButton.EditNotesButton
   } else {
      ActionButton.AddNotesButton
   }

   ItemByStyle(style, button) {
      launch {
         NotesClickContinuation(onClick)()
      }
   }
}

@Composable
fun CoroutineScope.PlanItem(style: ButtonStyle, onClick: OnClickListener?) {
   val button = ActionButton.PlanButton
   ItemByStyle(style, button) {
      launch {
         PlanClickContinuation(onClick)()
      }
   }
}

@Composable
fun RequestMessageRow(text: String) {
   val showOverlay = remember { mutableStateOf(false) }
   val hasOverflow = remember { mutableStateOf(false) }
   // Reading the flag here ties the Box's clickable to the value that onTextLayout reports, and on
   // the first frame the row is not clickable until a layout has run.
   val isOverflowing =  hasOverflow.value

   // The full message opens in a dialog only when the single line is cut off
   Box(
      contentAlignment = Alignment.Center,
      modifier = Modifier
         .clickable(enabled = isOverflowing) { setPopupVisible(showOverlay, true) }
         .padding(horizontal = 16.dp, vertical = 8.dp)
   ) {
      Row(
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.Top,
         modifier = Modifier.padding(horizontal = 16.dp)
      ) {
         Image(
            painter = painterResource(DrawableIds.messageIcon),
            contentDescription = "message icon",
            modifier = Modifier
               .height(16.dp)
               .align(Alignment.CenterVertically)
               .wrapContentHeight()
         )
         // With one line and ellipsis, hasVisualOverflow is true only when the message is cut off,
         // and that result is stored in hasOverflow on every layout.
         Text(
            text = text,
            color = colorResource(ColorIds.textPrimary),
            style = TextStyle(fontSize = 14.sp),
            modifier = Modifier
               .align(Alignment.CenterVertically)
               .padding(start = 8.dp)
               .wrapContentHeight(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { textLayoutResult ->
               setFlagOverflow(hasOverflow, textLayoutResult.hasVisualOverflow)
            }
         )
      }
   }

   // The dialog stays shown until showOverlay is reset, so both the close button and dismissal
   // must set it back to false.
   if (showOverlay.value) {
      MessageDialog(
         titleId = ResourceIds.requestMessageTitle,
         message = text,
         positiveButton = DialogButton(ResourceIds.requestMessageClose) {
            setPopupVisible(showOverlay, false)
         },
         onDismiss = {
            setPopupVisible(showOverlay, false)
         }
      )
   }
}

@Composable
fun CoroutineScope.ShareItem(style: ButtonStyle, onClick: OnClickListener?) {
   val button = ActionButton.ShareButton
   ItemByStyle(style, button) {
      launch {
         ShareClickContinuation(onClick)()
      }
   }
}

@Composable
fun CoroutineScope.VisitedItem(
   style: ButtonStyle,
   optionState: Flow<DetailPageOptions?>,
   onClick: OnClickListener?
) {
   val optionsState = optionState.collectAsStateWithLifecycle(initialValue = null)
   // visited.selected true shows the remove button; otherwise, including before the first
   // emission, the add button.
   val isSelected = optionsState.value?.visited?.selected ?: false

   val button = if (isSelected) {
      ActionButton.RemoveVisitedButton
   } else {
      ActionButton.AddVisitedButton
   }

   ItemByStyle(style, button) {
      launch {
         VisitedClickContinuation(onClick)()
      }
   }
}

@Composable
private fun ItemByStyle(style: ButtonStyle, button: ActionButton, onClick: () -> Job) {
   // Only MENU_ITEM and BUTTON render anything; any other style draws nothing, so no click is ever
   // wired for it. The wrapping lambdas discard the Job so the renderers get a plain callback.
   when (style) {
      ButtonStyle.MENU_ITEM -> DetailPageActionMenuItem(button) { onClick() }
      ButtonStyle.BUTTON -> DetailPageActionButton(button) { onClick() }
      else -> {}
   }
}

@Composable
private fun DetailPageActionButton(button: ActionButton, onClick: (() -> Unit)?) {
   val shape = RoundedCornerShape(50)
   // The card is filled with the full tint only when the button is enabled and not compact; for
   // example, enabled = true with compact = true gives the tint at 0.4 alpha.
   val backCol = if (button.enabled && !button.compact) colorResource(id = button.tintColorRes) else colorResource(id = button.tintColorRes).copy(alpha = 0.4f)
   Box(
      contentAlignment = Alignment.Center
   ) {
      // Clicking also needs a non-null onClick, so a null callback leaves an enabled button
      // visibly full-colored but inert.
      val clickEnabled = button.enabled && !button.compact && onClick != null
      Card(
         modifier = Modifier
            .height(34.dp)
            .clip(shape)
            .clickable(
               enabled = clickEnabled,
               onClick =  {
                  onClick?.invoke()
            }),
         elevation = 0.dp,
         shape = shape,
         backgroundColor = backCol
      ) {
         Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
         ) {
            Image(
               painter = painterResource(button.iconRes),
               contentDescription = "message icon",
               modifier = Modifier
                  .height(16.dp)
                  .align(Alignment.CenterVertically)
                  .padding(start = 16.dp)
                  .wrapContentHeight()
            )
            // The label is colored with backgroundColorRes while the card itself is filled with
            // tintColorRes.
            Text(
               text = stringResource(button.labelRes),
               color = colorResource(id = button.backgroundColorRes),
               style = TextStyle(fontSize = 14.sp),
               modifier = Modifier
                  .align(Alignment.CenterVertically)
                  .padding(start = 6.dp, end = 16.dp)
                  .wrapContentHeight()
            )
         }
      }
      // Drawn after the Card inside a centered Box, so the 30 dp spinner sits over the middle of
      // the button rather than beside it.
      if (button.compact) {
         CircularProgressIndicator(Modifier.size(30.dp), color = colorResource(id = ColorIds.accent))
      }
   }
}
@Composable
private fun DetailPageActionMenuItem(button: ActionButton, onClick: (() -> Unit)?) {

   // Unlike the button style, the menu row dims everything through alpha instead of changing a
   // background color.
   val alpha = if (button.enabled && !button.compact) 1.0f else 0.4f
   val clickEnabled = button.enabled && !button.compact && onClick != null
   val modifier = Modifier
      .alpha(alpha)
      .height(40.dp)

   // DropdownMenuItem ignores clicks when enabled is false, so the same enabled, compact and
   // non-null conditions as the button apply here.
   DropdownMenuItem(
      modifier = modifier,
      onClick = {
         onClick?.invoke()
      },
      enabled = clickEnabled
   ) {
      Box(
         contentAlignment = Alignment.Center
      ) {
         Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
         ) {
            // The tint filter forces the icon to black whatever colors the drawable has, so the
            // button's color resources are not used in menu rows.
            Image(
               painter = painterResource(button.iconRes),
               contentDescription = "icon",
               colorFilter = ColorFilter.tint(Color.Black),
               modifier = Modifier
                  .height(16.dp)
                  .align(Alignment.CenterVertically)
                  .wrapContentHeight()
            )
            Text(
               text = stringResource(id = button.labelRes),
               color = colorResource(id = ColorIds.textPrimary),
               style = TextStyle(fontSize = 14.sp),
               modifier = Modifier
                  .align(Alignment.CenterVertically)
                  .padding(start = 12.dp)
                  .wrapContentHeight()
            )
         }
         // The 34 dp spinner overlays the centered row, the same busy signal as the button style.
         if (button.compact) {
            CircularProgressIndicator(
               Modifier.size(34.dp),
               color = colorResource(id = ColorIds.accent)
            )
         }
      }
   }
}

// Picks icon, label and colors of the networking button for the given connection status
fun buildButtonState(
   connectionStatus: MatchConnectionStatus?,
   isButtonEnabled: Boolean,
   networkingButtonConfiguration: NetworkingButtonConfiguration
): ActionButton {
   // Every branch passes isButtonEnabled as compact. CONNECTED, HOLLYWOOD and IGNORED use a
   // button-background fill with a textPrimary label; the other branches use an accent fill with a
   // textOnAccent label. For example, OPENREQUEST yields the open-request icon and title on the
   // accent color.
   return when (connectionStatus) {
      MatchConnectionStatus.CONNECTED -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.connectedIcon,
         labelRes = networkingButtonConfiguration.connectedTitle,
         backgroundColorRes = ColorIds.textPrimary,
         tintColorRes = ColorIds.buttonBackground,
         compact = isButtonEnabled
      )
      MatchConnectionStatus.OPENREQUEST -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.openRequestIcon,
         labelRes = networkingButtonConfiguration.openRequestTitle,
         backgroundColorRes = ColorIds.textOnAccent,
         tintColorRes = ColorIds.accent,
         compact = isButtonEnabled
      )
      MatchConnectionStatus.HOLLYWOOD -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.hollywoodIcon,
         labelRes = networkingButtonConfiguration.hollywoodTitle,
         backgroundColorRes = ColorIds.textPrimary,
         tintColorRes = ColorIds.buttonBackground,
         compact = isButtonEnabled
      )
      MatchConnectionStatus.IGNORED -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.ignoredIcon,
         labelRes = networkingButtonConfiguration.ignoredTitle,
         backgroundColorRes = ColorIds.textPrimary,
         tintColorRes = ColorIds.buttonBackground,
         compact = isButtonEnabled
      )
      // This is the only branch that sets enabled: it is true only when
      // BackendHelper.isLoggedInStored() returns false. The other branches leave enabled at
      // ConfigurableButton's default.
      MatchConnectionStatus.UNDEFINED -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.undefinedIcon,
         labelRes = networkingButtonConfiguration.undefinedTitle,
         backgroundColorRes = ColorIds.textOnAccent,
         tintColorRes = ColorIds.accent,
         compact = isButtonEnabled,
         enabled = !BackendHelper.isLoggedInStored()
      )
      MatchConnectionStatus.REQUESTED -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.requestedIcon,
         labelRes = networkingButtonConfiguration.requestedTitle,
         backgroundColorRes = ColorIds.textOnAccent,
         tintColorRes = ColorIds.accent,
         compact = isButtonEnabled
      )
      // null shares this branch, so a connection that is not yet known looks like UNRELATED,
      // BLOCKED or BLOCKING.
      MatchConnectionStatus.UNRELATED, MatchConnectionStatus.BLOCKED, MatchConnectionStatus.BLOCKING, null -> ActionButton.ConfigurableButton(
         iconRes = networkingButtonConfiguration.unrelatedIcon,
         labelRes = networkingButtonConfiguration.unrelatedTitle,
         backgroundColorRes = ColorIds.textOnAccent,
         tintColorRes = ColorIds.accent,
         compact = isButtonEnabled
      )
   }
}

/**
 * Writing value on a MutableState schedules recomposition of every composable that read it, which
 * is what refreshes the networking button.
 */
private fun setConnectionStatus(connectionStatus: MutableState<MatchConnectionStatus?>, status: MatchConnectionStatus?) {
   connectionStatus.value = status
}

/**
 * Called during composition, so the read is tracked and a later write recomposes the caller.
 */
private fun getConnectionStatus(connectionStatus: MutableState<MatchConnectionStatus?>) = connectionStatus.value

/**
 * Reads the busy flag that buildButtonState turns into the compact state.
 */
private fun getFlagState(flag: MutableState<Boolean>) = flag.value

/**
 * Drives whether RequestMessageRow composes the MessageDialog on its next recomposition.
 */
private fun setPopupVisible(flag: MutableState<Boolean>, state: Boolean) {
   flag.value = state
}

/**
 * Called from onTextLayout on every layout, so the flag follows the latest width and text.
 */
private fun setFlagOverflow(flag: MutableState<Boolean>, state: Boolean) {
   flag.value = state
}

/**
 * Entry point used by onStatusChanged; it delegates to setConnectionStatus without any check, so
 * null and repeated statuses are stored as given.
 */
private fun updateConnectionStatus(connectionStatus: MutableState<MatchConnectionStatus?>, status: MatchConnectionStatus?) {
   setConnectionStatus(connectionStatus, status)
}
