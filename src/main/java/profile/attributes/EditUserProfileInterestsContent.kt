/*
 * Shows a scrollable column of selectable interests: a header label, one row per interest, and 80
 * dp of empty space at the end. Selection state comes in as parameters, and a click is reported
 * upward only as the interest id. A non-null scroll trigger scrolls the list to its index with
 * animation, then reports its page type through consumeScrollTrigger.
 */
package profile.attributes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.Interest
import app.editprofile.ProfileEditEvent
import app.res.ResourceIds
import app.ui.input.PickValueLabel
import app.ui.input.SelectableItem

@Composable
fun EditUserProfileInterestsContent(
    modifier: Modifier = Modifier,
    interests: List<Interest>,
    selectedInterestIds: Set<String>,
    selectedCount: Int,
    isHeaderSelected: Boolean,
    onClickInterest: (String) -> Unit,
    scrollToTrigger: EditUserProfileScrollToTrigger?,
    consumeScrollTrigger: (ProfileEditEvent.ConsumeScrollTrigger) -> Unit,
) {
    // Remembered across recompositions, so the scroll position survives, and the scroll trigger
    // drives this same state.
    val listState = rememberLazyListState()

    // Restarts whenever the trigger changes. animateScrollToItem suspends until the animation
    // ends, so consume is sent only after a finished scroll; if the effect is cancelled
    // mid-scroll, no consume is sent.
    LaunchedEffect(scrollToTrigger) {
        if (scrollToTrigger == null) return@LaunchedEffect
        listState.animateScrollToItem(scrollToTrigger.targetIndex)
        consumeScrollTrigger(ProfileEditEvent.ConsumeScrollTrigger(scrollToTrigger.pageType))
    }

    LazyColumn(
        state = listState,
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        item {
            Spacer(modifier = Modifier.height(24.dp))
            val title = stringResource(ResourceIds.edit_profile_interests_title)
            // For selectedCount 0 the symbol is empty, for 1 it is "*", and for 3 it is "* "
            // followed by the min-selection string formatted with 3.
            PickValueLabel(
                symbol = "${if (selectedCount > 0) "*" else ""}${
                    if (selectedCount > 1) {
                        " ${stringResource(ResourceIds.edit_profile_min_selection, selectedCount)}"
                    } else ""
                }",
                label = title,
                isError = isHeaderSelected
            )
        }
        // Keying by interest id keeps each row's state tied to its interest when the list changes;
        // LazyColumn rejects duplicate keys, so ids must be unique.
        itemsIndexed(
            items = interests,
            key = { _, item -> item.id },
            contentType = { _, _ -> null }
        ) { index, interest ->
            // Only the outer corners of the grouped list stay rounded
            val shape = when {
                // With three items, index 0 keeps its top corners, index 1 is square and index 2
                // keeps its bottom corners.
                interests.size == 1 -> MaterialTheme.shapes.medium
                index == 0 -> MaterialTheme.shapes.medium.copy(
                    bottomEnd = CornerSize(0.dp),
                    bottomStart = CornerSize(0.dp)
                )

                index == interests.lastIndex -> MaterialTheme.shapes.medium.copy(
                    topStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp)
                )

                else -> MaterialTheme.shapes.medium.copy(
                    all = CornerSize(0.dp)
                )
            }
            SelectableItem(
                title = interest.name,
                checked = selectedInterestIds.contains(interest.id),
                shape = shape,
                onClick = { onClickInterest(interest.id) },
            )
            // Adds a divider between rows only, never after the last one; the surface-coloured Box
            // fills the 16 dp indent so it matches the rows.
            if (index < interests.lastIndex) {
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colors.surface)
                ) {
                    Divider(
                        startIndent = 16.dp
                    )
                }
            }
        }

        // Leaves 80 dp below the last row.
        item {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
