/*
 * Holds two composable lazy-list item lambdas, each drawing a 12 dp wide spacer, kept as object
 * fields so every use shares the same instances.
 */
package app.sections4

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object BadgesContentSingletons {
    val firstSpacerLambda: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.width(12.dp)) }
    val secondSpacerLambda:  @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.width(12.dp)) }
}
