/*
 * Renders a vertical grouped list of schedule filter options under an uppercased header. Each
 * ScheduleFilterItem becomes a SelectableItem whose corner shape depends on its position, with
 * dividers between neighbours. Taps go upward as FilterEvent.OnFilterClicked through onEvent. The
 * composable keeps no state of its own, so what shows as selected comes only from each item's
 * selected flag.
 */
package schedulefilter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.filter.FilterEvent
import app.filter.ScheduleFilterItem
import app.res.ResourceIds
import app.ui.input.SelectableItem
import java.util.Locale

@Composable
fun ScheduleFilterContent(
filterItems: List<ScheduleFilterItem>,
onEvent: (FilterEvent) -> Unit,
)
{

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    )
    {
        // Locale.ROOT makes the uppercase conversion independent of the device language.
        Text(
            text = stringResource(id = ResourceIds.scheduleFilterHeader).uppercase(Locale.ROOT),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            color = Color.Gray,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body2
        )
        filterItems.forEachIndexed { index, filterItem ->


            // Only the outer corners of the grouped list stay rounded
            val shape: CornerBasedShape = if (filterItems.size == 1) {
                // A lone item keeps all four corners rounded.
                MaterialTheme.shapes.medium
            } else {
                if (index == 0) {
                    MaterialTheme.shapes.medium.copy(
                        bottomStart = CornerSize(0.dp),
                        bottomEnd = CornerSize(0.dp)
                    )
                } else if (index == filterItems.lastIndex) {
                    MaterialTheme.shapes.medium.copy(
                        topStart = CornerSize(0.dp),
                        topEnd = CornerSize(0.dp)
                    )
                } else {
                    // Middle items get square corners on every side; with three items, index 1
                    // lands here while indexes 0 and 2 take the top and bottom cases.
                    MaterialTheme.shapes.medium.copy(CornerSize(0.dp))
                }
            }
            // The click hands back the whole item, so the receiver of onEvent decides how
            // selection changes.
            SelectableItem(
                Modifier,
                filterItem.title,
                filterItem.selected,
                shape,
                onClick = {
                    onEvent.invoke(
                        FilterEvent.OnFilterClicked(
                            filterItem
                        )
                    )
                }
            )
            // Dividers go only between items, so n items get n-1 dividers and none follows the
            // last.
            if (index < filterItems.lastIndex) {
                // Backs the divider with the surface colour, so its 16dp start indent shows that
                // colour rather than whatever lies behind the column.
                Box(
                    modifier = Modifier.background(color = MaterialTheme.colors.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    Divider(
                        startIndent = 16.dp
                    )
                }
            }
        }
        // Leaves 80dp of empty room after the last item.
        Spacer(
            Modifier.height(80.dp)
        )
    }
}
