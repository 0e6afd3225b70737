/*
 * Builds and shows the dashboard start page. The page is built from an ordered list of section
 * blocks: a highlight carousel, exhibitor, product, event and news carousels, a sponsor banner, an
 * info button and the version number. showDashboard makes a new block list and page on each call
 * and embeds it into the container without animation. It runs on creation, after a start-activity
 * result, and after each successful data update. Exhibitors for the organizations carousel are
 * read from the realm of the tracked current activity.
 */
package de.elmenex.di

import android.os.Bundle
import androidx.activity.result.ActivityResult
import app.curated.CurationFilter
import app.exhibitor.Exhibitor
import app.listutil.PageItemEmbedder
import app.res.AppGlobals
import app.res.OnboardingConfig.ViewStyle
import app.sections4.BannerBlock
import app.sections4.ButtonBlock
import app.sections4.EventDatesBlock
import app.sections4.HighlightCarouselBlock
import app.sections4.HighlightCarouselBlock.HighlightItem
import app.sections4.NewsSectionSlider
import app.sections4.OrganizationsBlock
import app.sections4.ProductsBlock
import app.sections4.VersionNumberBlock
import de.elmenex.messeapp.core.tools.AppUtils
import events.UpdateFinishedEvent
import org.androidannotations.annotations.EActivity

/**
 * AndroidAnnotations generates BrandingDashboardActivity_ from this class, and that generated
 * class is what BrandingApplication returns as its mainActivityClass.
 */
@EActivity(resName = "activity_dashboard")
open class BrandingDashboardActivity : BrandingInjectedActivity() {

    /**
     * Makes new block instances on every call, so resource strings and colors are read again each
     * time the dashboard is shown. The four highlight items differ only in their resources and in
     * their actions, which alternate between "url" (the parameter is a URL string) and "pagelink"
     * (the parameter is a page id string). The organization, event and news carousels are each
     * capped at 20 items.
     */
    private fun buildSections() =
        listOf(
            HighlightCarouselBlock(highlightItemProvider = {
                val noBackgroundColor = -1
                listOf(
                    HighlightItem(
                        backgroundImageUrl = "android.resource://$packageName/${DrawableResIds.firstHighlightImage}",
                        title = AppUtils.resString(StringResIds.firstHighlightLabel),
                        textColor = null,
                        iconResId = null,
                        backgroundColor = noBackgroundColor,
                        actionType = "url",
                        actionParam = AppUtils.resString(StringResIds.firstHighlightUrl)
                    ),
                    HighlightItem(
                        backgroundImageUrl = "android.resource://$packageName/${DrawableResIds.secondHighlightImage}",
                        title = AppUtils.resString(StringResIds.secondHighlightLabel),
                        textColor = null,
                        iconResId = null,
                        backgroundColor = noBackgroundColor,
                        actionType = "pagelink",
                        actionParam = AppUtils.resString(StringResIds.secondHighlightPage)
                    ),
                    HighlightItem(
                        backgroundImageUrl = "android.resource://$packageName/${DrawableResIds.thirdHighlightImage}",
                        title = AppUtils.resString(StringResIds.thirdHighlightLabel),
                        textColor = null,
                        iconResId = null,
                        backgroundColor = noBackgroundColor,
                        actionType = "url",
                        actionParam = AppUtils.resString(StringResIds.thirdHighlightUrl)
                    ),
                    HighlightItem(
                        backgroundImageUrl = "android.resource://$packageName/${DrawableResIds.fourthHighlightImage}",
                        title = AppUtils.resString(StringResIds.fourthHighlightLabel),
                        textColor = null,
                        iconResId = null,
                        backgroundColor = noBackgroundColor,
                        actionType = "pagelink",
                        actionParam = AppUtils.resString(StringResIds.fourthHighlightPage)
                    )
                )
            }),
            OrganizationsBlock(
                customDataProvider = TopOfListLoader,
                displayMode = ViewStyle.CAROUSEL,
                limit = 20
            ),
            ProductsBlock(ViewStyle.CAROUSEL, 20, true),
            EventDatesBlock(
                curatedMode = CurationFilter.CURATED,
                displayMode = EventDatesBlock.DisplayMode.LARGE_CARD,
                limit = 20,
                vendorTypeFilter = null,
                sponsoredCardBackgroundColor = getColor(ColorResIds.sectionHighlight),
                sponsoredCardBorderColor = -1,
            ),
            NewsSectionSlider(
                sectionStyle = NewsSectionSlider.CardStyle.LARGE_CARD,
                itemLimit = 20,
                vendorTypeFilter = null,
                sponsoredCardBackgroundColor = getColor(ColorResIds.sectionHighlight),
                sponsoredCardBorderColor = -1,
            ),
            BannerBlock("sectionSponsor"),
            ButtonBlock(
                buttonText = AppUtils.resString(StringResIds.infoButtonTitle),
                backgroundColor = -1,
                textColor = getColor(ColorResIds.sectionHighlight),
                iconResId = DrawableResIds.buttonIcon,
                actionParam = "pagenavi_info",
                actionType = "pagelink"
            ),
            VersionNumberBlock()
        )

    // Exhibitors with a top-of-the-list rank come first (sorted by rank), followed by all others.
    object TopOfListLoader : () -> List<Exhibitor> {
        // Returns an empty list when there is no tracked activity or it has no realm, so the
        // carousel then has no data. Ranked exhibitors are sorted by ascending topOfTheListRank.
        // For example, ranks 3 and 1 come out as 1, then 3, followed by all unranked exhibitors in
        // the realm's query order.
        override fun invoke(): List<Exhibitor> {
            val realm =
                AppGlobals.cache.activityTracker.activity?.realm
                    ?: return emptyList()
            val topOfList =
                realm.where(Exhibitor::class.java).isNotNull("topOfTheListRank").sort("topOfTheListRank").findAll()
            // toList copies the live query results into a plain list before they are appended.
            val others = realm.where(Exhibitor::class.java).isNull("topOfTheListRank").findAll().toList()
            // toMutableList makes a new list holding the ranked results, so the addAll does not
            // touch the query results themselves.
            return topOfList.toMutableList().apply { addAll(others) }
        }
    }

    /**
     * Builds the "startPage" page, passing its icon as the resource entry name of startPageIcon
     * rather than the numeric id. It then embeds the page into R.id.container. Each call embeds a
     * newly built page.
     */
    private fun showDashboard() {
        val sections = buildSections()
        val page =
            pageManager.fendeNex()
                .withPageId("startPage")
                .setIcon(resources.getResourceEntryName(DrawableResIds.startPageIcon))
                .blocks(sections)
                .build()
        PageItemEmbedder(this, supportFragmentManager).embedPageUnanimated(page, R.id.container)
    }

    override fun onStartActivityResult(result: ActivityResult) {
        super.onStartActivityResult(result)
        // The page is shown again after every start-activity result, whatever the result is.
        showDashboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page is built during every creation, including when the activity is recreated from a
        // saved state.
        showDashboard()
    }

    override fun onUpdateFinishedEvent(e: UpdateFinishedEvent) {
        super.onUpdateFinishedEvent(e)
        // Only successful updates rebuild the page, so after a failed update the page already
        // shown stays in place.
        if (e.result.isSuccessful) {
            showDashboard()
        }
    }

}
