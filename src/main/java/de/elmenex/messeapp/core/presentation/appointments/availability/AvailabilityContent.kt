/*
 * Builds the Compose UI for choosing a time slot on one day: a header to step between days, a
 * scrollable grid of slots, and a bottom bar with a confirm button. Each composable reads state
 * passed in and reports every tap through a single onEvent callback as a DateNavigationAction, so
 * the caller owns all selection and date state. AvailabilityContent keeps only local layout state:
 * its scroll position and two measured pixel heights. It uses those heights to scroll a requested
 * row into the middle of the visible list.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.availability.AvailabilityStateForOneDay
import app.availability.AvailabilityUiState
import app.availability.DateNavigationAction
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.AppTheme
import app.ui.ShadowGradientDown
import app.ui.ShadowGradientUp

/**
 * Arrow taps send only previous/next actions, and the caller supplies the new uiState. The day
 * text has a fixed 200dp width, so the arrows stay in the same place whatever the length of the
 * day string.
 */
@Composable
fun AvailabilityDayHeader(
    uiState: AvailabilityUiState,
    onEvent: (DateNavigationAction) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clip comes before clickable, so the press ripple is drawn inside a circle rather
            // than the icon's square bounds.
            Icon(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        onClick = {
                            onEvent(DateNavigationAction.OnPreviousDateClick)
                        }
                    ),
                painter = painterResource(DrawableIds.previousDateIcon),
                contentDescription = null,
                tint = MaterialTheme.colors.secondary
            )
            Text(
                modifier = Modifier.width(200.dp),
                text = uiState.current.dayString,
                textAlign = TextAlign.Center
            )
            Icon(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        onClick = {
                            onEvent(DateNavigationAction.OnNextDateClick)
                        }
                    ),
                painter = painterResource(DrawableIds.nextDateIcon),
                contentDescription = null,
                tint = MaterialTheme.colors.secondary
            )
        }
        // The time zone is shown as a dimmed caption under the date row, using medium content
        // alpha.
        Text(
            modifier = Modifier.padding(bottom = 8.dp),
            text = uiState.timeZone,
            style = MaterialTheme.typography.caption,
            color = LocalContentColor.current.copy(ContentAlpha.medium)
        )

        ShadowGradientDown()
    }
}

/**
 * scrollToTimeSlotIndex is handed straight to the lazy list as an item index, and item 0 is the
 * leading spacer, so grid row r is list item r + 1; -1 means no scroll.
 */
@Composable
fun AvailabilityContent(
    scrollToTimeSlotIndex: Int,
    dayState: AvailabilityStateForOneDay,
    onEvent: (DateNavigationAction) -> Unit
) {
    AppTheme.ThemedContent {
        // Slots are grouped four per row, for example 10 slots give rows of 4, 4 and 2, and an
        // empty list gives no rows.
        val timeSlots = dayState.timeSlots.chunked(4)
        val lazyListState = rememberLazyListState()
        // Both heights are in pixels and stay 0 until the first layout pass writes them from
        // onGloballyPositioned.
        var containerHeight by remember { mutableIntStateOf(0) }
        var itemHeight by remember {
            mutableIntStateOf(0)
        }

        // The effect restarts only when the index changes, and it reads whatever heights were
        // measured by then; before any layout both are 0 and the offset is 0.
        LaunchedEffect(scrollToTimeSlotIndex) {
            // With itemHeight 100 and containerHeight 800, the offset is (100 - 800) / 2 = -350,
            // so the row's top sits 350px down and its centre lands at 400, the middle of the
            // viewport.
            if (scrollToTimeSlotIndex != -1) {
                // negative offset centers the selected row in the visible area
                lazyListState.animateScrollToItem(
                    scrollToTimeSlotIndex,
                    (itemHeight - containerHeight) / 2
                )
            }
        }

        // Center arrangement only has an effect when all items together are shorter than the
        // viewport.
        LazyColumn(
            verticalArrangement = Arrangement.Center,
            state = lazyListState,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .onGloballyPositioned {
                    containerHeight = it.size.height
                }
        ) {
            // This spacer has no height and takes up list index 0.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
            items(timeSlots.size) { index ->
                val timeSlotRow = timeSlots[index]
                // A single row is both first and last, so all its corners are rounded.
                val shape = when {
                    timeSlots.size == 1 -> RoundedCornerShape(3.dp)
                    // With three rows, row 0 gets rounded top corners, row 2 gets rounded bottom
                    // corners, and row 1 stays square, so the stack reads as one rounded card.
                    index == 0 -> RoundedCornerShape(3.dp, 3.dp, 0.dp, 0.dp)
                    index == timeSlots.lastIndex -> RoundedCornerShape(0.dp, 0.dp, 3.dp, 3.dp)
                    else -> RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp)
                }
                // Clipping before the background makes the white fill follow the rounded corners
                // chosen above.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape)
                        .background(Color.White),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the first cell of each row is measured; every row writes the same
                    // itemHeight, so it holds whichever row was laid out last.
                    timeSlotRow.forEachIndexed { rowIndex, timeSlot ->
                        val rowItemModifier = if (rowIndex == 0) {
                            Modifier.onGloballyPositioned {
                                itemHeight = it.size.height
                            }
                        } else {
                            Modifier
                        }
                        // Each cell gets weight 1, so a full row splits its width into four equal
                        // quarters.
                        Column(
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top,
                            modifier = Modifier.weight(1f)
                        ) {
                            // Disabled slots and any slot during loading can't be tapped; during
                            // loading the enabled styling stays unchanged.
                            ClickableTimeSlotItem(
                                modifier = rowItemModifier,
                                minutes = timeSlot.minutes,
                                timeString = timeSlot.timeString,
                                enabled = timeSlot.enabled,
                                selected = timeSlot.selected,
                                clickable = timeSlot.enabled && dayState.isLoading.not(),
                                onEvent = onEvent
                            )
                        }
                        // fill up an incomplete last row with empty cells
                        if (rowIndex == timeSlotRow.lastIndex && rowIndex < (4 - 1)) {
                            // For a last row of 2 slots, this adds 2 empty boxes, so the real
                            // cells keep quarter width instead of stretching; full rows fail the
                            // rowIndex < 3 check and get none.
                            val remaining = 4 - timeSlotRow.size
                            repeat(remaining) {
                                Box(
                                    contentAlignment = Alignment.TopStart,
                                    modifier = Modifier.weight(1f)
                                ) {

                                }
                            }
                        }
                    }
                }
            }
            // Adds 40dp of scrollable space after the last row.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                )
            }
        }

        // While loading, a half-transparent white box filling the available size shows a centred
        // spinner; slot clicks are already blocked through the clickable flag.
        if (dayState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.5f))
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * selected is checked before enabled, so a selected slot gets the filled secondary look even if it
 * is disabled. An enabled, unselected slot gets a secondary outline and secondary text. A
 * disabled, unselected slot gets gray text and no border.
 */
@Composable
private fun ClickableTimeSlotItem(
    modifier: Modifier = Modifier,
    minutes: Int,
    timeString: String,
    enabled: Boolean,
    selected: Boolean,
    clickable: Boolean,
    onEvent: (DateNavigationAction) -> Unit
) {
    val titleColor = if (selected) {
        MaterialTheme.colors.onSecondary
    } else if (enabled.not()) {
        Color.Gray
    } else {
        MaterialTheme.colors.secondary
    }
    val border = if (enabled.not() && selected.not()) {
        null
    } else {
        BorderStroke(1.dp, MaterialTheme.colors.secondary)
    }
    // The padding is applied before clip and clickable, so the ripple and the hit area stay inside
    // the 4dp inset. A tap reports the slot's minutes, not its position in the grid.
    Card(
        modifier = modifier
            .padding(4.dp)
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .clickable(
                enabled = clickable,
                onClick = { onEvent(DateNavigationAction.OnTimeSlotSelected(minutes)) }
            ),
        backgroundColor = if (selected) MaterialTheme.colors.secondary else MaterialTheme.colors.onSecondary,
        border = border
    ) {
        Text(
            modifier = Modifier.padding(8.dp),
            text = timeString,
            style = MaterialTheme.typography.body2.copy(color = titleColor),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The confirm button sends only OnSelectTimeButtonClick; the selected slot is not passed with it.
 * When enabled is false, it shows the secondary colour at half alpha.
 */
@Composable
fun AvailabilityBottomBar(
    enabled: Boolean,
    onEvent: (DateNavigationAction) -> Unit
) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box stacks the upward shadow and the button, and the button is aligned to the bottom
        // centre of the box.
        Box(contentAlignment = Alignment.TopStart) {
            ShadowGradientUp()
            val buttonColors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.secondary,
                disabledBackgroundColor = MaterialTheme.colors.secondary.copy(0.5f)
            )
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .align(Alignment.BottomCenter),
                enabled = enabled,
                onClick = { onEvent(DateNavigationAction.OnSelectTimeButtonClick) },
                shape = CircleShape,
                colors = buttonColors
            ) {
                Text(text = stringResource(ResourceIds.app_availability_select_timeslot_button_text))
            }
        }
    }
}
