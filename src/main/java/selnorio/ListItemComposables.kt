/*
 * Each function returns a new composable lambda for a LazyColumn item slot: a 16dp spacer above
 * the list and an 80dp spacer below it.
 */
package selnorio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The spacer rows that open and close the match request list.
 */
object ListItemComposables {
    fun header(): @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    fun footer(): @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}
