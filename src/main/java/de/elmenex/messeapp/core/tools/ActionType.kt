/*
 * Lists the targets an action can point to, each paired with the ContentType reported to tracking.
 * Several targets share a ContentType, so tracking alone does not always tell them apart. parse,
 * which fromValue, fromType and fromUrl all call, maps text onto an entry and falls back to NONE.
 */
package de.elmenex.messeapp.core.tools

import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType

/**
 * Targets of links, pushes, QR codes and navigation items. Stored rows keep the enum name
 * ("STAND_LINK"); links and intents carry typeName ("pagelink").
 */
enum class ActionType(val trackingContentType: ContentType) {
    /**
     * NONE is also the result of parse for null or unmatched text.
     */
    NONE(ContentType.BASIC),
    PAGE_LINK(ContentType.PAGE_LINK),
    URL(ContentType.URL),
    ORGANIZATION_LINK(ContentType.ORGANIZATION),
    ORGANIZATION_CATEGORY_LINK(ContentType.ORGANIZATION_CATEGORY),
    NEWS_LINK(ContentType.NEWS),
    NEWS_CATEGORY_LINK(ContentType.NEWS_CATEGORY),
    EVENT_LINK(ContentType.EVENT),
    EVENT_CATEGORY_LINK(ContentType.EVENT_CATEGORY),
    EVENTDATE_LINK(ContentType.EVENT_DATE),
    EVENTDATE_CATEGORY_LINK(ContentType.EVENT_DATE_CATEGORY),
    PERSON_LINK(ContentType.PERSON),
    SOT_USER_LINK(ContentType.SOT_USER),
    EDIT_MY_PROFILE_LINK(ContentType.MY_PROFILE),
    PERSONFUNCTION_LINK(ContentType.PERSON_FUNCTION),
    HALL_LINK(ContentType.HALL),
    STAND_LINK(ContentType.STAND),
    POI_LINK(ContentType.POI),
    CUSTOMENTITY_LINK(ContentType.CUSTOM_ENTITY),
    CUSTOMENTITY_CATEGORY_LINK(ContentType.CUSTOM_ENTITY_CATEGORY),
    SEND_MAIL(ContentType.MAIL),
    /**
     * Reports the same HALL content type as HALL_LINK.
     */
    SPECIFIC_HALL_LIST(ContentType.HALL),
    TRADEMARK_LINK(ContentType.TRADEMARK),
    TRADEMARK_CATEGORY_LINK(ContentType.TRADEMARK_CATEGORY),
    PRODUCT_LINK(ContentType.PRODUCT),
    PRODUCT_CATEGORY_LINK(ContentType.PRODUCT_CATEGORY),
    PROMOTION_LINK(ContentType.PROMOTION),
    JOBOFFER_LINK(ContentType.JOB_OFFER),
    JOBOFFER_CATEGORY_LINK(ContentType.JOB_OFFER_CATEGORY),
    SHOW_MATCH_CONNECTION_REQUEST(ContentType.NETWORKING_REQUEST),
    /**
     * Shares NETWORKING with MATCH_INSTANT_CONNECT.
     */
    SHOW_MATCH_CONNECTION_CONNECTED(ContentType.NETWORKING),
    MATCH_INSTANT_CONNECT(ContentType.NETWORKING),
    PROCESS_CHAT_MESSAGE(ContentType.CHAT),
    PHONE(ContentType.CALL),
    PROCESS_CALENDAR_ENTRY(ContentType.CALENDAR_ENTRY);

    /**
     * The enum name in lower case without underscores: PAGE_LINK gives "pagelink".
     */
    val typeName: String = name.replace("_", "").lowercase()

    companion object {
        /**
         * Accepts typeName or the enum name in any letter case; null and unknown texts give NONE.
         */
        @JvmStatic
        fun parse(source: String?): ActionType {
            // Normalised the same way as typeName: " Stand_Link " gives "standlink", which matches
            // STAND_LINK.
            val key = source?.trim()?.replace("_", "")?.lowercase() ?: return NONE
            // A linear scan over all entries; if two typeNames were equal the earlier entry would
            // always win, so names must stay distinct once underscores are removed.
            return entries.firstOrNull { it.typeName == key } ?: NONE
        }

        @JvmStatic
        fun fromValue(value: String?): ActionType = parse(value)

        @JvmStatic
        fun fromType(type: String?): ActionType = parse(type)

        // The whole text is matched as it stands, so "pagelink" gives PAGE_LINK, but a full link
        // with scheme or path gives NONE.
        @JvmStatic
        fun fromUrl(url: String?): ActionType = parse(url)
    }
}
