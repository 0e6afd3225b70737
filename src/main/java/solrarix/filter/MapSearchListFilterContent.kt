/*
 * Renders a scrollable filter list with an entity-type section and a hall section, each drawn as a
 * titled card of rows with a checkbox. Selection comes in as id lists and clicks go out through
 * onItemClick. The composable never changes selection itself, so the caller must pass updated id
 * lists for the checkboxes to change. A section whose item list is empty is left out entirely.
 */
package solrarix.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.res.ResourceIds
import mapfilter.FilterItem
import de.elmenex.messeapp.core.view.RoundCheckBox

@Composable
fun MapSearchListFilterContent(
    availableEntityTypes: List<FilterItem>,
    selectedEntityTypeIds: List<String>,
    availableHalls: List<FilterItem>,
    selectedHallIds: List<String>,
    onItemClick: (item: FilterItem) -> Unit
) {
    // Both sections share one LazyColumn, so they scroll together, and a 60dp spacer follows the
    // last section.
    LazyColumn(Modifier.padding(horizontal = 16.dp)) {
        EntityTypeSection(
            ResourceIds.entityTypesTitle,
            availableEntityTypes,
            selectedEntityTypeIds,
            onItemClick
        )
        EntityTypeSection(ResourceIds.hallsTitle, availableHalls, selectedHallIds, onItemClick)
        item { Spacer(Modifier.height(60.dp)) }
    }
}

/**
 * Adds the section's entries to the enclosing lazy list instead of emitting its own layout, so its
 * rows are composed lazily with the rest.
 */
private fun LazyListScope.EntityTypeSection(
    stringResId: Int,
    items: List<FilterItem>,
    selectedIds: List<String>,
    onItemClick: (item: FilterItem) -> Unit
) {
    // An empty list adds nothing at all, not even the title or its spacers.
    if (items.isEmpty()) return
    item { Spacer(Modifier.height(16.dp)) }
    item {
        val title = stringResource(stringResId).uppercase()
        Text(
            title,
            color = LocalContentColor.current.copy(alpha = ContentAlpha.disabled),
            style = MaterialTheme.typography.subtitle2
        )
    }
    item { Spacer(Modifier.height(8.dp)) }
    // Rows are keyed by FilterItem.id, and keys must be unique across the whole LazyColumn, so an
    // id repeated within or across the two sections makes the list throw.
    itemsIndexed(items, key = { _, filterItem -> filterItem.id }) { index, item ->
        // Only the first row gets rounded top corners and only the last row rounded bottom corners
        val shape = when {
            // A single-item list has one row that is both first and last, so all its corners are
            // rounded.
            items.size == 1 -> RoundedCornerShape(8.dp)
            // With three items, index 0 gets top corners, index 2 gets bottom corners and index 1
            // stays unclipped.
            index == 0 -> RoundedCornerShape(topEnd = 8.dp, topStart = 8.dp)
            index == items.lastIndex -> RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
            else -> null
        }
        // Clipping before background gives the surface color the rounded shape, and clickable
        // before padding makes the padded area respond to taps too.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .let { if (shape != null) it.clip(shape) else it }
                .background(MaterialTheme.colors.surface)
                .clickable { onItemClick(item) }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                text = item.name
            )
            // The checkbox is a classic View: factory sets its initial state once, and update
            // re-applies it on recomposition when selectedIds changes.
            AndroidView(
                factory = {
                    RoundCheckBox(it).apply {
                        isChecked = selectedIds.contains(item.id)
                        // The box does not toggle itself, so its state follows selectedIds only.
                        isClickable = false
                    }
                },
                modifier = Modifier.align(Alignment.CenterVertically),
                update = { checkBox ->
                    checkBox.isChecked = selectedIds.contains(item.id)
                }
            )
        }
        // Dividers go between rows only, on a surface-colored box so the 16dp indent shows the row
        // color.
        if (index != items.lastIndex) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(MaterialTheme.colors.surface)
            ) {
                Divider(startIndent = 16.dp)
            }
        }
    }
}
