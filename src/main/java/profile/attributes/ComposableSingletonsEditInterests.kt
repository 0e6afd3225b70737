/*
 * Keeps composable lambdas as fields of a singleton, so each is built once and reused on every
 * read. One is an 80 dp lazy-list spacer item, and the other calls EditUserProfileInterestsContent
 * with fixed sample data. @JvmField exposes them to Java as static fields with no getters.
 */
package profile.attributes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editprofile.Interest

/**
 * Object initialization runs once, so every read of a field returns the same lambda instance.
 */
@Suppress("unused")
internal object ComposableSingletonsEditInterests {

    /**
     * The LazyItemScope receiver lets this lambda serve as an item body in a lazy list, where it
     * draws only an empty 80 dp Spacer.
     */
    @JvmField
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    /**
     * Sample state: four interests with only id "1" selected against a minimum of 2, the header
     * marked, and callbacks that do nothing.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = {
        EditUserProfileInterestsContent(
            interests = listOf(
                Interest(
                    id = "1",
                    name = "Programming in Kotlin"
                ),
                Interest(
                    id = "2",
                    name = "Programming in Java"
                ),
                Interest(
                    id = "3",
                    name = "Programming in Opal"
                ),
                Interest(
                    id = "4",
                    name = "Programming with someone who will implement all your great ideas"
                )
            ),
            selectedInterestIds = setOf("1"),
            selectedCount = 2,
            isHeaderSelected = true,
            onClickInterest = { },
            scrollToTrigger = null,
            consumeScrollTrigger = { },
        )
    }
}
