/*
 * Shows a tappable banner card built from a GlobalSearchBlock.Data. createHolder wraps the
 * inflated sectionBanner layout in a BannerViewHolder, which looks up its four child views once.
 * bindHolder then copies the title, text color, hint and background into those views. Tapping the
 * card opens the global search screen through the app router.
 */
package app.sections

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.res.AppGlobals
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.GlobalSearchBlock
import com.squareup.picasso.Picasso

class BannerItem
internal constructor(
    id: String? = null,
    private val data: GlobalSearchBlock.Data,
) : MarginAdapter<BannerItem.BannerViewHolder>(id) {

    @LayoutRes
    override fun getViewType() = ResourceIds2.sectionBanner

    override fun isVisible() = true

    override fun createHolder(view: View) = BannerViewHolder(view)

    override fun bindHolder(holder: BannerViewHolder) {
        holder.titleView.text = data.title
        holder.titleView.setTextColor(data.textColor)
        holder.descriptionView.text = data.hint
        // A background URL wins over a resource id; when both are null the image view keeps
        // whatever drawable it already had.
        if (data.backgroundUrl != null) {
            Picasso.get()
                .load(data.backgroundUrl)
                .into(holder.imageView)
        } else if (data.backgroundResId != null) {
            holder.imageView.setImageResource(data.backgroundResId)
        }
        // The color is set in every case, so it shows behind the loaded image or on its own when
        // there is none.
        holder.imageView
            .setBackgroundColor(data.backgroundColor)

        holder.container.setOnClickListener {
            AppGlobals.cache.router().globalSearch().build().navigate()
        }
    }

    class BannerViewHolder(view: View)
        : SectionViewHolder(view) {

        val container: View = view.findViewById(ResourceIdsPrimary.bannerCard)
        val imageView: ImageView = view.findViewById(ResourceIdsPrimary.bannerImage)
        val titleView: TextView = view.findViewById(ResourceIdsPrimary.text)
        val descriptionView: TextView= view.findViewById(ResourceIdsPrimary.hint)

    }

    companion object Factory
}
