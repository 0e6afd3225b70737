/*
 * Turns one LargeCardData into a single image card section. Equality and hashing use only type and
 * categoryId, so two blocks with the same pair compare equal whatever card data they carry.
 */
package app.sections4

import android.view.View
import app.sections.ImageCardItem

class LargeCardBlock(
    var type: CardType,
    var categoryId: String
) : SectionBlock.DataBlock<LargeCardBlock.LargeCardData>() {

    override fun doCreateSections(data: LargeCardData): List<ImageCardItem> {
        return listOf(ImageCardItem(data = data))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LargeCardBlock) return false
        if (type != other.type) return false
        if (categoryId != other.categoryId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Combines the same two fields equals compares, with the usual 31 multiplier, so equal
        // blocks get equal hashes.
        result = 31 * result + categoryId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LargeCardBlock(type=$type, categoryId=$categoryId)"
    }

    enum class CardType {
        NEWS_ITEM
    }

    /**
     * All fields default to null; as a data class its equality also compares the onClick listener
     * by reference.
     */
    data class LargeCardData (
        val sectionTitle: String? = null,
        val imageUrl: String? = null,
        val title: String? = null,
        val description: String? = null,
        val onClick: View.OnClickListener? = null
    ) : BlockData

}
