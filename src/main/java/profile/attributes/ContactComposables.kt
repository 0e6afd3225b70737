/*
 * Provides composable lambdas for the contact form: two vertical gaps usable directly as lazy-list
 * item content, and a sample form filled with fixed contact text.
 */
package profile.attributes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ContactComposables {
    /**
     * Top spacing item of the list.
     */
    val topSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(modifier = Modifier.height(24.dp))
    }

    /**
     * Bottom spacing item of the list.
     */
    val bottomSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(modifier = Modifier.height(80.dp))
    }

    val formPreview: @Composable () -> Unit = @Composable {
        // The field list is empty, the scroll target is null and every callback is a no-op. The
        // form therefore gets only the fixed phone, address and country values, and it discards
        // any events it reports.
        EditUserProfileContactContent(
            phone = "+12024561111",
            fields = emptyList(),
            onLanguagesClicked = { },
            onUpdated = { },
            onCountryClicked = { },
            address = "1600 Pennsylvania Avenue NW",
            areaCode = "DC 20500",
            city = "Washington",
            country = "us",
            scrollTo = null,
            consumeScrollTrigger = { }
        )
    }
}
