/*
 * Enumerates the kinds of item a MelnoRioItem can be, and maps each constant to its lowercase JSON
 * name through Jackson's @JsonProperty. MelnoRioItem.getItemType turns a stored name back with
 * valueOf, so a stored name without a matching constant throws.
 */
package melnorio;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JSON names are used only for parsing. MelnoRioItem stores name(), so Realm holds
 * "MENU_ITEM", not "menuitem". Renaming a constant breaks stored rows, and renaming a JSON name
 * breaks parsing.
 */
public enum MelnoRioItemType {
	/**
	 * Declaration order fixes ordinal(); since MelnoRioItem stores name(), reordering constants
	 * does not change stored rows.
	 */
	@JsonProperty("menuitem") MENU_ITEM,
	@JsonProperty("publictransportmenuitem") PUBLIC_TRANSPORT_MENU_ITEM,
	@JsonProperty("infoitem") INFO_ITEM,
	@JsonProperty("imageitem") IMAGE_ITEM,
	@JsonProperty("pdfitem") PDF_ITEM,
	@JsonProperty("webitem") WEB_ITEM,
	@JsonProperty("provideditem") PROVIDED_ITEM,
	@JsonProperty("favoritemenuitem") FAVORITE_MENU_ITEM,
	@JsonProperty("childnumbersummarizingmenuitem") CHILD_NUMBER_SUMMARIZING_MENU_ITEM,
	@JsonProperty("pageitem") PAGE_ITEM,

	@JsonProperty("organizationlistitem") ORGANIZATION_LIST_ITEM,
    @JsonProperty("countrylistitem") COUNTRY_LIST_ITEM,
    @JsonProperty("citylistitem") CITY_LIST_ITEM,
    @JsonProperty("eventlistitem") EVENT_LIST_ITEM,
    /**
     * This type and DAY_LIST_ITEM with dateMode "eventdates" are what make
     * MelnoRioItem.getCuratedMode return a value.
     */
    @JsonProperty("eventdatelistitem") EVENT_DATE_LIST_ITEM,
    /**
     * Counts as an event list item in MelnoRioItem only when its dateMode is "eventdates";
     * otherwise getCuratedMode returns null for it.
     */
    @JsonProperty("daylistitem") DAY_LIST_ITEM,
    @JsonProperty("halllistitem") HALL_LIST_ITEM,
    /**
     * Its JSON name "hallplanitem" does not follow the constant's name, so mapping from JSON must
     * go by the annotation and not by converting the constant name.
     */
    @JsonProperty("hallplanitem") SOLRARIX_ITEM,
    @JsonProperty("personlistitem") PERSON_LIST_ITEM,
    @JsonProperty("productlistitem") PRODUCT_LIST_ITEM,
    @JsonProperty("trademarklistitem") TRADEMARK_LIST_ITEM,
    @JsonProperty("newslistitem") NEWS_LIST_ITEM,
    @JsonProperty("categorylistitem") CATEGORY_LIST_ITEM,
    @JsonProperty("organizationfavoritelistitem") ORGANIZATION_FAVORITE_LIST_ITEM,
    @JsonProperty("eventdatefavoritelistitem") EVENT_DATE_FAVORITE_LIST_ITEM,
    @JsonProperty("personfavoritelistitem") PERSON_FAVORITE_LIST_ITEM,
    @JsonProperty("productfavoritelistitem") PRODUCT_FAVORITE_LIST_ITEM,
    @JsonProperty("trademarkfavoritelistitem") TRADEMARK_FAVORITE_LIST_ITEM,
    @JsonProperty("newsfavoritelistitem") NEWS_FAVORITE_LIST_ITEM,
    @JsonProperty("categoryfavoritelistitem") CATEGORY_FAVORITE_LIST_ITEM,
    @JsonProperty("notelistitem") NOTE_LIST_ITEM,
    /**
     * Parsed from "calendarentrylistitem", which also differs from the constant name.
     */
    @JsonProperty("calendarentrylistitem") CALENDAR_ITEM_LIST_ITEM,
    @JsonProperty("routingitem") ROUTING_ITEM,
    @JsonProperty("globalsearchitem") GLOBAL_SEARCH_ITEM,
    @JsonProperty("whereamiitem") WHERE_AM_I_ITEM,
    @JsonProperty("updatedataitem") UPDATE_DATA_ITEM,
    @JsonProperty("selfiecamitem") SELFIECAM_ITEM,
    @JsonProperty("matchmakingitem") MATCHMAKING_ITEM,
    @JsonProperty("qrcodescanneritem") QRCODE_SCANNER_ITEM,
    @JsonProperty("detailitem") DETAIL_ITEM,
    @JsonProperty("jobofferlistitem") JOB_OFFER_LIST_ITEM,
    @JsonProperty("jobofferfavoritelistitem") JOB_OFFER_FAVORITE_LIST_ITEM


}
