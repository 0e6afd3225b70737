/*
 * Keeps three composable lambdas as properties of one object, so each is built once and the same
 * instance is passed wherever it is used. Two of them add an 8 dp full-width gap as a lazy list
 * item, and one draws the centered availability button label inside a row.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.ResourceIds

internal object ComposableSingletons {
    val spacerItemLambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp))
    }

    val spacerItemLambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp))
    }

    /**
     * The label copies body1 typography with only its color replaced by the theme's onSecondary,
     * and wrapContentWidth keeps the text at its own measured width within the row.
     */
    val buttonTextLambda3: @Composable RowScope.() -> Unit = {
        Text(modifier = Modifier.wrapContentWidth(), text = stringResource(id = ResourceIds.availability_button_text),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSecondary),
        )
    }
}
