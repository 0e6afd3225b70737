/*
 * Passes a text layout result's hasVisualOverflow flag to a Boolean callback and ignores the rest
 * of the result.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.ui.text.TextLayoutResult

internal class TextOverflowCallback(
    private val callback: (isVisualOverflowing: Boolean) -> Unit
) : (TextLayoutResult) -> Unit {
    override fun invoke(text: TextLayoutResult) = callback(text.hasVisualOverflow)
}
