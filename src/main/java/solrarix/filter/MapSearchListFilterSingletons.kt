/*
 * Holds three vertical spacers of 8, 16 and 60 dp as composable lambdas with a LazyItemScope
 * receiver, created once in this object so every use shares the same instance.
 */
package solrarix.filter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object MapSearchListFilterSingletons {

    /**
     * Being LazyItemScope extensions, these lambdas fit as item content in a lazy list.
     */
    val spacer8Lambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    val spacer16Lambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    val spacer60Lambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(60.dp))
    }
}
