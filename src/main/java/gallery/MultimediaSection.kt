/*
 * Renders a gallery card section whose content is a Compose UI hosted inside a classic view
 * holder. The section hides itself when there are no multimedia items. On binding, it hides the
 * holder's text view and sets Compose content that receives the item list and two click callbacks.
 * Each click first logs a select-content analytics event with the block's tracking exhibitors. It
 * then opens the gallery fragment at the chosen position, or at the first item for show all.
 */
package gallery

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.multimedia.gallery.MultimediaGalleryFragment
import de.elmenex.messeapp.core.tools.ViewUtils
import adapters.TextCardAdapter
import app.extensions.hide
import de.elmenex.di.R
import app.sections4.MultimediaBlock
import app.ui.AppTheme
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

class MultimediaSection(
    id: String? = null,
    val data: MultimediaBlock.MultimediaData,
) : TextCardAdapter<MultimediaSection.MultimediaViewHolder>(id) {

    /**
     * The layout resource ID doubles as the view type, so sections sharing this layout share a
     * type.
     */
    override fun getViewType() = layoutId

    private val layoutId = R.layout.section_gallery

    private val trackingItems = data.trackingParams.trackingExhibitors

    private val subtitleText = data.sectionTitle

    override fun isVisible(): Boolean = data.multimediaItems.isNotEmpty()

    override fun getSubtitle(): String = subtitleText

    override fun createHolder(view: View) = MultimediaViewHolder(view)

    override fun bindHolder(holder: MultimediaViewHolder) {
        super.bindCard(holder)
        holder.textView.hide()
        (holder.composeView as? ComposeView)?.apply {
            // Disposes the composition when the hosting view tree's lifecycle is destroyed, rather
            // than when the view detaches, so recycled holders keep their composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme.ThemedContent {
                    MultimediaSectionContent(
                        multimediaItems = data.multimediaItems,
                        onItemClick = { position ->
                            trackItemClick(position)
                        },
                        onShowAllClick = { trackShowAll() },
                    )
                }
            }
        }
    }

    private fun trackItemClick(position: Int) {
        val contentId = "${data.trackingParams.trackingName}_sectionGallery"
        // The position must be a valid index into the item list, or this throws before anything is
        // logged or shown.
        val selectedItem = data.multimediaItems[position]
        val contentType = when (selectedItem.type) {
            MultimediaItem.MediaType.IMAGE -> AnalyticsTracker.ContentType.IMAGE.toString()
            MultimediaItem.MediaType.VIDEO -> AnalyticsTracker.ContentType.VIDEO.toString()
        }
        // For example, trackingName "expo" and position 2 give content ID "expo_sectionGallery"
        // and item ID "2_selectedItem".
        val itemId = "${position}_selectedItem"
        AnalyticsTracker.getInstance()
            .logSelectContent(
                contentId,
                itemId,
                contentType,
                trackingItems
            )

        ViewUtils.showFragment(MultimediaGalleryFragment.newInstance(data.multimediaItems, position), null)
    }

    private fun trackShowAll() {
        val contentId = "${data.trackingParams.trackingName}_sectionGallery"
        val contentType = AnalyticsTracker.ContentType.MULTIMEDIA.toString()
        AnalyticsTracker.getInstance()
            .logSelectContent(
                contentId,
                "showAll",
                contentType,
                trackingItems
            )
        // Show all always starts the gallery at index 0.
        ViewUtils.showFragment(MultimediaGalleryFragment.newInstance(data.multimediaItems, 0), null)
    }

    class MultimediaViewHolder(view: View) : TextCardAdapter.TextCardHolder(view) {
        val composeView: ComposeView = view.findViewById(R.id.composeView)
        val textView : TextView = view.findViewById(R.id.textView)
    }

    companion object

}
