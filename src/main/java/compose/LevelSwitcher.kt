/*
 * Draws a vertical floating control for choosing one level from a list of level markers.
 * LevelSwitcher holds the only local state, an expanded flag. From that flag it works out how many
 * circular buttons to show and how tall the card is, and the height animates between sizes. With
 * three or more levels, a toggle at the top flips the flag, and when collapsed only the selected
 * level shows beneath it. Level clicks go out through onLevelItemSelected, and the highlight
 * changes only when the caller passes a new selectedLevelItem, because this code never stores the
 * selection.
 */
package compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solrarix.marker.LevelFeature
import app.solrarix.marker.LevelMarker
import app.res.DrawableIds

@Composable
fun LevelSwitcher(
    levelItems: List<LevelMarker>,
    onLevelItemSelected: (LevelMarker) -> Unit,
    selectedLevelItem: LevelMarker
) {
    val buttonSize = 36.dp
    val spacing = 4.dp

    // Three is the threshold at which the toggle appears. With two levels both fit in the
    // collapsed height anyway.
    val multipleLevelsAvailable = levelItems.size >= 3

    // Starts expanded only when there are fewer than three levels, so two levels are always shown
    // without a toggle. The initial value is recomputed whenever levelItems crosses that threshold.
    var expanded by remember(multipleLevelsAvailable) { mutableStateOf(!multipleLevelsAvailable) }

    // When expanded with more than two levels, one extra slot holds the toggle button
    val numElements = if (expanded) {
        val support = if (levelItems.size > 2) 1 else 0
        levelItems.size + support
    } else 2

    // The height matches the inner column: n buttons, a gap between each, plus top and bottom
    // padding. Collapsed gives 2 elements, so 72 + 12 = 84dp. Expanded with four levels gives 5
    // elements, so 180 + 24 = 204dp.
    val height = buttonSize * numElements + spacing * (numElements + 1)
    val width = spacing * 2 + buttonSize

    // The radius equals the full 44dp width, which is more than half of it, so both ends of the
    // card come out fully rounded.
    val cornerRadius = width

    // The card's height follows this animated value, so changing expanded or the list size resizes
    // the card smoothly instead of jumping.
    val animatedHeight by animateDpAsState(
        targetValue = height,
        label = "Level switcher animation"
    )

    // With zero or one level, nothing is drawn, although the sizes above are still computed.
    if (levelItems.size > 1) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val shape = RoundedCornerShape(cornerRadius)

            Card(
                modifier = Modifier
                    .padding(spacing)
                    .padding(bottom = spacing * 2)
                    .height(animatedHeight)
                    .width(width),
                shape = shape,
                backgroundColor = MaterialTheme.colors.surface,
                border = null,
                elevation = spacing,
            ) {
                Column(
                    modifier = Modifier
                        .padding(start = 0.dp, top = spacing, end = 0.dp, bottom = spacing),
                    verticalArrangement = Arrangement.spacedBy(spacing),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The toggle is placed first, so it stays at the top and the level buttons
                    // expand below it.
                    if (multipleLevelsAvailable) {
                        LevelSwitcherToggleButton(
                            modifier = Modifier
                                .size(buttonSize, buttonSize),
                            handleToggleClick = {
                                expanded = !expanded
                            },
                            expanded = expanded
                        )
                    }

                    // When collapsed, only the selected marker is shown, even though it does not
                    // have to appear in levelItems.
                    val items = if (expanded) levelItems else listOf(selectedLevelItem)

                    items.forEach {
                        LevelSwitcherButton(
                            modifier = Modifier
                                .size(buttonSize, buttonSize),
                            handleLevelClick = {
                                if (it !== selectedLevelItem) {
                                    onLevelItemSelected(it)
                                }
                            },
                            levelItem = it,
                            selected = selectedLevelItem == it
                        )
                    }
                }
            }
        }
    }
}

/**
 * A circular level button with no padding and no elevation. It passes its own marker back to
 * handleLevelClick when pressed.
 */
@Composable
fun LevelSwitcherButton(
    modifier: Modifier = Modifier,
    handleLevelClick: (LevelMarker) -> Unit,
    levelItem: LevelMarker,
    selected: Boolean
) {
    val buttonColor = if (selected) {
        MaterialTheme.colors.secondary
    } else {
        // Unselected buttons get a 15% tint of the surrounding content color instead of a fixed
        // theme color.
        LocalContentColor.current.copy(alpha = 0.15f)
    }

    val shape = CircleShape
    val padding = PaddingValues(0.dp)

    val colors = ButtonDefaults.buttonColors(
        backgroundColor = buttonColor,
    )

    val elevation = ButtonDefaults.elevation(0.dp)

    Button(
        onClick = {
            handleLevelClick(levelItem)
        },
        modifier = modifier,
        elevation = elevation,
        shape = shape,
        border = null,
        colors = colors,
        contentPadding = padding
    ) {
        Text(
            text = (levelItem.feature as LevelFeature).typedProperties.shortName,
            color = MaterialTheme.colors.onSecondary,
            letterSpacing = 0.6.sp
        )
    }
}

/**
 * The expand or collapse control. It only reports clicks; the expanded state it shows belongs to
 * LevelSwitcher.
 */
@Composable
fun LevelSwitcherToggleButton(
    modifier: Modifier = Modifier,
    handleToggleClick: () -> Unit,
    expanded: Boolean
) {
    // The icon shows the current state, so the caller must pass the same expanded value it flips
    // in handleToggleClick.
    val icon = if (expanded) {
        DrawableIds.expandedToggleIcon
    } else {
        DrawableIds.collapsedToggleIcon
    }

    val shape = CircleShape
    val padding = PaddingValues(0.dp)

    val colors = ButtonDefaults.buttonColors(
        backgroundColor = LocalContentColor.current.copy(alpha = 0.05f),
    )

    val elevation = ButtonDefaults.elevation(0.dp)

    Button(
        onClick = { handleToggleClick() },
        modifier = modifier,
        elevation = elevation,
        shape = shape,
        border = null,
        colors = colors,
        contentPadding = padding
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
        )
    }
}
