package itempicker

/**
 * What the item picker lists.
 */
enum class ItemType {
    COUNTRY,
    LANGUAGE
}
