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
import app.sections4.GlobalSearchBlock.GlobalSearchData
import com.squareup.picasso.Picasso
import navigation.navigate

class BannerItem
internal constructor(
    id: String? = null,
    private val data: GlobalSearchData,
) : MarginAdapter<BannerItem.BannerViewHolder>(id) {

    @get:LayoutRes
    override val viewType get() = ResourceIds2.sectionBanner

    override val isVisible get() = true

    override fun createHolder(view: View) = BannerViewHolder(view)

    override fun bindViewHolder(holder: BannerViewHolder) {
        holder.titleView.text = data.title
        holder.titleView.setTextColor(data.textColor)
        holder.descriptionView.text = data.hint
        if (data.backgroundUrl != null) {
            Picasso.with(holder.view.context)
                .load(data.backgroundUrl)
                .into(holder.imageView)
        } else if (data.backgroundResId != null) {
            holder.imageView.setImageResource(data.backgroundResId)
        }
        holder.imageView
            .setBackgroundColor(data.backgroundColor)

        holder.container.setOnClickListener {
            navigate(AppGlobals.cache.router().globalSearch().build())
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
