/*
 * Shows a full-width round register button for one entity, and its label, colour and enabled state
 * follow two flags held across recompositions. On every resume, and after a successful click, the
 * backend is asked whether the user is in the entity's contacts. That answer sets the registered
 * flag. The button stays disabled while a request runs or once the user is registered. A click
 * always marks the entity as a favourite first. It then either opens account activation for a user
 * who is not logged in, or registers interest and checks again.
 */
package app.sections4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import de.elmenex.messeapp.core.tools.AppUtils
import app.res.ResourceIds
import match.backend.BackendHelper
import kotlinx.coroutines.launch

@Composable
fun RegisterInterestSectionContent(
    entityId:String,
    displayAccountActivationPage: () -> Unit,
    setFavorite: () -> Unit
) {
    // true while a backend request is running; shows the progress indicator
    val isButtonPressed = remember { mutableStateOf(true)}
    // Holds the result of the last contacts check. When true the button is grey, disabled and
    // shows the registered label.
    val isRegistered = remember { mutableStateOf(false)}
    // Grey marks the registered state; otherwise the theme's secondary colour is used.
    val btnColor: Color = if(isRegistered.value) Color.Gray else MaterialTheme.colors.secondary
    val coroutineScope = rememberCoroutineScope()
    // Because the pressed flag starts true, the button shows a spinner and stays disabled until
    // this check finishes. The check repeats on each resume, so the status refreshes when the user
    // comes back from the activation page.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        coroutineScope.launch {
            isButtonPressed.value = true
            val res = BackendHelper.isUserInContacts(entityId )
            isRegistered.value = res
            isButtonPressed.value = false
        }
    }
    Column(horizontalAlignment = Alignment.Start) {
        // setFavorite runs on every click before the login check, so it also runs when the user is
        // sent to account activation.
        Button(
            onClick = {
                setFavorite()
                if (!BackendHelper.isLoggedInStored()) {
                    displayAccountActivationPage()
                }else{
                    // Reads the contacts state back after registering rather than assuming
                    // success. The button only turns grey once the backend reports the user as a
                    // contact.
                    coroutineScope.launch {
                        isButtonPressed.value=true
                        BackendHelper.registerInterest(entityId)
                        val res = BackendHelper.isUserInContacts(entityId)
                        isRegistered.value = res
                        isButtonPressed.value = false
                    }
                }
            },
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth(),
            enabled = !isButtonPressed.value && !isRegistered.value,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = btnColor
            )
        ) {

            // While a request runs, a 28 dp spinner takes the place of the label.
            if (isButtonPressed.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                )
            } else {
                Text(
                    text = if (isRegistered.value) AppUtils.getResourceString(ResourceIds.registeredButtonLabel ) else AppUtils.getResourceString(ResourceIds.registerButtonLabel ),
                    modifier = Modifier.padding(2.dp),
                    style = MaterialTheme.typography.h6.copy(
                        fontSize = 18.sp,
                        color = Color.White
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
