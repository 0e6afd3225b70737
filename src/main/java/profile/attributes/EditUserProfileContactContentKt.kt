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
import app.editprofile.EditUserProfileEvent.ConsumeScrollTrigger
import app.editprofile.EditUserProfileEvent.ContactDataUpdated
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.ProfileField
import app.editprofile.ProfileFieldRule.PreferredLanguages
import app.editprofile.ProfileFieldRule.Phone
import app.editprofile.ProfileFieldRule.Street
import app.editprofile.ProfileFieldRule.AreaCode
import app.editprofile.ProfileFieldRule.City
import app.editprofile.ProfileFieldRule.Country
import app.extensions.displayCountry
import app.extensions.displayLanguage
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.input.LabeledPickValueButton
import app.ui.input.SocialMediaInputField

/**
 * Renders one row per entry in fields, in list order, between a top and a bottom spacer. The
 * current values come in as separate parameters.
 */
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

    val lazyListState = rememberLazyListState()

    // Keyed on the trigger, so each new trigger restarts the effect. A null trigger, including the
    // one left after consuming, does nothing.
    LaunchedEffect(scrollTo) {
        if (scrollTo == null) {
            return@LaunchedEffect
        }

        // index 0 is the top spacer item, so the field rows start at 1
        lazyListState.animateScrollToItem(scrollTo.targetIndex + 1)
        // This runs only after the scroll animation finishes. If a newer trigger arrives
        // mid-scroll, the effect is cancelled and the older trigger is never consumed here.
        consumeScrollTrigger(ConsumeScrollTrigger(scrollTo.pageType))
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyListState
    ) {
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }

        items(fields.size) { index ->
            val field = fields[index]
            when (field.rule) {
                is PreferredLanguages -> {
                    val max = field.rule.flag.maxCount
                    // The max-count suffix is added only when the limit is 2 or more. A limit of
                    // 1, 0 or a negative value leaves the plain label. For example, a limit of 3
                    // appends a space and the format string filled with 3.
                    val label = stringResource(id = ResourceIds.languagesLabel) + when (max) {
                        in 2..Int.MAX_VALUE -> " " + stringResource(id = ResourceIds.maxSelectionFormat, max)
                        else -> ""
                    }
                    // An empty language list shows an empty string, not a null value.
                    LabeledPickValueButton(
                        label = label,
                        hint = stringResource(id = ResourceIds.languagesHint),
                        value = languages.joinToString(", ") { it.displayLanguage() },
                        placeholderDrawableId = DrawableIds.languagesIcon,
                        isRequired = field.rule.isRequired(),
                        isEnabled = field.isEnabled(),
                        onClick = onLanguagesClicked
                    )
                }
                is Phone -> {
                    // The placeholder comes from the field's visibility, and there is none when
                    // visibility or its text id is null.
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.phoneLabel),
                        hint = stringResource(id = ResourceIds.phoneHint),
                        initialValue = phone,
                        placeholder = field.visibility?.uiTextResId?.let { stringResource(id = it) },
                        isRequired = field.rule.isRequired(),
                        isEnabled = field.isEnabled(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        onValueChanged = { onUpdated(ContactDataUpdated(phone = it)) }
                    )
                }
                is Street -> {
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.streetLabel),
                        hint = stringResource(id = ResourceIds.streetHint),
                        initialValue = address,
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        isRequired = field.rule.isRequired(),
                        isEnabled = field.isEnabled(),
                        onValueChanged = { onUpdated(ContactDataUpdated(address = it)) }
                    )
                }
                is City -> {
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.cityLabel),
                        hint = stringResource(id = ResourceIds.cityHint),
                        initialValue = city,
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        isRequired = field.rule.isRequired(),
                        isEnabled = field.isEnabled(),
                        onValueChanged = { onUpdated(ContactDataUpdated(city = it)) }
                    )
                }
                is AreaCode -> {
                    SocialMediaInputField(
                        label = stringResource(id = ResourceIds.areaCodeLabel),
                        hint = stringResource(id = ResourceIds.areaCodeHint),
                        initialValue = areaCode,
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        isRequired = field.rule.isRequired(),
                        isEnabled = field.isEnabled(),
                        onValueChanged = { onUpdated(ContactDataUpdated(areaCode = it)) }
                    )
                }
                is Country -> {
                    // A null country passes a null value, so the button shows its placeholder
                    // text.
                    LabeledPickValueButton(
                        label = stringResource(id = ResourceIds.countryLabel),
                        hint = stringResource(id = ResourceIds.countryHint),
                        value = country?.displayCountry(),
                        placeholder = stringResource(id = ResourceIds.inputPlaceholder),
                        placeholderDrawableId = DrawableIds.countryIcon,
                        isRequired = field.rule.isRequired(),
                        isEnabled = field.isEnabled(),
                        onClick = onCountryClicked
                    )
                }
                else -> {
                }
            }
        }

        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
