/*
 * Holds one lambda that, as an item of a lazy list, adds an 80 dp blank spacer.
 */
package profile.attributes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName", "RedundantVisibilityModifier")
object ComposableSingletonsEditUserProfileAttributesContent {

    /**
     * As an object-level value this is created once, so every caller shares the same lambda.
     */
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(
                modifier = Modifier
                    .height(80.dp)
            )
        }
}
