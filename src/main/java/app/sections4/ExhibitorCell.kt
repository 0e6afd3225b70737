/*
 * Shows a block's profile entities as person rows in a list section, with a navigator page for the
 * full person list. Items are read lazily from data.persons. bindItemView fills the name, a
 * resolved subtitle, an icon with an initials placeholder and an own-profile badge, then trims the
 * subtitle once layout has run. The config flag isCellInteractive controls both whether row
 * backgrounds are cleared and whether taps open the person detail.
 */
package app.sections4

import android.view.View
import android.widget.TextView
import actions.PageItem
import adapters.ViewListSection
import app.extensions.setTextOrHide
import app.model3.ProfileEntity
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.MatchEntry
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import de.elmenex.messeapp.core.view.IconView
import util.CategoryUtils

class ExhibitorCell(
    id: String? = null,
    limit: Int,
    val data: PersonsBlock.PersonSectionData
) : ViewListSection<ProfileEntity>(id, limit) {

    private val cellKey = data.sectionTitle
    
    /**
     * The list is read from data.persons on the first getItems call, and the same reference is
     * returned on every later call.
     */
    private val entityList: List<ProfileEntity> by lazy {
        data.persons
    }

    override fun createHolder(view: View) = ListHolder(view)

    override fun getItems() = entityList

    override fun getNavigator(): PageItem {
        val tempPage = provider.personListPage().run {
            val personFunction = data.personFunction
            if (personFunction != null) {
                // With a person function the list is filtered by its id and titled "function
                // title: context name", for example "Speaker: Expo"; otherwise the section title
                // and context name are used.
                withPersonFunctionIds(personFunction.id).withTitle(personFunction.title + ": " + data.contextName)
            } else {
                withTitle(getSubtitle(), data.contextName)
            }
            // The filter runs on the same builder after the title is set and before build, so it
            // adds to whatever the branch above configured.
            data.personsListEntityFilter(this)
            build()
        }
        return tempPage
    }

    override fun bindItemView(v: View, e: ProfileEntity) {
        val titleV: TextView = v.findViewById(R.id.cell_title)
        val subtitleV: TextView = v.findViewById(R.id.cell_subtitle)
        val iconV: IconView = v.findViewById(R.id.cell_icon)
        iconV.setDisplayMode(IconView.DisplayMode.CIRCLE_AND_CENTER_CROP)
        val badgesV: BadgesLayout = v.findViewById(R.id.cell_badges)

        // Clearing the background drops the press feedback, matching onItemClick, which ignores
        // taps under the same flag.
        if (!AppGlobals.cache.config.isCellInteractive)
            v.background = null

        val holder = e.holder
        titleV.text = holder.name
        setTextOrHide(subtitleV, resolveTitle(holder))
        val iconUrl = TextFormatter.personInitials(holder)
        iconV.setIconWithPlaceHolder(holder.company, iconUrl)
        bindBadges(holder, badgesV)

        // Posting defers the check until after layout; before layout, TextView.lineCount is 0 and
        // the limit would never trigger.
        titleV.post {
            limitTitleLines(titleV, subtitleV)
        }
    }

    override fun onItemClick(v: View, e: ProfileEntity) {
        if (AppGlobals.cache.config.isCellInteractive)
            provider.personDetail().setPersonId(e.realmId).build().open()
    }

    override fun getLayoutFor(e: ProfileEntity): Int {
        return R.layout.person_list_cell
    }

    override fun getSubtitle(): String {
        return cellKey
    }

    // Title and subtitle together may take at most three lines.
    private fun limitTitleLines(titleV: TextView, subtV: TextView) {
        // For example, a two-line title with a two-line subtitle gives 4 > 3, so the subtitle is
        // cut to one line; 2 + 1 is left alone.
        if (titleV.lineCount + subtV.lineCount > 3) {
            subtV.setMaxLines(1)
        }
    }

    private fun resolveTitle(holder: MatchEntry): String? {
        val subtitleFunction = data.personSubtitleFunction
        return if (subtitleFunction == null) {
            // A custom subtitle function takes priority; otherwise the display name is used, and
            // the phone is used only when that is null.
            TextFormatter.personDisplayName(holder) ?: holder.phone
        } else {
            subtitleFunction.invoke(holder)
        }
    }

    // Adds a badge when the entry belongs to the current user.
    private fun bindBadges(holder1: MatchEntry, badgesV: BadgesLayout) {
        if (holder1.isOwnProfile) {
            val color = AppUtils.getResourceColor(R.color.own_profile_badge)
            with(badgesV) {
                // The same resource color is passed for both color arguments of the badge.
                addIconBadge(R.drawable.ic_own_profile_badge, color, color)
            }
        }
    }
}
