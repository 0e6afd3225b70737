/*
 * Composable list of debug menu pages in a LazyColumn, each shown as a full-width clickable row
 * with an optional icon and a title, with a divider after each row.
 */
package app.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import debugmenu2.PageButtonItem

/**
 * The registered pages, one row each; tapping a row opens its page. A null list shows nothing.
 */
@Composable
fun PagesTab(pages: List<PageButtonItem>?) {
    LazyColumn {
        items(pages.orEmpty()) { page ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { page.onClick() }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without an icon resource id, the row starts directly with the title. With one, a
                // 24dp decorative icon with no content description and a 16dp gap come first.
                page.iconResId?.let {
                    Image(painter = painterResource(id = it), contentDescription = null, modifier = Modifier.size(24.dp))
                    Spacer(Modifier.width(16.dp))
                }
                Text(page.title)
            }
            // The divider is emitted inside each item, so one also follows the last row.
            Divider()
        }
    }
}
