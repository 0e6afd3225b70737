/*
 * Turns description data into a single DescriptionSection and passes it the block's line limit,
 * which defaults to 20.
 */
package app.sections4

import app.sections.DescriptionSection

data class DescriptionBlock(private val limit: Int = 20) : SectionBlock.DataBlock<DescriptionBlock.DescriptionData>() {
  override fun doCreateSections(data: DescriptionData): List<DescriptionSection> =
    listOf(DescriptionSection(limit = limit, data = data))

  /**
   * Only sectionTitle and contextName lack defaults, though both may still be null.
   */
  data class DescriptionData(
    val descriptionText: String? = null,
    val descriptionTitle: String? = null,
    val sectionTitle: String?,
    val contextName: String?,
    val webRepresentationUrl: String? = null
  ) : BlockData
}
