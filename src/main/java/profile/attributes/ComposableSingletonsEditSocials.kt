/*
 * Holds three composable lambdas in a singleton, each created once and shared on every read. Two
 * are LazyItemScope spacer items of 24 dp and 80 dp, and the third calls
 * EditUserProfileSocialsContent with fixed sample data. @JvmField makes each one a static field
 * for Java callers.
 */
package profile.attributes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editprofile.ProfileField
import app.editprofile.VisibilityRule

@Suppress("unused")
internal object ComposableSingletonsEditSocials {

    /**
     * Lazy-list item body holding a 24 dp empty Spacer; it is a separate field from lambda2
     * because the two heights differ.
     */
    @JvmField
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    /**
     * This is the same 80 dp spacer as lambda1 in the interests singleton, but it is kept as its
     * own instance in this object.
     */
    @JvmField
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    /**
     * Sample state with one ProfileField per social network, eight in all; only facebook has a
     * value, and the callbacks do nothing.
     */
    @JvmField
    val lambda3: @Composable () -> Unit = {
        EditUserProfileSocialsContent(
            facebook = "Facebook",
            fields = listOf(
                VisibilityRule.Facebook(),
                VisibilityRule.Twitter(),
                VisibilityRule.Instagram(),
                VisibilityRule.Xing(),
                VisibilityRule.LinkedIn(),
                VisibilityRule.Youtube(),
                VisibilityRule.Pinterest(),
                VisibilityRule.Tiktok(),
            ).map { ProfileField(it) },
            onUpdated = { },
            scrollToTrigger = null,
            consumeScrollTrigger = { }
        )
    }
}
