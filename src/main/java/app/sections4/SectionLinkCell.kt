/*
 * Shows the links of a LinksData as list rows, showing only each link's title and hiding the
 * subtitle and badges. The navigator builds a list page for the config's entity type and related
 * entity id, titled with the section title and context name. A tap hands the tracking name, a
 * fixed list label, the link's type and its url to the action factory's buildUrlAction.
 */
package app.sections4

import android.view.View
import android.widget.TextView
import actions.PageItem
import adapters.ViewListSection
import app.extensions.hide
import app.extensions.setTextOrHide
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.view.BadgesLayout
import dordator.RealmLink

class SectionLinkCell(
    id: String? = null,
    limit: Int,
    private val sectionConfig: LinksBlock.LinksData

) : ViewListSection<RealmLink>(id, limit) {
    /**
     * Both values are captured at construction, so getSubtitle and getItems keep returning what
     * the config held then.
     */
    private val sectionKey = sectionConfig.sectionTitle
    private val sectionLinks = sectionConfig.links

    override fun createHolder(v: View) = ListHolder(v)

    override fun getItems(): List<RealmLink> {
        return sectionLinks
    }

    override fun getNavigator(): PageItem {
        val tempPage = provider.listPageBuilder()
            .setEntityType(sectionConfig.entityType)
            .setEntityId(sectionConfig.relatedEntityId)
            .withTitle(getSubtitle(), sectionConfig.contextName)
            .build()
        return tempPage
    }

    override fun bindItemView(v: View, e: RealmLink) {
        val titleV: TextView = v.findViewById(R.id.cell_title)
        val subtitleV: TextView = v.findViewById(R.id.cell_subtitle)
        val badgesV: BadgesLayout = v.findViewById(R.id.badges_layout)
        setTextOrHide(titleV, e.title)
        // This layout shows a title only, so the subtitle and badges are hidden on every bind.
        hide(subtitleV)
        hide(badgesV)
    }

    override fun onItemClick(v: View, e: RealmLink) {
        AppGlobals.cache.actionFactory.buildUrlAction(sectionConfig.trackingParams.trackingName, "sectionLinkList", e.type, e.url)
    }

    override fun getLayoutFor(e: RealmLink): Int {
        return R.layout.link_list_cell
    }

    override fun getSubtitle(): String {
        return sectionKey
    }
}
