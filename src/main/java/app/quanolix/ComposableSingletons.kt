/*
 * Holds four lazy-list item lambdas, each drawing a fixed-width horizontal Spacer. As object
 * properties, each one is built once and reused across compositions.
 */
package app.quanolix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    /**
     * A 16dp gap, the same as lambda3.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(16.dp))
    }

    /**
     * An 8dp gap, the same as lambda4.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(8.dp))
    }

    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(16.dp))
    }

    val lambda4: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(8.dp))
    }
}
