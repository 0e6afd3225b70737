/*
 * Shows the app version header. bindHolder asks the tracked activity to render version text into
 * the container, and makes the label open the developer menu on click. If no activity is tracked,
 * the version text is skipped but the click listener is still set.
 */
package app.sections

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res.AppGlobals
import app.res.ResourceIdsPrimary
import app.res.ViewIds
import de.elmenex.messeapp.core.tools.DevMenuClickListener
import adapters.MarginAdapter
import adapters.SectionViewHolder

class HeaderSection(
    id: String? = null
) : MarginAdapter<HeaderSection.HeaderHolder>(id) {

    private val layoutId = ResourceIdsPrimary.sectionHeader

    override fun getViewType(): Int = layoutId

    override fun isVisible(): Boolean = true

    override fun bindHolder(holder: HeaderHolder) {
        val activity = AppGlobals.getCache().activityTracker().activity
        activity?.showVersionText(holder.container)
        // A new listener is created on each bind and replaces any earlier one on the same label.
        holder.label.setOnClickListener(DevMenuClickListener(true))
    }

    override fun createHolder(view: View): HeaderHolder {
        return HeaderHolder(view)
    }

    class HeaderHolder(view: View) : SectionViewHolder(view) {
        val container: ViewGroup = view.findViewById(ViewIds.versionContainer)
        val label: TextView = view.findViewById(ViewIds.versionLabel)
    }

    companion object {
    }
}
