/*
 * Binds grouped exhibitors for a RecyclerView. Each row is one category card showing up to eight
 * exhibitor logos in list order, plus a more button. data must be assigned before binding. The
 * button opens the exhibitor list for that category, and a logo opens that exhibitor's detail
 * page; both go through PageItem.open.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.InterestCategory
import com.squareup.picasso.Picasso
import app.res.AppGlobals
import app.res.ColorIds
import app.res.DrawableIds
import app.binding.ExhibitorGroupBinding
import de.elmenex.messeapp.core.tools.AppUtils
import app.exhibitor.Exhibitor
import app.extensions.hide
import app.extensions.show
import actions.PageItem

/**
 * Adapter for the [Exhibitor] RecyclerView
 */
class ExhibitorAdapter : GroupedListAdapter<Pair<InterestCategory, List<Exhibitor>>, ExhibitorAdapter.ExhibitorViewHolder>() {

    override lateinit var data: List<Pair<InterestCategory, List<Exhibitor>>>

    private val appServices = AppGlobals.cache.appComponent

    private fun onCategoryClick(binding: ExhibitorGroupBinding, category: InterestCategory, v: View) {
        // This reads back the title set to category.name in onBindViewHolder.
        val searchQuery = binding.title.text.toString()
        val page = appServices.exhibitorListPage()
                .withTitle(searchQuery)
                .withSortedCategoryIds(category.realmId)
                .build()

        PageItem.open(page)
    }

    private fun onExhibitorClick(exhibitor: Exhibitor, v: View) {
        val page = appServices.exhibitorDetail()
                .setExhibitorId(exhibitor.realmId)
                .build()

        PageItem.open(page)
    }

    override fun onBindViewHolder(vh: ExhibitorViewHolder, position: Int) {
        val (category, allItems) = data[position]

        val binding = vh.binding

        binding.title.text = category.name
        binding.moreButton.setOnClickListener { onCategoryClick(binding, category, it) }

        // Exhibitors after the eighth get no slot on the card.
        listOf(binding.item1, binding.item2, binding.item3, binding.item4,
               binding.item5, binding.item6, binding.item7, binding.item8)
                .forEachIndexed { index, item ->
                    val data = allItems.getOrNull(index)

                    // An empty slot is hidden because a recycled holder may still show an
                    // exhibitor from an earlier group.
                    if (data == null) {
                        item.root.hide()
                    } else {
                        if (data.logoUrl == null) {
                            // Cancelling first stops a load still pending for this recycled
                            // ImageView from replacing the placeholder when it completes.
                            Picasso.get().cancelRequest(item.logo)
                            item.logo.setImageResource(DrawableIds.logoPlaceholder)
                        } else {
                            // Picasso loads asynchronously and ties the request to the view, so a
                            // newer load for the same slot supersedes an older one.
                            Picasso.get()
                                    .load(data.logoUrl)
                                    .into(item.logo)
                        }

                        item.root.show()
                        item.root.setOnClickListener { onExhibitorClick(data, it) }
                    }
                }

        // This is the same accent colour at 25 percent opacity as the event date cards, resolved
        // again on each bind.
        val color = AppUtils.withAlpha(AppUtils.resolveColor(ColorIds.accent), 0.25f)

        binding.card.setCardBackgroundColor(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExhibitorViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ExhibitorGroupBinding.inflate(layoutInflater, parent, false)

        return ExhibitorViewHolder(binding)
    }

    class ExhibitorViewHolder(val binding: ExhibitorGroupBinding) : RecyclerView.ViewHolder(binding.root)
}
