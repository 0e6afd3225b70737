/*
 * Shows a list section of match entities taken from a UserProfileListData block. Each cell gets a
 * name, a subtitle, a round icon with an initials placeholder and, when the entry is linked to a
 * person, a badge. Clicks go to a MatchCellManager with the entity's MatchEntry holder. The "see
 * all" navigator opens a person list limited to the same people. The title, the item list and one
 * data source are captured once at construction and shared by every bind and click.
 */
package app.sections

import android.view.View
import android.widget.TextView
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIdsPrimary
import app.res.StringIds
import app.res.ViewIds
import util.CategoryUtils
import de.elmenex.messeapp.core.list.cellmanager.MatchCellManager
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.MatchEntry
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import de.elmenex.messeapp.core.view.IconView
import app.extensions.setTextOrHide
import app.model3.MatchEntity
import app.model3.PersonListData
import app.persons.FilterableListBuilder
import app.persons.FilterableListPage
import adapters.ViewListSection
import app.sections4.UserProfileListBlock

class BadgeListSection(
    id: String? = null,
    limit: Int,
    private val data: UserProfileListBlock.UserProfileListData
) : ViewListSection<MatchEntity>(id, limit) {

    /**
     * Read once from the block; getSubtitle returns it as the section's subtitle text.
     */
    private val title: String = data.sectionTitle

    private val entities: List<MatchEntity> = data.items

    /**
     * Built once per section and handed to cellManager, so clicks on every cell go through the
     * same data source.
     */
    private val dataSource = PersonListData.builder().build()

    /**
     * Uses the provider inherited from ViewListSection together with the shared data source.
     */
    private val cellManager: MatchCellManager = MatchCellManager(provider, dataSource)

    override fun getItems(): List<MatchEntity> = entities

    override fun bindItemView(cellView: View, entity: MatchEntity) {
        val title: TextView = cellView.findViewById<TextView>(ViewIds.cellTitle)
        val subtitle: TextView = cellView.findViewById<TextView>(ViewIds.cellSubtitle)
        val icon: IconView = cellView.findViewById<IconView>(ViewIds.cellIcon)
        icon.setDisplayMode(IconView.DisplayMode.CIRCLE_AND_CENTER_CROP)
        val badgeLayout: BadgesLayout = cellView.findViewById<BadgesLayout>(ViewIds.cellBadges)
        // Cells lose their background when the cached settings mark them non-interactive;
        // otherwise the layout's background is left as it is.
        if (!AppGlobals.getCache().settings().isCellInteractive) {
            cellView.background = null
        }
        val matchEntry: MatchEntry = entity.getHolder()
        title.setText(matchEntry.name)
        // The display name may be null, and setTextOrHide receives it as it is.
        val subtitleText: String? = TextFormatter.personDisplayName(matchEntry)
        setTextOrHide(subtitle, subtitleText)
        val details: String = TextFormatter.personInitials(matchEntry)
        // The initials serve as the placeholder while the company icon is shown.
        icon.setIconWithPlaceHolder(matchEntry.company, details)
        applyBadgeIcon(matchEntry, badgeLayout)
        // Posted to the title's message queue so the line counts are read after layout; before a
        // TextView has a layout, getLineCount returns 0.
        title.post { shrinkIfTooLong(title, subtitle) }
    }

    /**
     * The cell manager works on the MatchEntry holder, not on the MatchEntity wrapper.
     */
    override fun onItemClick(view: View, entity: MatchEntity) {
        cellManager.onItemClick(view, entity.getHolder())
    }

    /**
     * Every item uses the same match cell layout.
     */
    override fun getLayoutFor(entity: MatchEntity): Int {
        return ResourceIdsPrimary.cellMatch
    }

    override fun getSubtitle(): String {
        return title
    }

    override fun onAttached() {
        super.onAttached()
        dataSource.close()
    }

    /**
     * Collects every item's realmId in list order, nulls included, and passes them as varargs, so
     * the full list shows the same people as this section, under the block's title.
     */
    override fun getNavigator(): FilterableListPage {
            val builder: FilterableListBuilder = provider.personListPage()
            val iterable = getItems()
            val collection = ArrayList<String?>(iterable.size)
            for (entity in iterable) {
                collection.add(entity.realmId)
            }
            return builder.withPersonIds(*collection.toTypedArray()).withTitle(data.sectionTitle).build()
        }

    // Keeps title and subtitle together within three lines
    private fun shrinkIfTooLong(title: TextView?, subtitle: TextView?) {
        // Example: a title that wraps to 3 lines plus a 1-line subtitle gives 4 > 3, so the
        // subtitle is capped at one line; 2 + 1 = 3 leaves it unchanged.
        val lineCount: Int = title!!.getLineCount() + subtitle!!.getLineCount()
        if (lineCount > 3) {
            subtitle.setMaxLines(1)
        }
    }

    private fun applyBadgeIcon(entry: MatchEntry?, badgeLayout: BadgesLayout?) {
        // A badge is only added when the match profile is linked to a person. The same colour is
        // passed for both colour arguments.
        badgeLayout!!.removeAllViews()
        // The layout is emptied just before this check, so a reused cell whose entry has no person
        // shows no badge.
        if (entry!!.hasPerson) {
            val color: Int = AppUtils.getResourceColor(StringIds.matchBadgeColor)
            badgeLayout!!.addIconBadge(DrawableIds.matchBadgeIcon, color, color)
        }
    }

    companion object {
    }
}
