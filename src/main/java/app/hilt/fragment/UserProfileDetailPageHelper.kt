/*
 * Supplies the data for the user's own profile detail page. createQuery loads the single stored
 * profile, and for each configured section block createCoreDetailSections builds header, contact
 * info, description or interests sections from that profile. Contact rows carry a label and a
 * clipboard pair, and the phone, email and address rows also have a tap action that reads the view
 * model's current entity. The sticky header, title and tracking parameters come from the same
 * profile, while interests come from a Realm query on the activity's Realm instance.
 */
package app.hilt.fragment

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import app.entitytype.EntityType
import app.config.ScreenHost
import app.detailpage2.DetailPageDelegate
import app.model2.Result
import app.model2.UiError
import app.models.DetailPageTrackingParams
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.sections.ImageItem
import adapters.Section
import app.sections4.DescriptionBlock
import app.sections4.EntityInfoBlock
import app.sections4.HeaderBlock
import app.sections4.PersonInterestsBlock
import app.sections4.SectionBlock
import realmquery.findIn
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AddressUtils
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.EntityTextUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import detailpage.DetailPageViewModel
import model.InterestCategory
import io.realm.Realm
import java.util.Locale
import javax.inject.Inject
import match.backend.UserProfileStore

class UserProfileDetailPageHelper @Inject constructor(
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    private val userProfileHelper: UserProfileStore
) : DetailPageDelegate<UserProfile>() {

    /**
     * Null when the host has no activity, in which case the interests block yields an empty list.
     */
    private val realm: Realm? = contextProvider.activity?.realm

    /**
     * The onboarding badge style decides which section blocks this page offers.
     */
    override val sections: List<SectionBlock> = settings.badgeStyle.sectionBlocks

    /**
     * Runs as an extension on the view model, so this is the view model and entity is its current
     * profile. Block types other than the four handled here return null.
     */
    override fun DetailPageViewModel<UserProfile>.createCoreDetailSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        val entity = this.entity
        return when (sectionBlock) {
            is HeaderBlock -> sectionBlock.createSections(createHeaderData(entity))
            is EntityInfoBlock -> sectionBlock.createSections(
                createEntityInfoData(this, entity)
            )

            is DescriptionBlock -> sectionBlock.createSections(createDescriptionData(this))
            is PersonInterestsBlock -> createPersonInterestsData(sectionBlock, entity)
            else -> null
        }
    }

    private fun createHeaderData(entity: UserProfile): HeaderBlock.HeaderData = HeaderBlock.HeaderData(
        title = entity.displayName ?: entity.run {
            // Falls back to first and last name joined by a space, e.g. a null displayName with
            // Ana and Lee gives "Ana Lee". An empty join result becomes null.
            listOf(firstName, lastName).joinToString(separator = " ").takeIf { it.isNotEmpty() }
        },
        iconUrl = entity.logoUrl,
        iconMode = ImageItem.ImageShape.ROUND
    )

    private fun createPersonInterestsData(sectionBlock: PersonInterestsBlock, entity: UserProfile): List<Section>? {
        // Without a Realm, no interest sections are built.
        val user = realm ?: return emptyList()
        // Keeps only categories of type MATCH whose categoryId is narrowed by findIn to the
        // profile's interest IDs.
        val categories = user.where(InterestCategory::class.java)
            .equalTo("categoryTypeName", "MATCH")
            .findIn("categoryId", entity.interests.toTypedArray())
            .findAll()

        // The matched IDs are captured for the filter lambda, which passes them to the builder's
        // categoryIds when it is invoked.
        val categoryIds = categories.map { it.categoryId }
        val sectionTitle = AppUtils.getResourceString(ResourceIds.interests_title)
        return sectionBlock.createSections(
            PersonInterestsBlock.PersonInterestsData(
                sectionTitle = sectionTitle,
                items = categories,
                interestsListEntityTypeFilter = { builder ->
                    builder.categoryIds(*categoryIds.toTypedArray())
                }
            )
        )
    }

    /**
     * Builds rows in a fixed order (phone, email, address, languages), adding each only when its
     * data is present. The social media links are passed through as they are.
     */
    private fun createEntityInfoData(viewModel: DetailPageViewModel<UserProfile>, entity: UserProfile): EntityInfoBlock.EntityInfoData {
        return EntityInfoBlock.EntityInfoData(
            rows = buildList {
                val linkedPerson = entity.linkedPerson

                // Blank phone numbers are skipped, while the email block below adds a row for any
                // non-null value.
                entity.phone?.takeIf { it.isNotBlank() }?.let { phoneNumber ->
                    val isKeysScopeHidden = (linkedPerson?.visible == true)
                    val phoneLabel =
                        formatLabel(
                            labelBaseResId = ResourceIds.phone,
                            isKeysScopeHidden = isKeysScopeHidden
                        )
                    // The clipboard pair uses the plain label, without the visibility suffix.
                    val phoneClipboardData = AppUtils.getResourceString(ResourceIds.phone) to phoneNumber
                    // The tap action reads viewModel.entity when tapped, so it dials the number of
                    // the entity current at that moment rather than the one captured here.
                    add(
                        EntityInfoBlock.EntityInfoRow(
                            label = phoneLabel,
                            value = phoneNumber,
                            clipboardTag = phoneClipboardData,
                            onClick = { AppUtils.dialPhone(viewModel.entity.phone) }
                        )
                    )
                }

                entity.email?.let { emailAddress ->
                    val isKeysScopeHidden = (linkedPerson?.visible == true)
                    val emailLabel =
                        formatLabel(
                            labelBaseResId = ResourceIds.email,
                            isKeysScopeHidden = isKeysScopeHidden
                        )
                    val emailClipboardData = AppUtils.getResourceString(ResourceIds.email) to emailAddress
                    add(
                        EntityInfoBlock.EntityInfoRow(
                            label = emailLabel,
                            value = emailAddress,
                            clipboardTag = emailClipboardData,
                            onClick = { AppUtils.sendEmail(null, null, viewModel.entity.email) }
                        )
                    )
                }

                // When joinAddress returns null, no address row is added.
                AddressUtils.joinAddress(
                    street = entity.address,
                    city = entity.city,
                    zip = entity.areaCode,
                    country = entity.countryCode
                )?.let { address ->
                    val addressLabel = AppUtils.resolveStringReferences(ResourceIds.address)
                    val addressClipboardData = AppUtils.getResourceString(ResourceIds.address_clipboard_label) to address
                    // On tap, the address is rebuilt from the current entity with comma separators
                    // and appended to a maps query URI. That URI is opened with ACTION_VIEW on the
                    // UI thread.
                    add(
                        EntityInfoBlock.EntityInfoRow(
                            label = addressLabel,
                            value = address,
                            clipboardTag = addressClipboardData,
                            onClick = {
                                val uriString =
                                    "https://maps.google.com/maps?q=" + (AddressUtils.joinAddress(
                                        street = viewModel.entity.address,
                                        city = viewModel.entity.city,
                                        zip = viewModel.entity.areaCode,
                                        country = viewModel.entity.countryCode,
                                        separator = ","
                                    ))
                                val startGoogleMapsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                                AppUtils.startActivityOnUiThread(startGoogleMapsIntent)
                            }
                        )
                    )
                }

                // Each language code is shown in the app's default language and joined with the
                // default ", " separator, e.g. codes de and en with an English default give
                // "German, English". This row has no tap action or clipboard data.
                entity.languages.takeIf { it.isNotEmpty() }?.let {
                    val label = AppUtils.getResourceString(ResourceIds.languages)
                    val value = it.joinToString(transform = { code ->
                        Locale(code).getDisplayLanguage(Locale(AppUtils.getDefaultLanguage()))
                    })
                    add(
                        EntityInfoBlock.EntityInfoRow(
                            label = label,
                            value = value
                        )
                    )
                }
            },
            socialMedia = EntityInfoBlock.SocialMediaUrls(
                facebook = entity.facebook,
                twitter = entity.twitter,
                instagram = entity.instagram,
                xing = entity.xing,
                linkedIn = entity.linkedin,
                youtube = entity.youtube,
                pinterest = entity.pinterest,
                tiktok = entity.tiktok
            )
        )
    }

    /**
     * Appends the visibility text in parentheses, e.g. "Phone" with "visible" gives "Phone
     * (visible)". A blank visibility string leaves the bare label.
     */
    private fun formatLabel(labelBaseResId: Int, isKeysScopeHidden: Boolean): String {
        val keyLabel = AppUtils.getResourceString(labelBaseResId)

        // True selects the visible text and false selects the hidden text.
        val keysVisibilityLabelId = if (isKeysScopeHidden) ResourceIds.label_visible else ResourceIds.label_hidden
        val keysVisibilityLabel = AppUtils.getResourceString(keysVisibilityLabelId)

        val keysVisibilityLabelSuffix = if (keysVisibilityLabel.isBlank()) {
            ""
        } else {
            " ($keysVisibilityLabel)"
        }

        return keyLabel + keysVisibilityLabelSuffix
    }

    private fun createDescriptionData(viewModel: DetailPageViewModel<UserProfile>): DescriptionBlock.DescriptionData = DescriptionBlock.DescriptionData(
        descriptionText = viewModel.entity.infotext,
        sectionTitle = AppUtils.getResourceString(ResourceIds.description_title),
        contextName = viewModel.entity.displayName
    )

    /**
     * Ignores entityId and loads the one stored profile. A null result becomes a failure carrying
     * a not-found message.
     */
    override fun createQuery(entityId: String): Result<UiError.ErrorMessage, UserProfile> {
        return userProfileHelper.loadUserProfile()?.let {
            return app.model2.success(it)
        } ?: app.model2.failure(UiError.ErrorMessage("UserProfile not found"))
    }

    /**
     * No page title is given, while the sticky header config below carries the name.
     */
    override fun getTitle(entity: UserProfile): String? {
        return null
    }

    /**
     * The title uses the same fallback as the header block. The logo is round and center-cropped,
     * and default logo and background drawables are supplied.
     */
    override fun getStickyHeaderConfig(entity: UserProfile): DetailPageStickyHeaderConfig {
        return DetailPageStickyHeaderConfig(
            defaultLogoResId = DrawableIds.default_profile_logo,
            defaultBackgroundResId = DrawableIds.default_header_background,
            logoUrl = entity.logoUrl,
            title = entity.displayName ?: listOf(entity.firstName, entity.lastName)
                .joinToString(separator = " ").takeIf { it.isNotEmpty() },
            subtitle = EntityTextUtils.formatSupertitle(entity),
            logoMode = DetailPageStickyHeaderConfig.LogoMode.ROUND,
            logoScaleType = ImageView.ScaleType.CENTER_CROP
        )
    }

    /**
     * Fixed tracking values for the profile screen that do not depend on the entity.
     */
    override fun getTrackingInfo(entity: UserProfile): DetailPageTrackingParams = DetailPageTrackingParams(
        trackingName = AnalyticsTracker.ScreenType.USER_PROFILE_DETAILS.toString(),
        analyticsPageName = AnalyticsTracker.ScreenName.MY_PROFILE.toString(),
        analyticsPageContentType = AnalyticsTracker.ContentType.MY_PROFILE.toString()
    )
}
