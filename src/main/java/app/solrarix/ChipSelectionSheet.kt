/*
 * Draws a white card with rounded top corners that lists selectable chips under an optional title
 * and an optional action button. ChipSelectionSheet places a spacer above the card. Inside the
 * card, SheetHeader draws a small handle bar and a row with the title and button. Below that, a
 * scrollable column holds ChipsContainer, which wraps chips into rows and passes the tapped chip
 * to onClicked. Callers can pass in the scroll state to read or drive the chip list's position;
 * otherwise one is remembered here.
 */
package app.solrarix

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.extensions.isNotNullOrBlank
import app.ui.ChipButton
import app.ui.ChipData
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import app.solrarix.Button as Button2

/**
 * Only chips is required. The caller's modifier is applied to the Card, not to the outer Column.
 */
@Composable
fun ChipSelectionSheet(
    modifier: Modifier = Modifier,
    chips: List<ChipData>,
    title: String? = null,
    onClicked: (ChipData) -> Unit = {},
    button: Button2? = null,
    scrollState: ScrollState = rememberScrollState(),
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This gap sits outside the card, so empty space shows above its rounded top corners.
        Spacer(modifier = Modifier.height(20.dp))
        // fillMaxHeight makes the card take all the height left under the 20dp spacer. Its bottom
        // corners are square so it can sit flush against the bottom edge.
        Card(
            modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
            backgroundColor = Color.White,
            elevation = 5.dp,
        ) {
            Column(
                modifier = Modifier
                    .padding(top = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header sits outside the scrolling column, so the title and button stay in
                // place while the chips scroll.
                SheetHeader(button, title)
                Spacer(modifier = Modifier.height(16.dp))
                // Only this column scrolls, and it uses the scrollState passed in.
                Column(
                    modifier = Modifier.verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ChipsContainer(chips, onClicked)
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChipsContainer(chips: List<ChipData>, onClicked: (ChipData) -> Unit, modifier: Modifier = Modifier) {
    // FlowRow starts a new line when a chip no longer fits the width. animateContentSize animates
    // the height when the number of chips changes the number of rows.
    FlowRow(
        modifier = modifier
            .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 8.dp)
            .animateContentSize(),
    ) {
        for (chip in chips) {
            // Chips get no start padding, so the first chip in each row lines up with the
            // container's 24dp inset. Rows end up 16dp apart, from 8dp bottom plus 8dp top
            // padding.
            ChipButton(
                Modifier.padding(start = 0.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                chip,
            ) { onClicked(chip) }
        }
    }
}

@Composable
private fun ChipsTitle(title: String, modifier: Modifier = Modifier) {
    // The title fills the whole header width, so it shares space with the button, which is layered
    // over its right end.
    Text(
        text = title,
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.h6.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold),
    )
}

@Composable
private fun SheetHeader(button: Button2?, title: String?, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle at the top of the sheet
        Box(
            modifier = Modifier
                .width(30.dp)
                .height(4.dp)
                .clip(MaterialTheme.shapes.small)
                .background(Color(0xFFE5EAF8))
        )
        // The end padding is half the start padding, so the button sits closer to the card's right
        // edge than the title does to its left.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 0.dp, end = 12.dp, bottom = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The title!! assertion relies on this check having ruled out null.
            if (title.isNotNullOrBlank()) {
                ChipsTitle(title!!)
            }
            // This is drawn after the title in the same Box, so it is layered on top and pinned to
            // the centre of the right edge.
            if (button != null) {
                // Zero elevation and a white background keep the button from standing out against
                // the white card.
                Button(
                    onClick = { button.onClicked() },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .wrapContentSize(),
                    elevation = ButtonDefaults.elevation(0.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White
                    ),
                ) {
                    // The label's only colour is the theme's secondary colour.
                    Text(
                        text = button.text,
                        style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.secondary),
                    )
                }
            }
        }
    }
}
