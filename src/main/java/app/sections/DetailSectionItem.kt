/*
 * Shows a titled text card in a list. The item gives the TextCardAdapter base its view type and
 * subtitle, and binds a CardTextBinding holder from a TitledTextData. bindHolder lets the base
 * bind the card first, then sets the body text, an optional subtext and an optional click
 * listener. The card is visible only when both the section title and the text are non-blank.
 */
package app.sections

import android.view.View
import adapters.TextCardAdapter
import app.binding.CardTextBinding
import app.extensions.hide
import app.extensions.isNotNullOrBlank
import app.extensions.show
import app.res.ResourceIdsPrimary
import app.sections4.TitledTextBlock.TitledTextData

/**
 * Aggregates a title and a value as text
 *
 * @constructor Create a new item for the RecyclerView
 */
class DetailSectionItem(
  sectionKey: String? = null,
  private val data: TitledTextData,
) : TextCardAdapter<DetailSectionItem.DetailSectionViewHolder>(sectionKey) {

  private val layoutType = ResourceIdsPrimary.detailSectionCard

  override fun getViewType(): Int = layoutType

  override fun getSubtitle(): String? = data.sectionTitle

  override fun isVisible(): Boolean = data.sectionTitle.isNotNullOrBlank() && data.text.isNotNullOrBlank()

  override fun bindHolder(holder: DetailSectionViewHolder) {
    super.bindCard(holder)

    holder.binding.apply {
      // This applies only when singleLineTitle is set. A null value leaves the title's line mode
      // unchanged.
      this@DetailSectionItem.data.singleLineTitle?.let {
        toolbar.title.setSingleLine(it)
      }

      titleSecond.text = this@DetailSectionItem.data.text

      // The subtext view is shown or hidden on every bind, so a recycled holder does not keep a
      // subtitle from an earlier item.
      this@DetailSectionItem.data.subtext.let {
        when (it) {
          null -> {
            detailSectionSubtitle.hide()
          }
          else -> {
            detailSectionSubtitle.show()
            detailSectionSubtitle.text = it
          }
        }
      }

      this@DetailSectionItem.data.onClick?.let {
        linear.setOnClickListener(it)
      }
    }
  }

  override fun createHolder(view: View): DetailSectionViewHolder {
    val binding = CardTextBinding.bind(view)
    return DetailSectionViewHolder(binding)
  }

  /**
   * Holds the card views of a [DetailSectionItem]
   *
   * *See [CardTextBinding]*
   *
   * @property binding view data
   */
  class DetailSectionViewHolder(
    val binding: CardTextBinding,
  ) : TextCardAdapter.TextCardHolder(binding.root)

  companion object
}
