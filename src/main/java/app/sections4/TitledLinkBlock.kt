/*
 * Wraps one TitledLinkData in a single IconTextBlock section. The block is keyed by one of three
 * LinkType values.
 */
package app.sections4

class TitledLinkBlock(
    val type: LinkType
) : SectionBlock.DataBlock<TitledLinkBlock.TitledLinkData>() {
    override fun doCreateSections(data: TitledLinkData) = listOf(IconTextBlock(data = data))

    /**
     * Equality uses only type, so blocks with different TitledLinkData are still equal. hashCode must match
     * this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitledLinkBlock) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "TitledLinkBlock(type=$type)"
    }

    enum class LinkType {
        CO_EXHIBITORS, OPEN_VIDEOPLAYER, URL
    }

    /**
     * As a data class, its equality compares the onClick lambda by reference, so two otherwise
     * identical instances with separate lambdas differ.
     */
    data class TitledLinkData(
        val sectionTitle: String,
        val iconResId: Int? = null,
        val linkText: String,
        val onClick: () -> Unit
    ) : BlockData
}
