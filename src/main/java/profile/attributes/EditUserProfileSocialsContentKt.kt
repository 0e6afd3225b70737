/*
 * Renders the socials page of profile editing as a scrolling list: a title row, then one input row
 * for each entry in fields, chosen by the entry's VisibilityRule subtype. Each row reads its text
 * from the matching nullable string parameter and reports edits through onUpdated as a
 * SocialsUpdated event, so the caller holds the values and must pass them back in. A non-null
 * scroll trigger animates the list to a field and then emits ConsumeScrollTrigger with the
 * trigger's page type. SocialMediaInput wraps the shared input field and picks a filled or empty
 * icon for it.
 */
package profile.attributes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfileField
import app.editprofile.VisibilityRule
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.input.SocialMediaInputField

/**
 * Stateless apart from the list position: every social value arrives as a parameter, and a null
 * value is shown as an empty field with the empty icon.
 */
@Composable
fun EditUserProfileSocialsContent(
    modifier: Modifier = Modifier,
    facebook: String? = null,
    twitter: String? = null,
    instagram: String? = null,
    xing: String? = null,
    linkedin: String? = null,
    youtube: String? = null,
    pinterest: String? = null,
    tiktok: String? = null,
    fields :List<ProfileField>,
    onUpdated: (ProfileEditEvent.SocialsUpdated) -> Unit,
    scrollToTrigger: EditUserProfileScrollToTrigger?,
    consumeScrollTrigger: (ProfileEditEvent.ConsumeScrollTrigger) -> Unit
) {

    
    // Remembered across recompositions so the scroll position survives value updates and can be
    // driven by the trigger effect below.
    val listState = rememberLazyListState()

    // Scroll handling
    LaunchedEffect(scrollToTrigger) {
        // The effect is keyed on the trigger, so it restarts whenever a new trigger object
        // arrives; a null trigger means nothing to scroll to.
        if (scrollToTrigger == null) return@LaunchedEffect
        // The title item sits at lazy index 0, so fields[i] is at index i + 1; for example,
        // targetIndex 2 scrolls to lazy index 3, the third field row.
        val targetIndex = scrollToTrigger.targetIndex + 1
        // Suspends until the animation ends, so the consume event below is sent only after the
        // scroll has finished.
        listState.animateScrollToItem(targetIndex)
        // If the trigger changes mid-scroll, the coroutine is cancelled before this line and the
        // old trigger is never consumed.
        consumeScrollTrigger(ProfileEditEvent.ConsumeScrollTrigger(scrollToTrigger.pageType))
    }

    // Layout order is title first, then one slot per field, then a closing item; the trigger index
    // arithmetic depends on that order.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
    ) {
        // This single header item is the one-slot offset applied to targetIndex.
        item {
            Text(
                text = stringResource(ResourceIds.socialMediaPlaceholder),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2
            )
        }

        // With key = null, rows are identified by position in fields, so reordering fields moves
        // state by index rather than by field.
        items(
            items = fields,
            key = null,
            contentType = { null },
            itemContent = { field ->
                when (val rule = field.rule) {
                    is VisibilityRule.Facebook -> {
                        // Each branch sets only its own platform's argument on SocialsUpdated. The
                        // field's isSelected flag drives the error styling, and the rule's
                        // isRequired drives the required marker.
                        SocialMediaInput(
                            labelRes = ResourceIds.facebookLabel,
                            value = facebook,
                            filledIconRes = DrawableIds.facebookIconFilled,
                            emptyIconRes = DrawableIds.facebookIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(facebook = it)) }
                        )
                    }

                    is VisibilityRule.Twitter -> {
                        // Same pattern as the Facebook row, bound to the twitter value and Twitter
                        // resources.
                        SocialMediaInput(
                            labelRes = ResourceIds.twitterLabel,
                            value = twitter,
                            filledIconRes = DrawableIds.twitterIconFilled,
                            emptyIconRes = DrawableIds.twitterIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(twitter = it)) }
                        )
                    }

                    is VisibilityRule.Instagram -> {
                        // Same pattern, bound to the instagram value and Instagram resources.
                        SocialMediaInput(
                            labelRes = ResourceIds.instagramLabel,
                            value = instagram,
                            filledIconRes = DrawableIds.instagramIconFilled,
                            emptyIconRes = DrawableIds.instagramIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(instagram = it)) }
                        )
                    }

                    is VisibilityRule.Xing ->  {
                        // Same pattern, bound to the xing value and Xing resources.
                        SocialMediaInput(
                            labelRes = ResourceIds.xingLabel,
                            value = xing,
                            filledIconRes = DrawableIds.xingIconFilled,
                            emptyIconRes = DrawableIds.xingIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(xing = it)) }
                        )
                    }

                    is VisibilityRule.LinkedIn -> {
                        // Same pattern, bound to the linkedin value and LinkedIn resources.
                        SocialMediaInput(
                            labelRes = ResourceIds.linkedinLabel,
                            value = linkedin,
                            filledIconRes = DrawableIds.linkedinIconFilled,
                            emptyIconRes = DrawableIds.linkedinIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(linkedin = it)) }
                        )
                    }

                    is VisibilityRule.Youtube ->  {
                        // Same pattern, bound to the youtube value and YouTube resources.
                        SocialMediaInput(
                            labelRes = ResourceIds.youtubeLabel,

                            value = youtube,
                            filledIconRes = DrawableIds.youtubeIconFilled,
                            emptyIconRes = DrawableIds.youtubeIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(youtube = it)) }
                        )
                    }

                    is VisibilityRule.Pinterest -> {
                        // Same pattern, bound to the pinterest value and Pinterest resources.
                        SocialMediaInput(
                            labelRes = ResourceIds.pinterestLabel,
                            value = pinterest,
                            filledIconRes = DrawableIds.pinterestIconFilled,
                            emptyIconRes = DrawableIds.pinterestIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(pinterest = it)) }
                        )
                    }

                    is VisibilityRule.Tiktok ->  {
                        // Same pattern, bound to the tiktok value and TikTok resources. Fields
                        // with any other rule fall to the else branch and draw nothing, but they
                        // still take a list slot, which keeps lazy indices aligned with positions
                        // in fields.
                        SocialMediaInput(
                            labelRes = ResourceIds.tiktokLabel,
                            value = tiktok,
                            filledIconRes = DrawableIds.tiktokIconFilled,
                            emptyIconRes = DrawableIds.tiktokIconEmpty,
                            isError = field.isSelected,
                            isRequired = rule.isRequired,
                            onValueChange = { onUpdated(ProfileEditEvent.SocialsUpdated(tiktok = it)) }
                        )
                    }

                    else -> Unit
                }

            }
        )

        item {
            
        }
    }
}

// Leading icon of a social media input field
@Composable
private fun SocialMediaIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    contentDescription: String
) {
    // The padding sets the icon 12dp in from the field's start edge and leaves 4dp before the
    // text.
    Image(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        modifier = modifier.padding(start = 12.dp, end = 4.dp)
    )
}

// Input for one social media link; the icon shows whether a value has been entered
@Composable
private fun SocialMediaInput(
    labelRes: Int,
    value: String?,
    filledIconRes: Int,
    emptyIconRes: Int,
    isError:Boolean,
    isRequired:Boolean,
    onValueChange: (String) -> Unit
) {
    // The label string also serves as the icon's content description. hasValue treats null, empty
    // and whitespace-only text alike, so a value of "  " still shows the empty icon.
    SocialMediaInputField(
        value = value,
        label = stringResource(labelRes),
        placeholder = stringResource(ResourceIds.socialMediaPlaceholder),
        required = isRequired,
        isError = isError,
        leadingIcon = {
            val hasValue = value != null && value.isNotBlank()
            SocialMediaIcon(
                iconRes = if (hasValue) filledIconRes else emptyIconRes,
                contentDescription = stringResource(labelRes)
            )
        },
        onValueChange = onValueChange
    )
}
