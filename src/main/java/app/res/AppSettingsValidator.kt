/*
 * Checks that each configured detail page still holds every block of its default layout, unless
 * that block's id was removed. validate calls checkAllSections, which runs analyzePageOrder once
 * per page against one shared failingPages list. Each run appends that page's missing blocks, even
 * when there are none, and logs the page's resulting order. If any page misses a block,
 * reportMissingBlocks logs per-page errors with a suggested blacklist snippet and throws
 * MissingDetailPageException, so validate logs success only when nothing is missing.
 */
package app.res

import android.util.Log
import app.sections3.SectionBlockWrapper
import app.sections3.SectionConfig
import javax.inject.Inject

/**
 * settings supplies each page's configured SectionConfig through one property per page;
 * checkAllSections fixes which property and default go with which page.
 */
class AppSettingsValidator @Inject constructor(
    private val settings: OnboardingConfig,
) {
    private fun analyzePageOrder(
        failingPages: MutableList<Pair<String, List<SectionBlockWrapper>>>,
        name: String,
        config: SectionConfig,
        default: SectionConfig,
    ) {
        // Block classes, not instances, are compared, and the list is mutable so that matches can
        // consume entries. Example: default has A(a1), A(a2), B(b), config has one A, and
        // removedBlockIds holds b; a1 consumes the A, a2 finds none left and is missing, and b
        // counts as present.
        val addedBlocks = config.sectionBlocks.map { it::class }.toMutableList()
        val missingBlocks = mutableListOf<SectionBlockWrapper>()

        // A default block counts as present if its type was added or its id was removed explicitly
        default.blocks.forEach { block ->
            val blockId = block.id
            val clazz = block.block::class

            if (clazz in addedBlocks || blockId in config.removedBlockIds) {
                // Each match consumes one configured block of that type, so two default blocks of
                // one type need two configured blocks of it. A block removed by id consumes
                // nothing.
                if (blockId !in config.removedBlockIds) addedBlocks.remove(clazz)
            } else {
                missingBlocks.add(block)
            }
        }

        // An entry is added even with no missing blocks, so later steps must filter on emptiness.
        failingPages += name to missingBlocks

        val debugOutput = buildString {
            appendLine("===== Resulting $name detail page order =====")
            // Each line right-aligns the index to two characters, e.g. " 3) SomeBlock [id: "x"]".
            append(
                config.blocks.mapIndexed { index, sectionBlock ->
                    "${index.toString().padStart(2)}) ${sectionBlock.block::class.simpleName} [id: \"${sectionBlock.id}\"]"
                }.joinToString("\n")
            )
        }

        Log.i("AppSettingsValidator", debugOutput)
    }

    private fun reportMissingBlocks(failingPages: List<Pair<String, List<SectionBlockWrapper>>>) {
        // Only pages with missing blocks yield a title and a config snippet.
        val errorContent = failingPages.filter { it.second.isNotEmpty() }.map { (page, missingBlocks) ->
            val missingBlocksString = missingBlocks.joinToString {
                "${it.block::class.simpleName} [id: '${it.id}']"
            }
            val missingPlural = missingBlocks.size
            // Exactly one missing block reads "block is", any other count "block(s) are".
            val reportPlural = if (missingPlural == 1) "block is" else "block(s) are"

            val (title, error) = buildString {
                append("$missingPlural $reportPlural missing on the $page detail page: $missingBlocksString")
            } to buildString {
                // trimIndent removes the shared indentation, and the ids are quoted and
                // comma-separated, e.g. blacklist("a", "b").
                append(
                    """
                    ${page}DetailPageConfig.configure {
                        blacklist(${missingBlocks.joinToString { "\"${it.id}\"" }})                
                    }
                """.trimIndent()
                )
            }

            title to error
        }

        // The log prints every title first, then the one instruction line, then every snippet.
        val (errorTexts, configSuggestions) = errorContent.unzip()
        Log.e(
            "AppSettingsValidator",
            (errorTexts + "If this is intentional, explicitly blacklist the missing blocks in the BrandingSettings:" + configSuggestions)
                .joinToString("\n")
        )
        // The count is the total of missing blocks over all pages; pages with empty lists add
        // zero.
        throw MissingDetailPageException(failingPages.flatMap { it.second }.size)
    }

    private fun checkAllSections() {
        val failingPages = mutableListOf<Pair<String, List<SectionBlockWrapper>>>()

        // All calls share failingPages, so the order of these calls sets the order of pages in the
        // error log.
        analyzePageOrder(failingPages, "organization", settings.primaryTextStyle, SectionConfig.default.fullSections)
        analyzePageOrder(failingPages, "product", settings.subtitleStyle, SectionConfig.default.companySections)
        analyzePageOrder(failingPages, "trademark", settings.bodyStyle, SectionConfig.default.compactSections)
        analyzePageOrder(failingPages, "eventDate", settings.captionStyle, SectionConfig.default.eventSections)
        analyzePageOrder(failingPages, "event", settings.labelStyle, SectionConfig.default.eventDateSections)
        analyzePageOrder(failingPages, "channel", settings.buttonStyle, SectionConfig.default.eventSummary)
        analyzePageOrder(failingPages, "person", settings.hintStyle, SectionConfig.default.profileSections)
        analyzePageOrder(failingPages, "newsItem", settings.linkStyle, SectionConfig.default.orgaSections)
        analyzePageOrder(failingPages, "jobOffer", settings.secondaryTextStyle, SectionConfig.default.requirementSections)
        analyzePageOrder(failingPages, "promotion", settings.titleStyle, SectionConfig.default.entitySections)
        analyzePageOrder(failingPages, "ticket", settings.errorStyle, SectionConfig.default.ticketSections)
        analyzePageOrder(failingPages, "calendarEntry", settings.chipStyle, SectionConfig.default.meetingSections)
        analyzePageOrder(failingPages, "poi", settings.tabStyle, SectionConfig.default.eventInfoSections)
        analyzePageOrder(failingPages, "userProfile", settings.badgeStyle, SectionConfig.default.interestSections)

        // Reporting, and with it the exception, happens only when at least one page has a missing
        // block.
        val missingPages = failingPages.any { it.second.isNotEmpty() }

        if (missingPages) {
            reportMissingBlocks(failingPages)
        }
    }

    /**
     * Returns after the success log or lets MissingDetailPageException from reportMissingBlocks
     * propagate.
     */
    fun validate() {
        checkAllSections()
        Log.i("AppSettingsValidator", "AppSettings validation success")
    }

    companion object
}
