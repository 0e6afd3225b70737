/*
 * Renders a navigation page as a column of tappable rows. Each inner list of custom items becomes
 * a visually joined card group, and each default item becomes a standalone compact button.
 * NavigationButtonsContent picks every row's shape and separators, then hands drawing to
 * NavigationItemButton. That function clips and colours the row and lays out the icon, title and
 * optional trailing icon. Icons arrive as an Either holding a bitmap or a drawable resource id,
 * and clicks are forwarded to each item's onClick.
 */
package ui.navigation

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import de.elmenex.messeapp.core.fragments.NavigationPageFragment
import de.elmenex.messeapp.core.tools.Either

/**
 * Draws groups in list order, then default items; iconColorRes only reaches the default items, so
 * custom icons are never tinted.
 */
@Composable
fun NavigationButtonsContent(
    customNavigationItemsLists: List<List<NavigationPageFragment.NavigationItem>>,
    defaultNavigationItems: List<NavigationPageFragment.NavigationItem>,
    iconColorRes: Int?,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        customNavigationItemsLists.forEach { customNavigationItemsList ->
            customNavigationItemsList.forEachIndexed { index, customNavigationItem ->
                // Items of a group only keep the rounded corners on the outside of the group
                val shape = when {
                    // The single-item case is checked first, otherwise index 0 would match and
                    // flatten a lone card's bottom. For a group of three, index 0 is rounded on
                    // top, index 1 is fully square, and index 2 is rounded on the bottom.
                    customNavigationItemsList.size == 1 -> MaterialTheme.shapes.medium
                    index == 0 -> MaterialTheme.shapes.medium.copy(
                        bottomEnd = CornerSize(0.dp),
                        bottomStart = CornerSize(0.dp)
                    )
                    index == customNavigationItemsList.lastIndex  -> MaterialTheme.shapes.medium.copy(
                        topStart = CornerSize(0.dp),
                        topEnd = CornerSize(0.dp)
                    )
                    else -> MaterialTheme.shapes.medium.copy(
                        CornerSize(0.dp)
                    )
                }
                NavigationItemButton(
                    icon = customNavigationItem.icon,
                    title = customNavigationItem.title,
                    shape = shape,
                    onClick = { customNavigationItem.onClick() }
                )
                // Dividers go only between rows, so a group of three gets two dividers and none
                // after its last row.
                if (index < customNavigationItemsList.lastIndex) {
                    // The surface-coloured box keeps the divider's background the same as the
                    // cards around it instead of showing the page behind.
                    Box(Modifier.background(MaterialTheme.colors.surface)) {
                        Divider()
                    }
                }
            }
            // Runs after every group, including the last, so it also separates the final group
            // from the default items.
            Spacer(Modifier.height(12.dp))
        }
        // Default items are never joined: each keeps the full medium shape and is followed by its
        // own spacer.
        defaultNavigationItems.forEach { defaultNavigationItem ->
            NavigationItemButton(
                icon = defaultNavigationItem.icon,
                iconColorRes = iconColorRes,
                title = defaultNavigationItem.title,
                shape = MaterialTheme.shapes.medium,
                isCompact = true,
                onClick = { defaultNavigationItem.onClick() }
            )
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * Draws one clickable row; the compact variant centres its content and drops the trailing icon.
 */
@Composable
fun NavigationItemButton(
    modifier: Modifier = Modifier,
    icon: Either<ImageBitmap?, Int?>? = null,
    iconColorRes: Int? = null,
    title: String?,
    shape: Shape = MaterialTheme.shapes.medium,
    isCompact: Boolean = false,
    onClick: () -> Unit
) {
    // Clip comes before background and clickable, so both the fill and the click ripple follow the
    // given shape.
    Row(
        modifier = modifier
            .clip(shape)
            .background(MaterialTheme.colors.surface)
            .clickable { onClick() }
            .padding(
                start = if (isCompact) 8.dp else 16.dp,
                end = 8.dp,
                top = 12.dp,
                bottom = 12.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = if (isCompact) Arrangement.Center else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // In non-compact rows the title takes all remaining width, which pushes the trailing icon
        // to the end. In compact rows it wraps its text so the centred arrangement can centre icon
        // and title together.
        val titleModifier = if (isCompact) Modifier else Modifier.weight(1f)
        when {
            // A null icon, or an Either whose held value is null, draws no image, but the title is
            // still shown.
            icon is Either.Left && icon.left != null -> {
                Image(
                    bitmap = icon.left!!,
                    contentDescription = null,
                    modifier = Modifier
                        .height(22.dp)
                        .padding(end = 10.dp)
                )
            }
            icon is Either.Right && icon.right != null -> {
                // Both null and 0 mean no tint, so the drawable is drawn in its own colours.
                val colorFilter: ColorFilter? = iconColorRes?.takeIf { it != 0 }?.let {
                    ColorFilter.tint(
                        colorResource(it)
                    )
                }
                Image(
                    painter = painterResource(icon.right!!),
                    contentDescription = null,
                    modifier = Modifier
                        .height(22.dp)
                        .padding(end = 10.dp),
                    colorFilter = colorFilter
                )
            }
        }
        // A null title is drawn as empty text, so the row keeps its height.
        Text(
            text = title ?: "",
            modifier = titleModifier
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.body1
        )

        // Non-compact rows end with a fixed grey trailing icon.
        if (!isCompact) {
            Icon(
                painter = painterResource(DrawableIds.trailingIcon),
                contentDescription = null,
                tint = Color(0xFF727272)
            )
        }
    }
}
