package selnorio

/**
 * The kind of entity a match request row stands for.
 */
enum class ListItemType {
    PERSON,
    EXHIBITOR
}
