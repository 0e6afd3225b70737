/*
 * Holds one reusable lazy-list item that draws nothing but an empty gap 80 dp tall.
 */
package app.debug.notifications

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DebugFilterLogSingletons {

    /**
     * Kept as a val on the object, so every caller shares this one lambda.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }

}
