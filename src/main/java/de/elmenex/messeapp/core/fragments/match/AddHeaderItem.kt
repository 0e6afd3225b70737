/*
 * Adds one header entry, built by ListItemComposables.header(), to a LazyColumn; each call adds
 * another header, so two calls give two headers.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.foundation.lazy.LazyListScope
import selnorio.ListItemComposables

internal object AddHeaderItem : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = addHeader(lazyColumn)
    private fun addHeader(lazyColumn: LazyListScope) = lazyColumn.run {
        item(content = ListItemComposables.header())
    }
}
