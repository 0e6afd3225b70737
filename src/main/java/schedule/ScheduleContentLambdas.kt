/*
 * Supplies fixed composable lambdas for a lazy schedule list. Each header lambda resolves a
 * different string resource and hands it to sectionHeaderContent, and the others draw a blank
 * spacer or the add glyph. Every lambda val only delegates to a function in its nested object.
 * Because the vals live in an object, each lambda is built once and the same reference is returned
 * on every access.
 */
package schedule

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ResourceIds

// Composable lambdas shared by the schedule list: section headers, bottom spacer and the add icon.
object ScheduleContentLambdas {

    val stickyHeaderLambda1: @Composable (LazyItemScope) -> Unit = {
        StickyHeaderLambda1.showHeaderText(it)
    }
    object StickyHeaderLambda1 {
        @Composable
        fun showHeaderText(stickyHeader: LazyItemScope) {
            // stringResource resolves against the current composition's resources, so the title
            // follows configuration changes such as locale on recomposition.
            val string = stringResource(ResourceIds.firstSectionTitle)
            sectionHeaderContent(string)
        }
    }

    val stickyHeaderLambda2: @Composable (LazyItemScope) -> Unit = {
        StickyHeaderLambda2.showHeaderText(it)
    }
    object StickyHeaderLambda2 {
        @Composable
        fun showHeaderText(stickyHeader: LazyItemScope) {
            val string = stringResource(ResourceIds.secondSectionTitle)
            sectionHeaderContent(string)
        }
    }

    val stickyHeaderLambda3: @Composable (LazyItemScope) -> Unit = {
        StickyHeaderLambda3.showHeaderText(it)
    }
    object StickyHeaderLambda3 {
        @Composable
        fun showHeaderText(stickyHeader: LazyItemScope) {
            val string = stringResource(ResourceIds.thirdSectionTitle)
            sectionHeaderContent(string)
        }
    }

    val spacerLambda: @Composable (LazyItemScope) -> Unit = {
        SpacerLambda.showSpacer(it)
    }
    object SpacerLambda {
        @Composable
        fun showSpacer(item: LazyItemScope) {
            // Adds 50 dp of empty height, so the pixel height scales with screen density.
            Spacer(
                modifier = Modifier.height(50.dp)
            )
        }
    }

    val addIconLambda: @Composable () -> Unit = {
        AddIconLambda.showAddIcon()
    }
    object AddIconLambda {
        @Composable
        fun showAddIcon() {
            // A null contentDescription gives the icon no spoken label. The tint comes from the
            // MaterialTheme in scope at the call site.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = MaterialTheme.colors.onSecondary
            )
        }
    }

}
