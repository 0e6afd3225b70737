/*
 * Renders a debug list of notification templates as one card per template and returns user choices
 * to the caller through two callbacks keyed by template id. DebugTemplateListContent passes each
 * item to TemplateItem, which holds the card's UI state: a schedule menu, a selector dialog opened
 * by tapping the card, and an info dialog for the relevance value. ScheduleDropdown reports a
 * delay in seconds, and TemplateItem forwards it with the item's id. TemplateRow lays out each
 * label/value line.
 */
package app.debug.notifications

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.res.DrawableIds
import de.elmenex.messeapp.core.presentation.debug.localnotification.model.UITemplateItem

/**
 * Holds no state of its own: it only maps items to cards and binds each card's callbacks to that
 * item's id.
 */
@Composable
internal fun DebugTemplateListContent(
    templates: List<UITemplateItem>,
    onScheduleNotification: (templateId: String, delaySeconds: Int) -> Unit,
    onClearUsage: (templateId: String) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // items() without a key identifies cards by position, so remembered menu and dialog state
        // stays with the index if the list is reordered. Picking 10 in a card's menu calls
        // onScheduleNotification(item.id, 10).
        items(templates) { item ->
            TemplateItem(
                item = item,
                onSchedule = { onScheduleNotification(item.id, it) },
                onClear = { onClearUsage(item.id) }
            )
        }
        // Adds 16 dp after the last card so the list does not end flush with the bottom edge.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * The dialogs are emitted after the Card, and their visibility comes from state remembered per
 * card.
 */
@Composable
private fun TemplateItem(
    modifier: Modifier = Modifier,
    item: UITemplateItem,
    onSchedule: (seconds: Int) -> Unit,
    onClear: () -> Unit
) {
    var showSchedulerList by remember { mutableStateOf(false) }
    var showSelector by remember { mutableStateOf(false) }
    // Blank text means no info dialog is shown; any non-blank text both opens the dialog and
    // becomes its content.
    var infoText by remember { mutableStateOf("") }

    // A tap anywhere on the card opens the selector dialog. Clip comes before clickable so touch
    // feedback stays inside the rounded shape. Used templates get a fixed highlight background
    // instead of the theme surface.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .clickable { showSelector = true },
        shape = MaterialTheme.shapes.medium,
        backgroundColor = if (item.used) Color(0xFFFFCDD2) else MaterialTheme.colors.surface
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // Only the deterministic components are summed; the random factor differs per calculation
            val relevanceOwn = item.userComponent ?: 0.0
            // Nulls count as 0.0 in the sum, while the info text below prints the raw values, so a
            // missing component appears there as "null".
            val relevanceBCTenant = item.topLevelComponent ?: 0.0
            val relevanceComputationInfo =
                """
                Relevance = User component + Top level component + Random factor

                 • User component: ${item.userComponent}
                 • Top level component: ${item.topLevelComponent}
                 • Random factor: not included here, because it's different for each calculation
                """.trimIndent()
            TemplateRow("ID:", item.id)
            TemplateRow("Text:", item.text ?: "–")
            // Formats to nine decimals in the default locale. For example, components 0.25 and
            // null give 0.25 + 0.0, shown as 0.250000000 where the locale uses a dot. Passing
            // onClick adds the info icon.
            TemplateRow(
                "Relevance:",
                String.format("%.9f", relevanceOwn + relevanceBCTenant),
                onClick = {
                    infoText = relevanceComputationInfo
                }
            )
            // The label carries the count: ids a and b render as "Geofences (2):" with "a, b", and
            // an empty list gives "(0)" with an empty value.
            TemplateRow("Geofences (${item.geofenceIds.size}):", item.geofenceIds.joinToString(", "))
            TemplateRow("Destination:", item.destinationId ?: "–")
            TemplateRow("Used:", if (item.used) "YES" else "NO")
            TemplateRow("Action type:", item.actionTypeName ?: "No entity linked 🔗")
            TemplateRow("Action param:", item.actionParam ?: "No entity linked 🔗")

            Spacer(modifier = Modifier.height(8.dp))

            Row {
                // The Box takes 60% of the row and is the dropdown's parent. DropdownMenu
                // positions itself relative to that parent, so the menu opens under the Schedule
                // button.
                Box(
                    modifier = Modifier.fillMaxWidth(0.6f)
                ) {
                    Button(
                        onClick = { showSchedulerList = true },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.outlinedButtonColors()
                    ) { Text(text = "Schedule") }

                    ScheduleDropdown(
                        expanded = showSchedulerList,
                        onDismiss = { showSchedulerList = false },
                        onSchedule = onSchedule
                    )
                }

                // Only used templates get the clear button, which takes the width the Box and
                // spacer leave.
                if (item.used) {
                    Spacer(modifier = Modifier.width(16.dp))

                    Button(
                        onClick = onClear,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.outlinedButtonColors()
                    ) { Text(text = "Clear usage") }
                }
            }
        }
    }

    if (showSelector) {
        SelectorDialog(item, onDismiss = { showSelector = false })
    }
    if (infoText.isNotBlank()) {
        // Dismissal resets the text to empty, which removes the dialog on the next recomposition.
        InfoDialog(infoText) { infoText = "" }
    }
}

@Composable
private fun InfoDialog(text: String, onDismiss: () -> Unit) {
    // A back press or outside tap only calls onDismiss, so the dialog stays until the caller
    // clears its own state.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.small) {
            Text(text = text)
        }
    }
}

/**
 * Offers fixed delay choices. Each entry closes the menu before reporting its seconds, and the
 * offset places the menu 4 dp below its anchor.
 */
@Composable
private fun ScheduleDropdown(
    expanded: Boolean,
    onDismiss: () -> Unit,
    onSchedule: (seconds: Int) -> Unit
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        offset = DpOffset(x = 0.dp, y = 4.dp)
    ) {
        // Passes 0 seconds. The entries below pass 5, 10, 15 and 20.
        DropdownMenuItem(
            onClick = {
                onDismiss.invoke()
                onSchedule.invoke(0)
            },
            content = { Text(text = "0 s") }
        )
        DropdownMenuItem(
            onClick = {
                onDismiss.invoke()
                onSchedule.invoke(5)
            },
            content = { Text(text = "5 s") }
        )
        DropdownMenuItem(
            onClick = {
                onDismiss.invoke()
                onSchedule.invoke(10)
            },
            content = { Text(text = "10 s") }
        )
        DropdownMenuItem(
            onClick = {
                onDismiss.invoke()
                onSchedule.invoke(15)
            },
            content = { Text(text = "15 s") }
        )
        DropdownMenuItem(
            onClick = {
                onDismiss.invoke()
                onSchedule.invoke(20)
            },
            content = { Text(text = "20 s") }
        )
    }
}

@Composable
private fun SelectorDialog(item: UITemplateItem, onDismiss: () -> Unit) {
    // Stays open while the card's showSelector flag is set, and dismissing clears that flag.
    Dialog(onDismissRequest = onDismiss) {
        SelectorContent(item)
    }
}

@Composable
private fun SelectorContent(item: UITemplateItem) {
    Surface(shape = MaterialTheme.shapes.small) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "Selector:", style = MaterialTheme.typography.body1, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            // Only this inner column scrolls, so the "Selector:" heading stays visible above long
            // text.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Makes the item's toString() text selectable so it can be copied.
                SelectionContainer {
                    Text(text = item.toString())
                }
            }
        }
    }
}

@Composable
private fun TemplateRow(label: String, value: String, onClick: (() -> Unit)? = null) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label is fixed at 40% of the row width so values line up across rows, and the value
        // text gets the remaining width.
        Text(
            modifier = Modifier.fillMaxWidth(0.4f),
            text = label,
            color = LocalContentColor.current.copy(ContentAlpha.medium)
        )
        Text(text = value)
        if (onClick != null) {
            Spacer(modifier = Modifier.width(8.dp))
            // The icon is the only clickable part of a row. It is clipped to a circle for round
            // touch feedback and tinted with the current content color.
            Image(
                painter = painterResource(DrawableIds.INFO),
                contentDescription = "info",
                modifier = Modifier.clip(CircleShape).clickable(onClick = onClick),
                colorFilter = ColorFilter.tint(LocalContentColor.current)
            )
        }
    }
}
