/*
 * Keys of the filter map; ListUtils.getFieldName maps each key to an EventDate field.
 */
package app.curated;

public enum ListFilterKey
{
    CATEGORY_IDS,
    EVENT_CATEGORY_IDS,
    EVENT_IDS,
    EXHIBITOR_IDS,
    LOCATION_NAMES,
    DAYS,
    EVENT_DATE_IDS
}
