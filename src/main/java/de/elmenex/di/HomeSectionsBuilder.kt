/*
 * Registers and adjusts the app's page items. onRegisterCustomPageItems registers custom pages
 * under fixed ids, including transit stop pages with their line info and a discover page with an
 * empty block list. onPageItemsRegistered then looks pages up by id and changes them: it turns on
 * alternate or compact layouts and fills the discover page with a search block and navigation
 * buttons. Every lookup uses a safe cast, so a page that is missing or has another type is skipped
 * without an error.
 */
package de.elmenex.di

import android.graphics.Color
import actions.AppComponent
import app.config.ScreenHost
import app.pages.ProfileSettingsPageItemBuilder
import app.sections4.ButtonBlock
import app.sections4.GlobalSearchBlock
import app.stopline.StopLineInfo
import de.elmenex.hh.pageitem.BrandingProfileSettingsActivityProvider
import de.elmenex.messeapp.core.tools.AppUtils
import errors.DiscoverPageItem
import javax.inject.Inject
import navigation.list.ListPageItem
import news.NewsListPage

class HomeSectionsBuilder @Inject constructor(private val contextProvider: ScreenHost) :
    AppComponent() {

    override fun getProfileSettingsPage(): ProfileSettingsPageItemBuilder =
        BrandingProfileSettingsActivityProvider()

    /**
     * Button targets are looked up by page id in a fixed order. An id with no registered page, or
     * a page with a null display title, is dropped while the order is kept. For example, if
     * "exhibitorBrands" is not registered, five buttons follow the search block.
     */
    private fun addExhibitorSections(discoverPageItem: DiscoverPageItem) {
        val searchBlock = GlobalSearchBlock(
            hint = AppUtils.resString(StringResIds.discoverSearchHint),
            title = AppUtils.resString(StringResIds.discoverSearchTitle),
            backgroundResId = DrawableResIds.discoverSearchIcon,
            backgroundColor = Color.parseColor("#1CB81C")
        )
        val buttonPages = listOf(
            "exhibitorNavi", "eventsNavi",
            "exhibitorProducts", "exhibitorProductList",
            "exhibitorBrands", "exhibitorPressReleases"
        ).mapNotNull { pageId -> getPageItem(pageId) }
            .mapNotNull { pageItem ->
                pageItem.getDisplayTitle()?.let { title -> ButtonBlock(
                    buttonText = title,
                    actionParam = pageItem.pageId,
                    backgroundColor = -1,
                    textColor = contextProvider.context.getColor(ColorResIds.buttonText),
                    iconResId = DrawableResIds.buttonIcon,
                    actionType = "pagelink"
                ) }
            }
        // Replaces any blocks the discover page had, putting the search block first.
        discoverPageItem.blocks = listOf(searchBlock) + buttonPages
    }

    /**
     * Runs after registration, so it can change pages that onRegisterCustomPageItems created, such
     * as the discover page.
     */
    override fun onPageItemsRegistered() {
        (getPageItem("myFair") as? ListPageItem)?.setAltLayout(true)

        ((getPageItem("partnerNews") as? NewsListPage)?.setCompactLayout(true))
        ((getPageItem("sponsorNews") as? NewsListPage)?.setCompactLayout(true))

        (getPageItem("discoverPage") as? DiscoverPageItem)?.let { discoverPage ->
            addExhibitorSections(discoverPage)
        }
    }

    override fun onRegisterCustomPageItems() {
        setPageItem("tickets", ticketListPage.build())
        setPageItem("myQrCode", qrCodePage.build())
        setPageItem("calendarEntries", schedulePage.build())
        // The discover page starts with no blocks, and onPageItemsRegistered fills them in later.
        setPageItem("discoverPage", discoverPage.blocks(listOf()).build())
        setPageItem("function_update", updateDataPage.build())
        setPageItem("qrCodeScanner", actionHandlerQrCodeScannerPage.build())
        setPageItem("editInterest", editUserProfilePage.setShowOnlyInterestsAndUserQuestions(true).build())

        // The same id string appears in withStopIds and as the key in addStopLineInfos. Each stop
        // page lists at most 30 entries.
        setPageItem(
            "stopMesseDeutz",
            stopEventsPage.withStopIds("41")
                .addStopLineInfos(
                    "41", listOf(
                        StopLineInfo("bus_normal", "150, 153"),
                        StopLineInfo("sbahn_normal", "S6, S11, S12,..."),
                        StopLineInfo("tram_normal", "1, 9,..."),
                        StopLineInfo("train_normal", "RE5,RB26...")
                    )
                ).withLimit(30)
                .build()
        )
        // This stop page has one tram line entry and uses the same limit of 30.
        setPageItem(
            "stopKoelnmesse",
            stopEventsPage.withStopIds("42")
                .addStopLineInfos("42", listOf(StopLineInfo("tram_normal", "3, 4")))
                .withLimit(30).build()
        )
        // This stop page has one bus entry listing three lines.
        setPageItem(
            "stopMesseplatz",
            stopEventsPage.withStopIds("257")
                .addStopLineInfos("257", listOf(StopLineInfo("bus_normal", "250, 150, 260")))
                .withLimit(30).build()
        )
    }
}
