package app.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FilterChip
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A chip showing the name of [chip], checked while the chip is selected.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChipButton(modifier: Modifier = Modifier, chip: ChipData, onClick: () -> Unit) {
    FilterChip(
        selected = chip.isSelected,
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(text = chip.name)
    }
}
