/*
 * Shows one card with an optional icon and a tappable link text, both taken from a TitledLinkData,
 * under that data's sectionTitle.
 */
package app.sections4

import adapters.TextCardAdapter
import android.view.View
import de.elmenex.di.R
import app.binding.CardLinearBinding
import app.extensions.hide

class IconTextBlock(title: String? = null, private val data: TitledLinkBlock.TitledLinkData) :
    TextCardAdapter<IconTextBlock.IconTextHolder>(title) {

    override fun getViewType(): Int = R.layout.card_link_list
    override fun getSubtitle(): String = data.sectionTitle
    override fun isVisible() = true

    override fun bindHolder(holder: IconTextHolder) {
        super.bindCard(holder)
        val binding = holder.viewBinding
        with(binding) {
            // A null iconResId hides the image; otherwise it is set back to VISIBLE, so a view
            // hidden by an earlier bind shows the new icon.
            if (data.iconResId == null) {
                image.hide()
            } else {
                image.visibility = View.VISIBLE
                image.setImageResource(data.iconResId)
            }
            text.text = data.linkText
            // Only the link text responds to taps, and it forwards them to data.onClick.
            text.setOnClickListener { data.onClick() }
        }
    }

    override fun createHolder(view: View): IconTextHolder = IconTextHolder(CardLinearBinding.bind(view))

    class IconTextHolder(val viewBinding: CardLinearBinding) : TextCardAdapter.TextCardHolder(viewBinding.root)
}
