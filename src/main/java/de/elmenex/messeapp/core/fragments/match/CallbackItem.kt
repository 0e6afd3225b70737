/*
 * Shows a FailedToLoadCellItem in a lazy list row, and its retry action runs the stored callback.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CallbackItem(
    private val callback: () -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope) = FailedToLoadCellItem(onRetry = callback)
}
