/*
 * Debug screen that shows the inbound notification filter state and lets the user edit two of its
 * values. While params is null it shows only a loading spinner. Once params is loaded, read-only
 * fields show the last send time, the latest template updatedAt, today's count and the used
 * template ids. Two pick buttons set local flags that open a numeric InputDialog for the daily
 * limit or the minimum interval. The dialog hands its raw text to the matching callback, and the
 * caller does any parsing.
 */
package app.debug.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.input.LabeledPickValueButton
import app.ui.input.SocialMediaInputField
import debug.geofence.InboundParams

@Composable
fun DebugInboundFilterContent(
    params: InboundParams?,
    onNotificationLimitInputChanged: (String) -> Unit,
    onMinIntervalInputChanged: (String) -> Unit,
) {
    // Both flags are remembered before the early return, so the same remember calls run in the
    // same order whether params is loaded or not.
    var isLimitVisible by remember { mutableStateOf(false) }
    var isIntervalVisible by remember { mutableStateOf(false) }

    // When params is not loaded yet, only the centered spinner is drawn and the form below is
    // skipped.
    if (params == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
        return
    }

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(16.dp))
        // The empty onValueChange makes these fields display-only, so anything typed is dropped on
        // the next recomposition.
        SocialMediaInputField(
            label = "Last Notification Sent".uppercase(),
            value = params.lastSentTimestamp,
            onValueChange = {},
        )
        SocialMediaInputField(
            label = "MOST RECENT TEMPLATE updatedAt VALUE",
            value = params.latestUpdatedAtTime,
            onValueChange = {},
        )
        SocialMediaInputField(
            label = "Notification Count Today".uppercase(),
            value = params.count.toString(),
            onValueChange = {},
        )
        LabeledPickValueButton(
            label = "Daily Notification Limit".uppercase(),
            value =  params.limit.toString(),
            onClick = { isLimitVisible = true }
        )
        // The interval is treated as seconds, matching the dialog title below. For example, 45
        // gives "45s" and 60 gives "1m 0s".
        LabeledPickValueButton(
            label = "Min Notification Interval".uppercase(),
            // e.g. "2m 5s"; the minutes part is left out when it is zero
            value = listOfNotNull(
                (params.interval / 60).takeIf { it > 0 }?.let { "${it}m" },
                "${params.interval % 60}s"
            ).joinToString(" "),
            onClick = { isIntervalVisible = true }
        )

        // An empty id list joins to "", which is blank, so "–" is shown and the label reads "(0)".
        SocialMediaInputField(
            label = "Used Templates (${params.usedTemplateIds.size})".uppercase(),
            value = params.usedTemplateIds.joinToString().takeIf { it.isNotBlank() } ?: "–",
            singleLine = false,
            onValueChange = {},
        )
        Spacer(Modifier.height(40.dp))

        // The dialog stays up while the flag is true. onSubmit clears the flag first and then
        // forwards the text unparsed.
        if (isLimitVisible) {
            // The prefill comes from params at the moment the dialog opens.
            InputDialog(
                title = "Change limit",
                initialValue = params.limit.toString(),
                onSubmit = {
                    isLimitVisible = false
                    onNotificationLimitInputChanged(it)
                }
            )
        }
        if (isIntervalVisible) {
            InputDialog(
                title = "Change interval (in seconds)",
                initialValue = params.interval.toString(),
                onSubmit = {
                    isIntervalVisible = false
                    onMinIntervalInputChanged(it)
                }
            )
        }
    }
}

/**
 * Every way out of the dialog calls onSubmit, so the caller always hides it. Cancel passes
 * initialValue back, while Submit and dismissal (tapping outside or back) pass the edited text. As
 * a result, the caller receives a value on every close, even an unchanged one.
 */
@Composable
private fun InputDialog(
    title: String,
    initialValue: String,
    onSubmit: (String) -> Unit,
) {
    // The text is remembered only while the dialog is composed. Because the caller removes the
    // dialog when it closes, each reopening starts again from initialValue.
    var inputText by remember { mutableStateOf(initialValue) }
    AlertDialog(
        onDismissRequest = { onSubmit(inputText) },
        buttons = {
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp)
                    .fillMaxWidth()
            ) {
                Button(
                    onClick = { onSubmit(initialValue) },
                    modifier = Modifier.align(Alignment.CenterStart)
                ) { Text("Cancel") }
                Button(
                    onClick = { onSubmit(inputText) },
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) { Text("Submit") }
            }
        },
        title = { Text(text = title) },
        text = {
            Column {
                // KeyboardType.Number only selects the soft keyboard and does not filter input, so
                // non-digit text can still reach onSubmit.
                OutlinedTextField(
                    value = inputText,
                    onValueChange = { inputText = it },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                    )
                )
                Text("(The value will be reset to it's default, once the app is restarted.)")
            }
        }
    )
}
