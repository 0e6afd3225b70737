/*
 * Renders a scrollable debug screen with two optional sections: tappable navigation rows and
 * labelled toggle switches. DebugMenuGeneralContent builds one row per item through the two
 * private row composables, and each row is followed by a divider. Switch state is not kept here.
 * The caller supplies checked in each SwitchButtonItem and receives the tapped item through
 * onSwitchClicked, so it must pass updated items for a switch to change.
 */
package app.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.TitleText
import debugmenu2.NavigationButtonItem
import debugmenu2.SwitchButtonItem

@Composable
fun DebugMenuGeneralContent(
    navigationItems: List<NavigationButtonItem>? = emptyList(),
    switchItems: List<SwitchButtonItem>? = emptyList(),
    onSwitchClicked: (SwitchButtonItem) -> Unit,
) {
    Column(modifier = Modifier.verticalScroll(state = rememberScrollState())) {
        // A null list and an empty list both skip the whole section, including its title.
        navigationItems?.let {
            if (navigationItems.isNotEmpty()) {
                TitleText("Navigation")
                navigationItems.forEach {
                    NavigationButton(title = it.title, onClick = it.onClick)
                }
            }
        }


        switchItems?.let {
            if (switchItems.isNotEmpty()) {
                TitleText("Toggles")
                switchItems.forEach {
                    // The whole item is passed back rather than a new Boolean, so the caller
                    // decides the next checked value.
                    SwitchButton(title = it.item.title, checked = it.checked) { onSwitchClicked(it) }
                }
            }
        }
    }
}

@Composable
private fun NavigationButton(modifier: Modifier = Modifier, title: String = "", onClick: () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp)
        ) {
            Text(title)
        }
    }
    Divider()
}

@Composable
private fun SwitchButton(modifier: Modifier = Modifier, title: String = "", checked: Boolean, onClick: () -> Unit) {
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween
        ) {

            Text(title)

            // The new value from onCheckedChange is dropped. Only the switch itself is tappable,
            // not the rest of the row.
            Switch(checked = checked, onCheckedChange = {
                onClick()
            })
        }
    }

    Divider()
}
