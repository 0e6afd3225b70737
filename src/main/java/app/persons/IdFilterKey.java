/*
 * Keys of the id-array filters held in the filter map of FilterableListBuilder.
 */
package app.persons;

public enum IdFilterKey {
    EVENT_DATE_CATEGORY_IDS,
    EVENT_IDS,
    EVENT_DATE_IDS,
    EXHIBITOR_IDS,
    PERSON_FUNCTION_IDS,
    NEWS_ITEM_IDS,
    MATCH_CATEGORY_IDS,
    PERSON_IDS,
    PERSON_CATEGORY_IDS
}
