package model;

/**
 * The kind of content an EntityRecord (the user's favourite, visited and schedule state) belongs
 * to. Records store the constant name and their key is "KIND/realmId".
 */
public enum EntityKind {
    EXHIBITOR,
    EVENT,
    EVENT_DATE,
    PRODUCT,
    TRADEMARK,
    NEWS_ITEM,
    PERSON,
    SERIES_OF_TOPICS_USER,
    PROMOTION,
    JOB_OFFER,
    CUSTOM_ENTITY,
    CATEGORY,
    ARTICLE,
    EDITION
}
