/*
 * Shows a full-screen error state: a centered icon, a headline and a description over the surface
 * color, then a pill-shaped reload button that calls onClick when tapped, leaving what reloading
 * means to the caller.
 */
package userconsent.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.ResourceIds

@Composable
fun FailedToLoadPageContent(
    onClick: () -> Unit,
) {
    // Vertical centering keeps the whole stack in the middle of the screen, and fixed spacers set
    // the gaps at 25 dp, 5 dp and 50 dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally, // Center the column content horizontally
    ) {
        // contentDescription is null, so accessibility services treat the icon as decorative and
        // the two texts carry the message.
        Icon(
            painter = painterResource(id = DrawableIds.failedToLoadIcon),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(25.dp))
        Text(
            stringResource(ResourceIds.whoopsSomethingWentWrong),
            fontWeight = FontWeight.W400,
            style = MaterialTheme.typography.subtitle1,
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            stringResource(ResourceIds.whoopsSomethingWentWrongDesc),
            fontWeight = FontWeight.W400,
            style = MaterialTheme.typography.subtitle2,
        )
        Spacer(modifier = Modifier.height(50.dp))
        // padding comes before fillMaxWidth, so on a 360 dp wide screen the button is 304 dp wide;
        // clip precedes clickable and background, so the tap feedback and the fill both stay
        // inside the circle shape.
        Box(
            modifier = Modifier
                .padding(start = 28.dp, end = 28.dp)
                .fillMaxWidth()
                .height(45.dp)
                .clip(CircleShape)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    onClick()
                }
                .background(MaterialTheme.colors.secondary),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = stringResource(ResourceIds.reloadAction),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .align(Alignment.Center), // Center the text within its own Box
                color = MaterialTheme.colors.onSecondary,
                style = MaterialTheme.typography.subtitle1,
            )
        }
    }
}
