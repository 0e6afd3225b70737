package mapfilter

/**
 * The two filter groups of the hall-plan search list: halls and entity types.
 */
enum class FilterItemType {
    HALL,
    ENTITY
}
