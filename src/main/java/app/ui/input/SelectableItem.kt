/*
 * Draws a full-width tappable row with a title on the left and a RoundCheckBox view on the right.
 * Only the row handles taps, through onClick. The check box just mirrors checked, so the caller
 * holds the state and must recompose with the new value.
 */
package app.ui.input

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.elmenex.messeapp.core.view.RoundCheckBox

@Composable
fun SelectableItem(
	modifier: Modifier = Modifier,
	title: String,
	checked: Boolean,
	shape: Shape = MaterialTheme.shapes.medium,
	onClick: () -> Unit
) {
	// Clip comes before background and clickable so the fill and ripple stay inside the shape, and
	// padding after clickable keeps the padded area tappable.
	Row(
		modifier
			.clip(shape)
			.background(MaterialTheme.colors.surface)
			.clickable(onClick = onClick)
			.padding(horizontal = 16.dp, vertical = 12.dp)
			.fillMaxWidth(),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically
	) {
		Text(
			text = title,
			modifier = Modifier
				.weight(1f)
				.align(Alignment.CenterVertically),
			style = MaterialTheme.typography.body1
		)
		AndroidView(
			factory = { context ->
				RoundCheckBox(context).apply {
					isChecked = checked
					// Keeps the box from toggling on its own, so checked stays its only source.
					isClickable = false
					isSaveEnabled = false
				}
			},
			modifier = Modifier
				.align(Alignment.CenterVertically)
				.padding(start = 16.dp),
			update = {
				it.isChecked = checked
			}
		)
	}
}
