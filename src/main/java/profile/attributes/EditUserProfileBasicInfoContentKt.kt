/*
 * Renders the basic-info step of profile editing as one scrolling column: a top spacer, one row
 * per ProfileField chosen by its VisibilityRule, and a bottom spacer. Text edits are not kept
 * here; each keystroke goes up through onTextInputUpdated, and the caller passes the new value
 * back in. A non-null scroll trigger scrolls the list to a field and is then handed back through
 * consumeScrollTrigger. ProfileLogo draws the avatar, shows a preview overlay until the image
 * loads, and adds a small edit badge that calls onProfileIconClicked.
 */
package profile.attributes

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfileField
import app.editprofile.VisibilityRule
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.input.SocialMediaInputField

/**
 * Only the values are parameters, so every input field shows whatever the caller last passed in.
 * Each edit sends a BasicDataUpdated with just one named argument set, such as firstName, and the
 * caller merges it. The field's isSelected flag is what marks a row as an error.
 */
@Composable
fun EditUserProfileBasicInfoContent(
    modifier: Modifier = Modifier,
    logoUrl: String? = null,
    headerText: String? = null,
    firstName: String? = null,
    lastName: String? = null,
    position: String? = null,
    company: String? = null,
    infoText: String? = null,
    fields: List<ProfileField>,
    onProfileIconClicked: () -> Unit,
    onTextInputUpdated: (ProfileEditEvent.BasicDataUpdated) -> Unit,
    scrollToTrigger: EditUserProfileScrollToTrigger?,
    consumeScrollTrigger: (ProfileEditEvent.ConsumeScrollTrigger) -> Unit
) {
    // LazyColumnのスクロール状態をここに保持（またはRemember）
    val listState = rememberLazyListState()

    // Keyed on the trigger, so the effect restarts whenever a new trigger object arrives. If the
    // trigger changes during the animation, the running coroutine is cancelled, and that earlier
    // trigger is never consumed.
    LaunchedEffect(scrollToTrigger) {
        // A null trigger means there is nothing to scroll to, so no scroll and no consume take
        // place.
        val trigger = scrollToTrigger ?: return@LaunchedEffect

        // ターゲットのアイテムインデックスにスクロール。
        listState.animateScrollToItem(trigger.targetIndex + 1) // +1はTopSpacerの要素分

        // スクロールを終えたのでトリガーを消費
        consumeScrollTrigger(ProfileEditEvent.ConsumeScrollTrigger(trigger.pageType))
    }

    // The index math in the scroll effect depends on this layout: item 0 is the top spacer, and
    // fields[i] sits at list item i + 1. For example, targetIndex 2 scrolls to item 3.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state=listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item(content = BasicInfoComposables.topSpacer)
        // Each field takes one list item, even the rules that draw nothing. This keeps a field's
        // list position equal to its index in fields plus one.
        items(fields) { field ->
            when(field.rule){
                // AlwaysRequired is drawn as the first-name input.
                VisibilityRule.AlwaysRequired -> {
                    val description = stringResource(ResourceIds.firstNameDescription)
                    val title = stringResource(ResourceIds.firstNameTitle)
                    SocialMediaInputField(
                        value = firstName,
                        supportingText = description,
                        label = title,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange ={onTextInputUpdated(
                            ProfileEditEvent.BasicDataUpdated(firstName = it)
                        )},
                    )
                }
                // AlwaysRequiredOther is drawn as the last-name input.
                VisibilityRule.AlwaysRequiredOther -> {
                    val description = stringResource(ResourceIds.lastNameDescription)
                    val title = stringResource(ResourceIds.lastNameTitle)
                    SocialMediaInputField(
                        value = lastName,
                        supportingText = description,
                        label = title,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange ={onTextInputUpdated(
                            ProfileEditEvent.BasicDataUpdated(lastName = it)
                        )},
                    )
                }
                // AlwaysOptional is not a text input. It draws the avatar header: a 100dp logo,
                // optional helper text, and a 32dp gap.
                VisibilityRule.AlwaysOptional -> {
                    ProfileLogo(
                        modifier = Modifier.size(100.dp),
                        logoUrl = logoUrl,
                        onClick = onProfileIconClicked,
                    )
                    // When headerText is null, only the logo and the spacer are drawn.
                    if(headerText != null){
                        val editingText = headerText
                        Text(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            text = editingText,
                            style = MaterialTheme.typography.body2,
                            color = LocalContentColor.current.copy(alpha = ContentAlpha.medium),
                            textAlign = TextAlign.Center,
                        )
                    }
                    // The 32dp spacer stays inside the same list item, so it separates the header
                    // from the first input below it.
                    Spacer(modifier = Modifier.height(32.dp))
                }
                is VisibilityRule.JobTitle -> {
                    // JobTitle edits map onto the position argument of BasicDataUpdated.
                    val description = stringResource(ResourceIds.jobTitleDescription)
                    val title = stringResource(ResourceIds.jobTitleTitle)
                    SocialMediaInputField(
                        value = position,
                        supportingText = description,
                        label = title,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange ={onTextInputUpdated(
                            ProfileEditEvent.BasicDataUpdated(position = it)
                        )},
                    )
                }
                is VisibilityRule.Company -> {
                    val description = stringResource(ResourceIds.companyDescription)
                    val title = stringResource(ResourceIds.companyTitle)
                    SocialMediaInputField(
                        value = company,
                        supportingText = description,
                        label = title,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange ={onTextInputUpdated(
                            ProfileEditEvent.BasicDataUpdated(company = it)
                        )},
                    );
                }
                is VisibilityRule.InfoText -> {
                    // The info text is the only input here with a length cap, set to 1000
                    // characters.
                    val description = stringResource(ResourceIds.infoTextDescription)
                    val title = stringResource(ResourceIds.infoTextTitle)
                    SocialMediaInputField(
                        value = infoText,
                        supportingText = description,
                        label = title,
                        maxChars = 1000,
                        required = field.rule.isRequired,
                        isError = field.isSelected,
                        onValueChange ={onTextInputUpdated(
                            ProfileEditEvent.BasicDataUpdated(infoText = it)
                        )},
                    );
                }
                is VisibilityRule.BackgroundPicture -> {} // BasicInfo page does not render this field
                else -> {}
            }
        }
        // Stays last so that no field rows shift after the top spacer's fixed index 0.
        item(content = BasicInfoComposables.bottomSpacer)
    }
}

/**
 * The visibility flag is saveable, so after a configuration change the overlay starts from its
 * last state. Coil then reports the load state again and updates it.
 */
@Composable
private fun ProfileLogo(
    modifier: Modifier = Modifier,
    logoUrl: String?,
    onClick: () -> Unit,
) {
    // # STATE FOR HIDING THE IMAGE PREVIEW ################################################################################

    var logoVisible by rememberSaveable{mutableStateOf(true)}

    // Children draw in order: the image, then the preview overlay on top of it, then the badge on
    // top of both.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The image is clipped to a circle and filled with a gray background, so the circle stays
        // visible while it loads or fails. Crop fills the whole circle without letterboxing.
        AsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(Color(0xFFD9D9D9))
                .align(Alignment.Center),
            model = ImageRequest.Builder(LocalContext.current)
                .data(logoUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            onState = { state ->
                logoVisible = when (state) {
                    // The preview stays visible for every state except Success. A later request that
                    // reports Loading turns it back on. rememberSaveable keeps the flag across
                    // configuration changes.
                    AsyncImagePainter.State.Empty,
                    is AsyncImagePainter.State.Loading,
                    is AsyncImagePainter.State.Error -> true
                    is AsyncImagePainter.State.Success -> false
                }
            },
        )
        // Fades the preview out when the image reports Success, and fades it back in for the other
        // states.
        AnimatedVisibility(
            visible = logoVisible,
            enter = fadeIn(),
            exit = fadeOut(),
            content = BasicInfoComposables.imagePreview,
        )
        // Modifier order sets the badge geometry. The outer bottom padding of 6dp comes before
        // size, so the 30dp circle is lifted 6dp off the bottom edge. The clip comes before
        // background and clickable, so both the fill and the touch feedback stay round. The 3dp
        // white border is drawn over the gray. The final 8dp inner padding leaves 30 − 2×8 = 14dp
        // for the white-tinted icon.
        Image(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .size(30.dp)
                .align(Alignment.BottomEnd)
                .clip(CircleShape)
                .background(Color(0xFF727272))
                .clickable { onClick() }
                .border(BorderStroke(3.dp, Color.White), CircleShape)
                .padding(8.dp),
            painter = painterResource(DrawableIds.editBadgeIcon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color(0xFFFFFFFF)),
        )
    }
}
