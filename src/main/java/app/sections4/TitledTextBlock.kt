/*
 * Turns titled text data (title, single-line flag, text, subtext and an optional click listener)
 * into one detail section item, with the block tagged by one of six TitledTextType kinds.
 */
package app.sections4

import android.view.View
import app.sections.DetailSectionItem

data class TitledTextBlock(val type: TitledTextType) :
    SectionBlock.DataBlock<TitledTextBlock.TitledTextData>() {

    data class TitledTextData(
        val sectionTitle: String? = null,
        val singleLineTitle: Boolean? = null,
        val text: CharSequence? = null,
        val subtext: String? = null,
        val onClick: View.OnClickListener? = null
    ) : BlockData

    override fun doCreateSections(data: TitledTextData) = listOf(DetailSectionItem(data = data))

    enum class TitledTextType {
        INFO, COMPANY, DATE, LOCATION,
        AREA_OF_RESPONSIBILITY, LANGUAGE
    }

}
