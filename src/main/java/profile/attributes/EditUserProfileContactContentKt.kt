/*
 * Renders the contact section of a profile editor as a lazy, scrollable column that draws one row
 * per entry in fields and picks each row's widget from the field's visibility rule. Phone, street,
 * city and area code are text inputs, while languages and country are buttons that hand control to
 * picker callbacks supplied by the caller. Each text edit is sent through onUpdated as a
 * ContactDataUpdated with only that one named argument set. The screen keeps none of these values
 * itself and shows whatever the caller passes back in. A non-null scroll trigger animates the list
 * to its target row and then asks the caller to consume it.
 */
package profile.attributes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.editprofile.ProfileEditEvent.ConsumeScrollTrigger
import app.editprofile.ProfileEditEvent.ContactDataUpdated
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.ProfileField
import app.editprofile.VisibilityRule.PreferredLanguages
import app.editprofile.VisibilityRule.Phone
import app.editprofile.VisibilityRule.Street
import app.editprofile.VisibilityRule.AreaCode
import app.editprofile.VisibilityRule.City
import app.editprofile.VisibilityRule.Country
import app.extensions.displayCountry
import app.extensions.displayLanguage
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.input.LabeledPickValueButton
import app.ui.input.SocialMediaInputField
import de.elmenex.messeapp.core.match.data.UserProfile

@Composable
fun EditUserProfileContactContent(
    modifier: Modifier = Modifier,
    phone: String? = null,
    languages: List<String> = emptyList(),
    address: String? = null,
    areaCode: String? = null,
    city: String? = null,
    country: String? = null,
    fields: List<ProfileField>,
    onLanguagesClicked: () -> Unit,
    onCountryClicked: () -> Unit,
    onUpdated: (ContactDataUpdated) -> Unit,
    scrollTo: EditUserProfileScrollToTrigger?,
    consumeScrollTrigger: (ConsumeScrollTrigger) -> Unit
) {

    // The list state is remembered across recompositions, so the scroll position survives them and
    // the trigger effect below can drive it.
    val lazyListState = rememberLazyListState()

    // Because the effect is keyed on scrollTo, it restarts whenever a different trigger arrives
    // and cancels any animation still running for the old one; a null trigger does nothing.
    LaunchedEffect(scrollTo) {
        if (scrollTo == null) {
            return@LaunchedEffect
        }

        // index 0 is the top spacer item, so the field rows start at 1
        lazyListState.animateScrollToItem(scrollTo.targetIndex + 1)
        // This runs only after animateScrollToItem returns, so it is skipped if the animation is
        // cancelled. Passing the page type back lets the caller clear the trigger, and once it is
        // null the effect restarts and returns at once.
        consumeScrollTrigger(ConsumeScrollTrigger(scrollTo.pageType))
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyListState
    ) {
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Rows follow the order of fields, so a trigger with targetIndex 2 scrolls to item 3,
        // which is the third field row. A rule with no matching branch draws nothing but still
        // takes an index, which keeps targetIndex aligned with fields.
        items(fields.size) { index ->
            val field = fields[index]
            // Every branch takes its required flag from the field's rule and passes
            // field.isSelected as the error flag, so a selected field is drawn in its error state.
            when (field.rule) {
                is PreferredLanguages -> {
                    val max = UserProfile.limits.languages
                    // The max-selection suffix is added only when the limit is 2 or more. For
                    // example, a limit of 3 gives the label, a space, then the format string
                    // filled with 3, while a limit of 1, zero or a negative value leaves the plain
                    // label.
                    val label = stringResource(id = ResourceIds.languagesLabel) + when (max) {
                        in 2..Int.MAX_VALUE -> " " + stringResource(id = ResourceIds.maxSelectionFormat, max)
                        else -> ""
                    }
                    // Each language code is shown through displayLanguage, and the results are
                    // joined with ", ", so an empty list gives an empty value. The selection
                    // itself is made outside this screen via onLanguagesClicked.
                    LabeledPickValueButton(
                        label = label,
                        supportingText = stringResource(id = ResourceIds.languagesHint),
                        value = languages.joinToString(", ") { it.displayLanguage() },
                        iconRes = DrawableIds.languagesIcon,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onClick = onLanguagesClicked
                    )
                }
                is Phone -> {
                    // Unlike the other text fields, the phone placeholder comes from the field's
                    // visibility text resource. It is null when visibility or its resource id is
                    // null.
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.phoneLabel),
                        supportingText = stringResource(id = ResourceIds.phoneHint),
                        value = phone,
                        placeholder = field.visibility?.uiTextResId?.let { stringResource(id = it) },
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        onValueChange = { onUpdated(ContactDataUpdated(phone = it)) }
                    )
                }
                is Street -> {
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.streetLabel),
                        supportingText = stringResource(id = ResourceIds.streetHint),
                        value = address,
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange = { onUpdated(ContactDataUpdated(address = it)) }
                    )
                }
                is City -> {
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.cityLabel),
                        supportingText = stringResource(id = ResourceIds.cityHint),
                        value = city,
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange = { onUpdated(ContactDataUpdated(city = it)) }
                    )
                }
                is AreaCode -> {
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.areaCodeLabel),
                        supportingText = stringResource(id = ResourceIds.areaCodeHint),
                        value = areaCode,
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange = { onUpdated(ContactDataUpdated(areaCode = it)) }
                    )
                }
                is Country -> {
                    // The stored country is shown through displayCountry, and a null country
                    // passes null as the value.
                    LabeledPickValueButton(
                        label = stringResource(id = ResourceIds.countryLabel),
                        supportingText = stringResource(id = ResourceIds.countryHint),
                        value = country?.displayCountry(),
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        iconRes = DrawableIds.countryIcon,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onClick = onCountryClicked
                    )
                }
                else -> {
                }
            }
        }

        // A matching 16 dp spacer closes the list, mirroring the top spacer at index 0.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
