/*
 * The filter kinds an event list can apply: category ids or days.
 */
package eventlist;

public enum EventListFilter {
    CATEGORY_IDS,
    DAYS
}
