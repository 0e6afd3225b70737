/*
 * Shows the first RoutingInfo record from the activity's Realm as an address card, plus cards
 * listing arrival and departure navigation pages. Tapping the address opens a Google Maps search,
 * and a long press offers to copy it. loadRoutingInfo runs after the views exist. If no record is
 * found it returns before binding, so nothing is filled or clickable. setupContent must run before
 * bindViews because bindViews uses the binding it creates.
 */
package app.galbeza

import de.elmenex.messeapp.core.fragments.BasePageFragment
import actions.AppComponent
import actions.PageItem
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.ScrollFormBinding
import app.extensions.hide
import app.navigation.RoutingInfo
import app.res.AppGlobals
import de.elmenex.di.R
import text.StringUtils
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ViewUtils
import de.elmenex.messeapp.core.view.TitledCardView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment

@EFragment(resName = "fragment_routing_info")
open class RoutingInfoFragment : BasePageFragment() {

    /**
     * Set only when Realm holds a record; openMaps reads it, and its listener is attached only
     * after assignment.
     */
    private lateinit var routingInfo: RoutingInfo
    private lateinit var binding: ScrollFormBinding

    /**
     * An empty id list hides the card. Ids that getPageItem cannot resolve are dropped, so three
     * ids with one unknown give two cells and one divider. If none resolve, the card stays visible
     * and empty.
     */
    private fun populateCards(component: AppComponent, navigationIds: List<String> , view: TitledCardView) {
        if (navigationIds.isEmpty()) {
            view.hide()
            return
        }
        val pageItems = navigationIds.mapNotNull { id -> component.getPageItem(id) }

        // If any item has a summary, every cell keeps its icon slot and loads an icon, even from a
        // null summary.
        val hasImages = pageItems.any { item -> item.summary != null }

        // Dividers go only between cells, never before the first.
        var firstElement = true
        for (item in pageItems) {
            if (!firstElement) {
                view.addContentView(R.layout.divider_thin)
            }
            firstElement = false

            val contentView = view.addContentView(R.layout.cell_navigation)
            val title: TextView = contentView.findViewById(R.id.cell_title)
            val subtitle: TextView = contentView.findViewById(R.id.cell_subtitle)
            val imageView: ImageView = contentView.findViewById(R.id.icon)

            AppUtils.setTextOrHide(item.getDisplayTitle(), title)
            AppUtils.setTextOrHide(item.subtitle, subtitle)

            if (item.summary != null || hasImages) {
                val iconProvider = AppGlobals.getCache().getIconProvider()
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                imageView.setImageDrawable(iconProvider.loadIcon(item.summary))
            } else {
                imageView.hide()
            }
            // Each cell opens its own page item when tapped.
            contentView.setOnClickListener { clickedView -> openPageItem(item, clickedView) }
        }
    }

    private fun openPageItem(item: PageItem, view: View) {
        item.display()
    }

    private fun bindViews() {
        binding.contentLayout.setOnClickListener { view -> openMaps(view) }
        binding.contentLayout.setOnLongClickListener { view -> copyText(view) }
    }

    private fun openMaps(view: View) {
        // Each address part is URL-encoded on its own, and the commas and spaces between them stay
        // literal in the query.
        val query = StringUtils.format("https://maps.google.com/maps?q=%s, %s, %s %s, %s",
                Uri.encode(routingInfo.name),
                Uri.encode(routingInfo.street),
                Uri.encode(routingInfo.zip),
                Uri.encode(routingInfo.city),
                Uri.encode(routingInfo.country))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(query))
        AppUtils.startActivityOnUiThread(intent)
    }

    /**
     * Returns true so the long press counts as handled, even when no context is attached and no
     * menu is shown.
     */
    private fun copyText(view: View): Boolean {
        context?.let {
            val copyTextView = binding.descriptionView.text
            ViewUtils.showCopyMenu(it, view, "", copyTextView)
        }
        return true
    }

    private fun setupContent() {
        binding = ScrollFormBinding.bind(requireView())
        binding.descriptionView.text = AppUtils.joinAddress(routingInfo.name,
                routingInfo.street,
                routingInfo.zip,
                routingInfo.city,
                routingInfo.country)

        val component = AppGlobals.getCache().getAppComponent()
        populateCards(component, routingInfo.arrivalNavigationIds, binding.routingArrivalCard)
        populateCards(component, routingInfo.departureNavigationIds, binding.routingDepartureCard)
    }

    override fun getToolbarTitle(): CharSequence? {
        return AppUtils.getResourceString(R.string.routing_info_toolbar_title)
    }

    @AfterViews
    fun loadRoutingInfo() {
        // Reads the first RoutingInfo and returns early when none exists, leaving routingInfo
        // unassigned.
        val realm = baseActivity.realm
        val query = realm.where(RoutingInfo::class.java)
        val item = query.findFirst() ?: return
        routingInfo = item

        setupContent()
        bindViews()
    }
}
