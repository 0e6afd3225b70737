/*
 * Shows a modal dialog with a title from a string resource, a body text and up to three text
 * buttons under them. AlertDialog drops the null buttons and passes the rest, reordered, to
 * AlertDialogButtons. That function first lays them out in one row and collects each label's line
 * count from ActionButton's text layout callback. Once any label reports more than one line, it
 * recomposes them as a right-aligned vertical stack.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.res.ColorIds
import kotlin.math.max

/**
 * Dismissal through onDismiss comes from the Dialog's own dismiss request; pressing a button only
 * runs that button's onClick, so any closing has to happen there.
 */
@Composable
fun AlertDialog(
    titleResId: Int,
    infoText: String,
    button1: AlertDialogButton? = null,
    button2: AlertDialogButton? = null,
    button3: AlertDialogButton? = null,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(2.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            Column {
                Column(Modifier.padding(start = 24.dp, end = 24.dp, top = 22.dp, bottom = 6.dp)) {
                    Text(
                        text = stringResource(titleResId),
                        style = MaterialTheme.typography.h6
                    )
                    Spacer(Modifier.size(10.dp))
                    Text(
                        text = infoText,
                        style = MaterialTheme.typography.body1.copy(lineHeight = 18.sp)
                    )
                }
                // Nulls are dropped, so indices shift. With all three present the list is button2,
                // button3, button1; with only button1 and button2 it is button2, button1.
                AlertDialogButtons(
                    responses = listOfNotNull(
                        button2,
                        button3,
                        button1
                    )
                )
            }
        }
    }
}

@Composable
private fun AlertDialogButtons(responses: List<AlertDialogButton>) {
    // Starts at 1 and is only ever raised through max, so after one label wraps the layout stays
    // stacked for as long as this state is remembered. For example, a label measured at 2 lines
    // sets it to 2 and the next recomposition takes the stacked branch.
    val buttonsTextLineCount = remember { mutableIntStateOf(1) }
    val buttonsAlignmentLineCount = remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier.padding(start = 16.dp, end = 18.dp, top = 0.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // once any button text wraps, the buttons are stacked vertically
        if (buttonsTextLineCount.intValue > 1) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // A 6dp spacer goes before every button and another after each one except the
                // last. Three buttons therefore get five spacers.
                responses.forEachIndexed { index, button ->
                    Spacer(Modifier.size(6.dp))

                    ActionButton(button) {
                        // text layout is not tracked in the stacked layout
                    }

                    if (index < responses.lastIndex) {
                        Spacer(Modifier.size(6.dp))
                    }
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        buttonsAlignmentLineCount.intValue =
                            coordinates.providedAlignmentLines.size
                    }
                    .padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A third button (button1 when all three are given) is placed alone at the start
                // of the row. The others are pushed to the end.
                if (responses.lastIndex == 2) {
                    ActionButton(button = responses[2]) { result ->
                        buttonsTextLineCount.intValue = max(
                            buttonsTextLineCount.intValue,
                            result.lineCount
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                }

                // weight(1f) makes this inner row take all the width left after the start button,
                // so its End arrangement pins the remaining buttons to the right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End
                ) {
                    if (responses.lastIndex >= 1) {
                        ActionButton(responses[1]) { result ->
                            buttonsTextLineCount.intValue = max(
                                buttonsTextLineCount.intValue,
                                result.lineCount
                            )
                        }

                        Spacer(Modifier.width(4.dp))
                    }

                    // responses[0] is read unchecked, so at least one button must be non-null. It
                    // is always the rightmost button. With all three present that is button2, with
                    // button3 just to its left.
                    ActionButton(responses[0]) { result ->
                        buttonsTextLineCount.intValue = max(
                            buttonsTextLineCount.intValue,
                            result.lineCount
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ActionButton(
    button: AlertDialogButton,
    onTextLayout: (TextLayoutResult) -> Unit
) {
    // Clipping the Box to the same 2dp corners as the dialog limits the click ripple to a rounded
    // rectangle.
    Box(Modifier.clip(RoundedCornerShape(2.dp))) {
        // clickable comes before padding in the modifier chain, so the 8dp by 10dp padding is part
        // of the touch target and the ripple area.
        Text(
            text = stringResource(button.titleResId).uppercase(),
            modifier = Modifier
                .clickable { button.onClick() }
                .padding(8.dp, 10.dp),
            color = colorResource(ColorIds.actionButtonText),
            style = MaterialTheme.typography.button.copy(letterSpacing = .5.sp),
            textAlign = TextAlign.Center,
            onTextLayout = onTextLayout
        )
    }
}
