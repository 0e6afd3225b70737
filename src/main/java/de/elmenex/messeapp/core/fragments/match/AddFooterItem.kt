/*
 * Adds one footer entry, built by ListItemComposables.footer(), to a LazyColumn; each call adds
 * another footer, so two calls give two footers.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.foundation.lazy.LazyListScope
import selnorio.ListItemComposables

internal object AddFooterItem : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = addFooter(lazyColumn)
    private fun addFooter(lazyColumn: LazyListScope) = lazyColumn.run {
        item(content = ListItemComposables.footer())
    }
}
