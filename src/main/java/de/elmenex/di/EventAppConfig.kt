/*
 * Builds the single app-wide configuration for one event on top of OnboardingConfig. Property
 * initializers run top to bottom before the init block, so the event topic and profile field rules
 * exist before the staging check reads the event key. The init block then overwrites the inherited
 * feature flags, timeouts, floating button, text styles and badges. The overrides at the bottom
 * expose the event, the field rules and the staging result, and each private function object edits
 * a section's block list through a BlockEditor.
 */
package de.elmenex.di

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.preference.PreferenceManager
import app.editprofile.ProfileLabels
import app.editprofile.VisibilityRule
import app.editprofile.VisibilityRule.FieldRequirement.RequirementLevel
import app.res.OnboardingConfig
import app.res.Topic
import app.sections3.BlockEditor
import app.sections3.SectionBlockWrapper
import app.sections4.HeaderBlock
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.tools.KeyValueStore
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventAppConfig @Inject constructor(
    @ApplicationContext context: Context,
    keyValueStorage: KeyValueStore
) : OnboardingConfig(context) {
    /**
     * The only topic here; it feeds both languages and the staging check, so it must stay declared
     * above stagingEnabled or that check would read it before it is set.
     */
    private val currentEvent = Topic("2025_hh", "2025-03-07 08:00", "2025-03-09 20:00")
    /**
     * Returned by theme: job title and company are required, street, area code and city hidden,
     * country optional, and zero interests are accepted.
     */
    private val settings = ProfileLabels(
        jobTitle = VisibilityRule.JobTitle(RequirementLevel.REQUIRED),
        company = VisibilityRule.Company(RequirementLevel.REQUIRED),
        street = VisibilityRule.Street(RequirementLevel.HIDDEN),
        areaCode = VisibilityRule.AreaCode(RequirementLevel.HIDDEN),
        city = VisibilityRule.City(RequirementLevel.HIDDEN),
        country = VisibilityRule.Country(RequirementLevel.OPTIONAL),
        interests = VisibilityRule.Interests(VisibilityRule.CountRequirement.MinRequired(0)),
        userQuestions = VisibilityRule.UserQuestions(true),
        favorites = VisibilityRule.Favorites(true),
    )

    /**
     * Evaluated once when the singleton is built, so isEnabled does not follow later changes to
     * the environment preference.
     */
    private val stagingEnabled = isStagingEnvironment()

    init {
        showSearchBar = true
        showFilters = true
        setChartStyle(ChartStyle.BOX)
        showHintBubbles = true
        showTutorial = true
        showWelcome = true
        needsUpdate = true
        itemsPerRow = 16
        scheduleMode = ScheduleMode.NONE
        showCover = false

        allowGuest = true
        showAds = false
        showGallery = false
        showOnboarding = false
        showTour = false
        showFilterBar = true
        showGallery = true
        showTopBar = true
        saveLoginState = false
        showHeaderImage = false
        showBanner = true
        previewCount = 3
        showCategories = true
        showHelp = false
        showScanner = true
        advanceEnabled = true
        showCharts = false
        showNews = true
        permissionItems = listOf(PermissionCoordinatorItem(PermissionType.NOTIFICATION, false))
        // Five seconds becomes 5000 milliseconds.
        sessionTimeoutMs = TimeUnit.SECONDS.toMillis(5)
        // The button targets the page id qrCodeScanner, and its color is resolved from the context
        // once, at construction.
        floatingButton = FloatingButtonConfig(
            pageId = "qrCodeScanner",
            iconResId = R.drawable.ic_scanner,
            customValue = null,
            colorInt = context.getColor(R.color.absolute_white)
        )
        // Each style receives one of the private function objects below; both subtitle and link
        // get a function that turns the sticky header off.
        primaryTextStyle.configure(NetworkingConfigurer)
        subtitleStyle.configure(HeaderBlockReplacer)
        bodyStyle.configure(NotesConfigurer)
        linkStyle.configure(HeaderBlockRefresher)
        captionStyle.configure(ChannelVideoRelations)
        hintStyle.configure(NetworkingHeaderRelation)
        titleStyle.configure(UrlInfoConfigurer)

        // One parsed color is shared by both badges, each with a background color of 0.
        val color = android.graphics.Color.parseColor("#8A000000")
        badgeIcons = listOf(
            BadgeIcon(type = BadgeType.PRODUCT, resourceId = R.drawable.ic_product_group_badge, color = color, backgroundColor = 0),
            BadgeIcon(type = BadgeType.TRADEMARK, resourceId = R.drawable.ic_product_trademark_badge, color = color, backgroundColor = 0)
        )
    }

    private fun isStagingEnvironment(): Boolean {
        // This event key alone forces staging without reading preferences.
        if (currentEvent.key == "testuga") return true

        // Otherwise the stored environment preference decides, defaulting to live when absent;
        // only staging or integration give true.
        val prefs = PreferenceManager.getDefaultSharedPreferences(appContext)
        val environment = prefs.getString("environment", "live")

        return environment in listOf("staging", "integration")
    }

    override val appName: String = "YOUR_API_TOKEN"
    override val tagline: String = "h+h cologne"
    override var languages: Array<Topic> = arrayOf(currentEvent)
    override val isEnabled: Boolean get() = stagingEnabled
    override val theme: ProfileLabels get() = settings
    override val isInteractiveSolraRixEnabled: Boolean = true
    override val isSolrarixMapEnabled: Boolean = true
    override val isMatchingEnabled: Boolean = true

    /**
     * Asks the editor to remove the networking block.
     */
    private object NetworkingConfigurer: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor): Unit = with(configurator) {
            removeBlock("networking")
        }
    }

    /**
     * Stores a copy of the header block with the sticky header off back at the same index;
     * indexOfFirst gives -1 when header is absent, takeIf turns that into null and
     * BlockNotFoundException is thrown, while a non-HeaderBlock fails the cast.
     */
    private object HeaderBlockReplacer: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor) = with(configurator) {
            val index = config.blocks
                .indexOfFirst { it.id == "header" }
                .takeIf { it >= 0 }
                ?: throw BlockEditor.BlockNotFoundException("header")

            val headerBlock = (config.blocks[index].block as HeaderBlock).copy(useStickyHeader = false)
            config.blocks[index] = SectionBlockWrapper(
                id = "header",
                block = headerBlock,
            )
        }
    }

    private object NotesConfigurer: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor): Unit = with(configurator) {
            removeBlock("notes")
        }
    }

    /**
     * Makes the same header change as HeaderBlockReplacer, with the same failures for a missing or
     * wrongly typed header.
     */
    private object HeaderBlockRefresher: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor) = with(configurator) {
            val headerIndex = config.blocks.indexOfFirst { it.id == "header" }
                .takeIf { it >= 0 }
                ?: throw BlockEditor.BlockNotFoundException("header")

            val existingBlock = config.blocks[headerIndex].block as HeaderBlock
            val updatedBlock = existingBlock.copy(useStickyHeader = false)

            config.blocks[headerIndex] = SectionBlockWrapper(
                id = "header",
                block = updatedBlock,
            )
        }
    }

    /**
     * The second move anchors video on channel, so it runs after channel has been moved behind
     * date.
     */
    private object ChannelVideoRelations: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor): Unit = with(configurator) {
            beginMove("channel")
                .after("date")

            beginMove("video")
                .after("channel")

        }

    }
    /**
     * Places the networking block after the header block.
     */
    private object NetworkingHeaderRelation: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor): Unit = with(configurator) {
            beginMove("networking")
                .after("header")
        }
    }
    /**
     * Removes the url block, then the info block.
     */
    private object UrlInfoConfigurer: (BlockEditor) -> Unit {
        override fun invoke(configurator: BlockEditor): Unit = with(configurator) {
            removeBlock(blockName = "url")
            removeBlock(blockName = "info")
        }
    }

}
