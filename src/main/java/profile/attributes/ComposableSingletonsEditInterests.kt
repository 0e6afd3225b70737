package profile.attributes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editprofile.Interest

@Suppress("unused")
internal object ComposableSingletonsEditInterests {

    @JvmField
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    /**
     * Sample state: four selected interests against maxSelection = 2, only id "1" in
     * visibilityRules, isSaving on, onBack null, and callbacks that do nothing.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = {
        EditUserProfileInterestsContent(
            selectedInterests = listOf(
                Interest(
                    id = "1",
                    interestName = "Programming in Kotlin"
                ),
                Interest(
                    id = "2",
                    interestName = "Programming in Java"
                ),
                Interest(
                    id = "3",
                    interestName = "Programming in Opal"
                ),
                Interest(
                    id = "4",
                    interestName = "Programming with someone who will implement all your great ideas"
                )
            ),
            visibilityRules = setOf("1"),
            maxSelection = 2,
            isSaving = true,
            onAddInterest = { },
            onBack = null,
            onRemoveInterest = { },
        )
    }
}
