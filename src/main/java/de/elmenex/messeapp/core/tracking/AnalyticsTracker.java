/*
 * Builds and sends Firebase Analytics events. Each public log method fills a Bundle with string
 * parameters, passes every value through a fallback helper and sanitizeValue, and then calls
 * logEvent. A lazily created singleton holds the FirebaseAnalytics handle, which it reads once
 * from the app cache. When that handle is null, or analytics is switched off or declined in
 * preferences, the log methods return before building anything. campaignInfo reduces exhibitor
 * lists to a campaign name and id, and the nested enums supply the event, parameter, screen and
 * content names, whose toString gives the text that is sent. setDefaultParameters attaches
 * language, permission and login state to later events and checks only for a null handle.
 */
package de.elmenex.messeapp.core.tracking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.OptionalValue;

import app.exhibitor.Exhibitor;
import app.res.AppGlobals;
import sponsordata.Advertiser;

import java.util.List;

/**
 * Utils for google analytics tracking
 */

public class AnalyticsTracker {

    /**
     * Stays null when the cache has no analytics instance at construction. isAnalyticsAllowed then
     * returns false, so every log method does nothing, and setDefaultParameters also returns
     * early.
     */
    private final FirebaseAnalytics analytics;

    private AnalyticsTracker() {
        // Read only once, so a handle that becomes available in the cache later is not picked up
        // by an instance that already exists.
        analytics = AppGlobals.getCache().getFirebaseAnalytics();
    }

    private static AnalyticsTracker instance = null;

    public static AnalyticsTracker getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) instance = new AnalyticsTracker();
        return instance;
    }

    /**
     * Sets parameters that Firebase adds to every event logged afterwards, so calling this again
     * after a language, permission or login change replaces the old values. Unlike the log
     * methods, it does not consult isAnalyticsAllowed.
     */
    public void setDefaultParameters() {
        if (analytics == null) return;
        final Bundle bundle = new Bundle();
        bundle.putString(ParamKey.LANGUAGE.toString(), AppUtils.getLanguage());

        // The summary string is sent twice: once as a default event parameter and once as a user
        // property, under different keys.
        final String permissions = permissionsSummary();
        bundle.putString(ParamKey.PERMISSIONS.toString(), permissions);

        // A missing "IsLoggedIn" preference counts as logged out.
        final boolean isLoggedIn = (AppUtils.getPreferences().getBoolean("IsLoggedIn", false));
        final String loginStatus = isLoggedIn ? "logged_in" : "logged_out";
        bundle.putString(ParamKey.LOGIN_STATUS.toString(), loginStatus);

        Log.i("AnalyticsTracker", "FBGA Set default event parameters: " + bundle);
        analytics.setDefaultEventParameters(bundle);

        Log.i("AnalyticsTracker", "FBGA Set user property: userPropPermissions: " + permissions);
        analytics.setUserProperty("userPropPermissions", permissions);
    }

    /**
     * params must not be null, because its three getters are called before any check. At most two
     * events can result: a screen view, and for detail screens one more content-specific view
     * event.
     */
    public void logScreenView(String classification, String contentType, String initialScreenName, TrackingParams params) {
        if(!isAnalyticsAllowed()) return;

        String trackingItemId = params.getTrackingItemId();
        String trackingItemName = params.getTrackingItemName();
        List<Exhibitor> exhibitors = params.getTrackingExhibitors();

        Bundle bundle = new Bundle();
        // Each value goes through a fallback helper, so an empty classification is sent as
        // "Basic", and an empty content type is sent as "Basic" from ContentType.
        bundle.putString(ParamKey.CLASSIFICATION.toString(), classification(classification));
        bundle.putString("content_type", contentType(contentType));
        // For example, item name null, id "42" and initial screen name "Hall" give "Hall_42". Name
        // "Übersicht" with no id gives "Uebersicht".
        final String screenNameValue = screenName(trackingItemName, trackingItemId, initialScreenName);
        bundle.putString("screen_name", screenNameValue);


        // The campaign keys are added only when campaignInfo returns non-empty text. A single
        // exhibitor with no name therefore contributes no "campaign" key at all.
        if (exhibitors != null && !exhibitors.isEmpty()) {
            ExhibitorTrackingData exhibitorTrackingData = campaignInfo(exhibitors);
            if (exhibitorTrackingData.getName() != null && !exhibitorTrackingData.getName().isEmpty()) {
                bundle.putString("campaign", exhibitorTrackingData.getName());
            }
            if (exhibitorTrackingData.getId() != null && !exhibitorTrackingData.getId().isEmpty()) {
                bundle.putString(ParamKey.CAMPAIGN_ID.toString(), exhibitorTrackingData.getId());
            }
        }

        // The screen view is skipped when no name could be formed, but this does not stop the
        // detail event below, which still runs on its own condition.
        if (!screenNameValue.equals("no_name_set")) {
            Log.i("AnalyticsTracker", "FBGA Event " + EventName.SCREEN_VIEW.toString() + ": " + bundle);
            analytics.logEvent(EventName.SCREEN_VIEW.toString(), bundle);
        }

        // This compares against the raw classification argument, not the sanitized one, so only
        // the exact text "Details" matches. "ProductDetails" from ScreenType does not match.
        if (ScreenType.DETAILS.name.equals(classification)) {
            // item_id and item_name are put on the same bundle only after the screen-view call,
            // and that bundle then goes to the detail event. The detail event therefore also
            // carries classification, content_type, screen_name and any campaign keys.
            bundle.putString("item_id", itemId(trackingItemId));
            bundle.putString("item_name", itemName(trackingItemName));
            // The raw contentType is matched exactly against four ContentType names. Any other
            // value adds the item fields but logs no detail event.
            if (ContentType.PROMOTION.name.equals(contentType)) {
                Log.i("AnalyticsTracker", "FBGA Event " + EventName.PROMOTION_VIEW.toString() + ": " + bundle);
                analytics.logEvent(EventName.PROMOTION_VIEW.toString(), bundle);
            } else if (ContentType.ORGANIZATION.name.equals(contentType)) {
                Log.i("AnalyticsTracker", "FBGA Event " + EventName.ORGANIZATION_VIEW.toString() + ": " + bundle);
                analytics.logEvent(EventName.ORGANIZATION_VIEW.toString(), bundle);
            } else if (ContentType.PRODUCT.name.equals(contentType)) {
                Log.i("AnalyticsTracker", "FBGA Event " + EventName.PRODUCT_VIEW.toString() + ": " + bundle);
                analytics.logEvent(EventName.PRODUCT_VIEW.toString(), bundle);
            } else if (ContentType.TRADEMARK.name.equals(contentType)) {
                Log.i("AnalyticsTracker", "FBGA Event " + EventName.TRADEMARK_VIEW.toString() + ": " + bundle);
                analytics.logEvent(EventName.TRADEMARK_VIEW.toString(), bundle);
            }
        }
    }

    /**
     * The search_term value is sanitized, but the decision to log uses the raw argument. A term of
     * only spaces, such as "  ", is therefore still logged, as "__".
     */
    public void logSearch(String classification, String contentType, String itemName, String searchTerm) {
        if(!isAnalyticsAllowed()) return;

        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.CLASSIFICATION.toString(), classification(classification));
        bundle.putString("content_type", contentType(contentType));
        bundle.putString("item_name", itemName(itemName));
        bundle.putString("search_term", sanitizeValue(searchTerm));
        // A null or empty search term sends nothing, even though every parameter has already been
        // filled with its fallback.
        if (searchTerm != null && !searchTerm.isEmpty()) {
            Log.i("AnalyticsTracker", "FBGA Event " + EventName.SEARCH_EVENT.toString() + ": " + bundle);
            analytics.logEvent(EventName.SEARCH_EVENT.toString(), bundle);
        }
    }

    /**
     * Unlike the other log methods, this one has no skip condition beyond isAnalyticsAllowed.
     * Missing values are sent as their placeholders: "no_name_set", "no_id_set", and "unknown" for
     * the method.
     */
    public void logShare(String classification, String contentType, String itemName, String itemId, List<Exhibitor> exhibitors, String method) {
        if(!isAnalyticsAllowed()) return;

        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.CLASSIFICATION.toString(), classification(classification));
        bundle.putString("content_type", contentType(contentType));
        bundle.putString("item_name", itemName(itemName));
        bundle.putString("item_id", itemId(itemId));
        bundle.putString(ParamKey.SHARING_METHOD.toString(), sharingMethod(method));

        if (exhibitors != null && !exhibitors.isEmpty()) {
            ExhibitorTrackingData exhibitorTrackingData = campaignInfo(exhibitors);
            if (exhibitorTrackingData.getName() != null && !exhibitorTrackingData.getName().isEmpty()) {
                bundle.putString("campaign", exhibitorTrackingData.getName());
            }
            if (exhibitorTrackingData.getId() != null && !exhibitorTrackingData.getId().isEmpty()) {
                bundle.putString(ParamKey.CAMPAIGN_ID.toString(), exhibitorTrackingData.getId());
            }
        }

        Log.i("AnalyticsTracker", "FBGA Event " + EventName.SHARE_EVENT.toString() + ": " + bundle);
        analytics.logEvent(EventName.SHARE_EVENT.toString(), bundle);

    }


    /**
     * Identical in shape to logSelectContent; only the event name differs, which is "mg_action"
     * here.
     */
    public void logActionEvent(String classification, String itemName, String contentType, List<Exhibitor> exhibitors) {
        if(!isAnalyticsAllowed()) return;

        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.CLASSIFICATION.toString(), classification(classification));
        final String itemNameValue = itemName(itemName);
        bundle.putString("item_name", itemNameValue);
        bundle.putString("content_type", contentType(contentType));

        if (exhibitors != null && !exhibitors.isEmpty()) {
            ExhibitorTrackingData exhibitorTrackingData = campaignInfo(exhibitors);
            if (exhibitorTrackingData.getName() != null && !exhibitorTrackingData.getName().isEmpty()) {
                bundle.putString("campaign", exhibitorTrackingData.getName());
            }
            if (exhibitorTrackingData.getId() != null && !exhibitorTrackingData.getId().isEmpty()) {
                bundle.putString(ParamKey.CAMPAIGN_ID.toString(), exhibitorTrackingData.getId());
            }
        }

        // itemNameValue equals "no_name_set" for a null or empty name, and also for an item
        // literally named that. In either case nothing is logged.
        if (!itemNameValue.equals("no_name_set")) {
            Log.i("AnalyticsTracker", "FBGA Event " + EventName.ACTION_EVENT.toString() + ": " + bundle);
            analytics.logEvent(EventName.ACTION_EVENT.toString(), bundle);
        }

    }

    /**
     * Sends "mg_select_content" with the same parameters and skip rule as logActionEvent.
     */
    public void logSelectContent(String classification, String itemName, String contentType, List<Exhibitor> exhibitors) {
        if(!isAnalyticsAllowed()) return;

        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.CLASSIFICATION.toString(), classification(classification));
        final String itemNameValue = itemName(itemName);
        bundle.putString("item_name", itemNameValue);
        bundle.putString("content_type", contentType(contentType));

        if (exhibitors != null && !exhibitors.isEmpty()) {
            ExhibitorTrackingData exhibitorTrackingData = campaignInfo(exhibitors);
            if (exhibitorTrackingData.getName() != null && !exhibitorTrackingData.getName().isEmpty()) {
                bundle.putString("campaign", exhibitorTrackingData.getName());
            }
            if (exhibitorTrackingData.getId() != null && !exhibitorTrackingData.getId().isEmpty()) {
                bundle.putString(ParamKey.CAMPAIGN_ID.toString(), exhibitorTrackingData.getId());
            }
        }

        if (!itemNameValue.equals("no_name_set")) {
            Log.i("AnalyticsTracker", "FBGA Event " + EventName.SELECT_CONTENT.toString() + ": " + bundle);
            analytics.logEvent(EventName.SELECT_CONTENT.toString(), bundle);
        }

    }

    /**
     * eventName must not be null, because equals is called on it directly. Unlike the other
     * methods, the event name is passed in by the caller rather than taken from the enum.
     */
    public void logSponsoredEvent(String eventName, String classification, String contentType, String itemId, String adFormat, String adUnitName, Advertiser sponsor) {
        if(!isAnalyticsAllowed()) return;

        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.CLASSIFICATION.toString(), classification(classification));
        // Only "ad_clicked" uses the item id. For any other event name, such as "ad_impression",
        // item_id repeats the ad unit name, so both keys carry the same value.
        if (eventName.equals(EventName.SELECT_SPONSORED_CONTENT.toString())) {
            bundle.putString("item_id", itemId(itemId));
        } else {
            bundle.putString("item_id", adUnitName(adUnitName));
        }
        bundle.putString("content_type", contentType(contentType));
        // A missing ad format or ad unit name falls back to "SponsoredContent".
        bundle.putString("ad_format", adFormat(adFormat));
        bundle.putString("ad_unit_name", adUnitName(adUnitName));
        // "campaign" receives the organization name and campaign_id receives the sponsor id. Each
        // falls back to its "..._not_set" text when the sponsor or field is missing.
        bundle.putString("campaign", organizationName(sponsor));
        bundle.putString(ParamKey.CAMPAIGN_ID.toString(), advertiserId(sponsor));
        Log.i("AnalyticsTracker", "FBGA Event " + eventName + ": " + bundle);
        analytics.logEvent(eventName, bundle);
    }

    // used to build a summary of device permissions state
    // order: location, bluetooth, notifications; "N" where no state is stored
    private String permissionsSummary() {
        // A null preference becomes "N".
        String location = OptionalValue.of(AppUtils.getPreferences().getString("locationKey", null)).orElse("N");
        // For example, a stored location value of "L" with nothing stored for the other two gives
        // "LNN". The parts are joined without a separator.
        String bluetooth = OptionalValue.of(AppUtils.getPreferences().getString("bluetoothKey", null)).orElse("N");
        String notification = OptionalValue.of(AppUtils.getPreferences().getString("notificationKey", null)).orElse("N");
        // The parts appear in the same order as the letters in the parameter key
        // "permissions_LocBluNot".
        return location + bluetooth + notification;
    }

    /**
     * Checked first by every log method. The global switch is tested first, and the stored opt-in
     * flag defaults to true, so a user who has never chosen counts as allowed.
     */
    private boolean isAnalyticsAllowed(){
      if(!AppUtils.isAnalyticsEnabled()) return false;

        SharedPreferences sp = AppUtils.getPreferences();
        // The null check on the handle sits here, so callers may use analytics without testing it
        // again.
        return analytics != null && sp.getBoolean("IS_ANALYTICS_ALLOWED", true);
    }

    /**
     * One exhibitor yields its getName() and getRealmId(). More than one yields fixed
     * placeholders. An empty or null list yields "" for both after sanitizing.
     */
    private ExhibitorTrackingData campaignInfo(List<Exhibitor> exhibitors) {
        String exhibitorOrganization = null;
        String exhibitorId = null;

        if (exhibitors != null) {
            // A list of size zero matches neither branch and leaves both values null. A null
            // element in a one-element list does the same.
            if (exhibitors.size() == 1) {
                Exhibitor exhibitor = exhibitors.get(0);
                if (exhibitor != null) {
                    exhibitorOrganization = exhibitor.getName();
                    exhibitorId = exhibitor.getRealmId();
                }
            } else if (exhibitors.size() > 1) {
                exhibitorOrganization = "variousOrganizations";
                exhibitorId = "variousIds";
            }
        }

        // Both values are sanitized here, so callers test for empty text rather than null. For
        // example, "Müller & Co" becomes "Mueller___Co", and a null name becomes "".
        String exhibitorNameValue = sanitizeValue(exhibitorOrganization);
        String exhibitorIdValue = sanitizeValue(exhibitorId);

        return new ExhibitorTrackingData(exhibitorIdValue, exhibitorNameValue);
    }

    /**
     * Every fallback helper follows this pattern: null or empty input is swapped for a placeholder
     * before sanitizing. Placeholders such as "unknown" and "no_name_set" contain only allowed
     * characters and so pass through unchanged.
     */
    private String sharingMethod(String name) {
        return sanitizeValue(name == null || name.isEmpty() ? "unknown" : name);
    }

    private String itemName(String name) {
        // The comparisons with "no_name_set" in logScreenView, logActionEvent and logSelectContent
        // depend on sanitizeValue leaving this placeholder intact.
        return sanitizeValue(name == null || name.isEmpty() ? "no_name_set" : name);
    }

    private String organizationName(Advertiser sponsor) {
        // A null sponsor and a sponsor with an empty organization name both give
        // "organization_not_set".
        String orgName = sponsor != null ? sponsor.getOrganizationName() : null;
        return sanitizeValue(orgName == null || orgName.isEmpty() ? "organization_not_set" : orgName);
    }

    private String advertiserId(Advertiser sponsor) {
        // A null sponsor and a sponsor with an empty id both give "advertiser_not_set".
        String id = sponsor != null ? sponsor.getId() : null;
        return sanitizeValue(id == null || id.isEmpty() ? "advertiser_not_set" : id);
    }

    private String itemId(String id) {
        return sanitizeValue(id == null || id.isEmpty() ? "no_id_set" : id);
    }

    private String screenName(String name, String id, String initialScreenName) {
        // When the tracking name is missing, the caller's initial screen name is used as the base,
        // and the id is still appended if present.
        final String base = name == null || name.isEmpty() ? initialScreenName : name;
        // An empty id is treated like null, so no trailing "_" is added.
        final String idPart = id == null || id.isEmpty() ? null : id;
        final String separator = "_";
        String constructedName = idPart != null ? base + separator + idPart : base;
        // If the result is empty, it becomes "no_name_set", which logScreenView then uses to
        // suppress the screen view.
        return sanitizeValue(constructedName == null || constructedName.isEmpty() ? "no_name_set" : constructedName);
    }

    private String adFormat(String format) {
        return sanitizeValue(format == null || format.isEmpty() ? ContentType.SPONSORED_CONTENT.toString() : format);
    }

    private String adUnitName(String unitName) {
        // Shares its fallback with adFormat, so a sponsored event missing both values reports
        // "SponsoredContent" for both, and for item_id too when it is not a click.
        return sanitizeValue(unitName == null || unitName.isEmpty() ? ContentType.SPONSORED_CONTENT.toString() : unitName);
    }

    private String contentType(String type) {
        // Values coming from ContentType lose characters outside the allowed set; for example,
        // "QR-Scanner" is sent as "QR_Scanner", while "Tab/Menu" keeps its slash.
        return sanitizeValue(type == null || type.isEmpty() ? ContentType.BASIC.toString() : type);
    }

    private String classification(String classification) {
        // The fallback is "Basic" from ScreenType. Since the result is sanitized, "Details" stays
        // "Details", but a value with spaces does not.
        return sanitizeValue(classification == null || classification.isEmpty() ? ScreenType.BASIC.toString() : classification);
    }

    // sanitize string value to fit firebase google analytics requirements
    private String sanitizeValue(String value) {
        // A null input yields an empty string rather than a placeholder. This is why campaignInfo
        // can return empty text for missing exhibitor data.
        if (value == null) return "";
        // Umlauts are replaced first, so "Müller" becomes "Mueller" rather than "M_ller". Every
        // other character outside letters, digits, "/", "_" and "." becomes one underscore: "Café
        // & Bar" gives "Caf____Bar".
        return replaceUmlauts(value).replaceAll("[^a-zA-Z0-9/_\\.]","_");
    }

    /**
     * Covers lower- and upper-case ä, ö and ü plus ß. Other accented letters, such as é, are not
     * handled here and end up as underscores in sanitizeValue.
     */
    private String replaceUmlauts(String value) {
        value = value.replace("ä", "ae");
        value = value.replace("ü", "ue");
        value = value.replace("ö", "oe");
        value = value.replace("Ü", "Ue");
        value = value.replace("Ä", "Ae");
        value = value.replace("Ö", "Oe");
        value = value.replace("ß", "ss");
        return value;
    }

    // analytics event param keys
    public enum ParamKey {
        CLASSIFICATION("classification"),
        LANGUAGE("content_language"),
        PERMISSIONS("permissions_LocBluNot"),
        LOGIN_STATUS("login_status"),
        SHARING_METHOD("method"),
        CAMPAIGN_ID("campaign_id");

        final String name;

        ParamKey(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    // google analytics event names
    public enum EventName {
        SELECT_CONTENT("mg_select_content"),
        SELECT_SPONSORED_CONTENT("ad_clicked"),
        VIEW_SPONSORED_CONTENT("ad_impression"),
        ACTION_EVENT("mg_action"),
        SHARE_EVENT("mg_share"),
        SEARCH_EVENT("mg_search"),
        SCREEN_VIEW("mg_page_view"),
        PROMOTION_VIEW("mg_view_promotion"),
        ORGANIZATION_VIEW("mg_view_organization"),
        PRODUCT_VIEW("mg_view_product"),
        TRADEMARK_VIEW("mg_view_trademark");

        final String name;

        EventName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }


    /**
     * Values are passed as the classification argument. Only DETAILS is compared by logScreenView,
     * against the raw, unsanitized argument.
     */
    public enum ScreenType {
        BASIC("Basic"),
        LIST("List"),
        DETAILS("Details"),
        GRID("Grid"),
        TABS("Tabs"),
        PROFILE("Profile"),
        MEDIA("Media"),
        STORY("Story"),
        ARTICLE("Article"),
        EDITION("Edition"),
        NEWS("NewsItem"),
        HALL("Hall"),
        CUSTOM_ENTITY("CustomEntity"),
        LOGIN("Login"),
        LOGOUT("Logout"),
        NOTIFICATION("Notification"),
        EVENT_DATE_DETAILS("EventDateDetails"),
        EVENT_DETAILS("EventDetails"),
        ORGANIZATION_DETAILS("OrganizationDetails"),
        JOB_OFFER_DETAILS("JobOfferDetails"),
        NEWS_DETAILS("NewsDetails"),
        PERSON_DETAILS("PersonDetails"),
        PRODUCT_DETAILS("ProductDetails"),
        PROMOTION_DETAILS("PromotionDetails"),
        TICKET_DETAILS("TicketDetails"),
        TRADEMARK_DETAILS("TrademarkDetails"),
        USER_PROFILE_DETAILS("UserProfileDetails"),
        WEB_PAGE("WebPage"),
        EXTERNAL_LINK("ExternalLink"),
        SOCIAL_MEDIA_LINK("SocialMediaLink"),
        SPONSORED_CONTENT("SponsoredContent"),
        PUSH_NOTIFICATION("PushNotification"),
        SELFIE_CAMERA("SelfieCamera"),
        INFOPAGE("InfoPage"),
        START_PAGE("StartPage"),
        CHANNEL("Channel"),
        POI("Poi"),
        DISCOVER_PAGE("DiscoverPage"),
        PDF_PAGE("PdfPage"),
        UNIVERSAL_LINK("UniversalLink"),
        PAGE_NOT_AVAILABLE("PageNotAvailable");

        final String name;

        ScreenType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Values are passed as content types. PROMOTION, ORGANIZATION, PRODUCT and TRADEMARK select
     * the detail view events, while entries containing "/" or "-" are altered by sanitizeValue
     * when sent.
     */
    public enum ContentType {
        BASIC("Basic"),
        MENU("Tab/Menu"),
        NETWORKING("Networking"),
        NETWORKING_REQUEST("NetworkingRequest"),
        CHAT("Chat"),
        EMAIL_ENTRY("EmailEntry"),
        INTEREST("Interest"),
        CATEGORY("Category"),
        SPONSORED_CONTENT("SponsoredContent"),
        ARTICLE("Article"),
        SEARCH("Search"),
        VIDEO("Video"),
        IMAGE("Image"),
        MULTIMEDIA("Multimedia"),
        ROUTING("Routing"),
        TOPIC_CONFIG("TopicConfig"),
        TIMELINE("Timeline"),
        EDITION("Edition"),
        FAVORITES("Favorites"),
        NOTES("Notes"),
        ORGANIZATION("Organization"),
        JOB_OFFER("JobOffer"),
        EVENT("Event"),
        EVENT_DATE("EventDate"),
        PERSON("Person"),
        SOT_USER("SotUser"),
        NEWS("News"),
        PRODUCT("Product"),
        MY_PROFILE("MyProfile"),
        PROMOTION("Promotion"),
        TRADEMARK("Trademark"),
        CUSTOM_ENTITY("CustomEntity"),
        TICKET("Ticket"),
        CALENDAR_ENTRY("CalendarEntry"),
        CALENDAR_ENTRY_EDIT("CalendarEntryEdit"),
        CHANNEL("Channel"),
        SCHEDULE_TOPIC_DATE_SELECTION("ScheduleTopicDateSelection"),
        PAGE_LINK("PageLink"),
        NEWS_STORY("NewsStory"),
        ORGANIZATION_CATEGORY("OrganizationCategory"),
        NEWS_CATEGORY("NewsCategory"),
        JOB_OFFER_CATEGORY("JobOfferCategory"),
        EVENT_CATEGORY("EventCategory"),
        EVENT_DATE_CATEGORY("EventDateCategory"),
        PERSON_FUNCTION("PersonFunction"),
        PRODUCT_CATEGORY("ProductCategory"),
        TRADEMARK_CATEGORY("TrademarkCategory"),
        CUSTOM_ENTITY_CATEGORY("CustomEntityCategory"),
        FOURSQUARE_VENUE("foursquare_venue"),
        HALL("Hall"),
        STAND("Stand"),
        POI("Poi"),
        EXTERNAL_LINK("ExternalLink"),
        EXTERNAL_URL("ExternalURL"),
        UNIVERSAL_LINK("UniversalLink"),
        URL("URL"),
        TWITTER("Twitter"),
        PDF("Pdf"),
        NOTIFICATION("Notification"),
        SOLRARIX("Solrarix"),
        GM_SOLRARIX("GMSolrarix"),
        QR_SCANNER("QR-Scanner"),
        CALENDAR_DATE_ADD("CalendarDateAdd"),
        FAVORITE_ADD("FavoriteAdd"),
        FAVORITE_REMOVE("FavoriteRemove"),
        VISITED_ADD("VisitedAdd"),
        VISITED_REMOVE("VisitedRemove"),
        STAND_CLICKED("StandClicked"),
        EDITION_READ("EditionRead"),
        EDITION_UNREAD("EditionUnread"),
        EDITION_DELETE("EditionDelete"),
        EDITION_OPEN("EditionOpen"),
        ARTICLE_OPEN("ArticleOpen"),
        CONTACT_ADD("ContactAdd"),
        CALL("Call"),
        MESSAGE("Message"),
        MAIL("Mail"),
        WEB("Web"),
        ADDRESS("Address"),
        NAVIGATION("Navigation");


        final String name;

        ContentType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Names for screens. EVENTDATE_LIST_CATEGORY_DAY holds two "%s" slots for String.format; if it
     * is sent unformatted, sanitizeValue turns each "%" into "_".
     */
    public enum ScreenName {
        ORGANIZATION("Organization"),
        EVENT("Event"),
        EVENT_DATE("EventDate"),
        PERSON("Person"),
        PRODUCT("Product"),
        MY_PROFILE("MyProfile"),
        MY_PROFILE_EDIT("MyProfileEdit"),
        ROUTING_FAIR_INFO("RoutingFairInfo"),
        TRADEMARK("Trademark"),
        TICKET("Ticket"),
        TICKET_GUARD("SyviRia"),
        SCHEDULE_TOPIC_DATE_SELECTION("ScheduleTopicDateSelection"),
        CALENDAR_ENTRY_TABS("CalendarEntryTabs"),
        CALENDAR_ENTRY("CalendarEntry"),
        CALENDAR_ENTRY_EDIT("EditableCalendarEntry"),
        NEWS_STORY("NewsStory"),
        NEWS("News"),
        PROMOTION("Promotion"),
        SOLRARIX("SolraRix"),
        SOLRARIX_OVERVIEW("SolraRixOverview"),
        SOLRARIX_HALL("SolraRixHall"),
        GM_SOLRARIX("GmSolraRix"),
        HALL_PLAN_SEARCH_FILTER("SolraRixSearchFilter"),
        JOB_OFFER("JobOffer"),
        CHAT("Chat"),
        GLOBAL_SEARCH("GlobalSearch"),
        HALL_PLAN_SEARCH("SolraRixSearch"),
        STARTPAGE("StartPage"),
        USER_CONSENT("UserConsent"),
        IMAGE_GALLERY("ImageGalery"),
        MULTIMEDIA_GALLERY("MultimediaGallery"),
        TOPIC_CONFIG("TopicConfig"),
        EDITION_GRID("EditionGrid"),
        FAVORITES_TABS("FavoritesTabs"),
        DATA_UPDATE("DataUpdate"),
        POI("Poi"),
        DISCOVER("DiscoverPage"),
        ROUTING_ROUTE("RoutingRoute"),
        ROUTING("Routing"),
        ROUTING_GATE("RoutingGate"),
        QR_SCANNER("QR-Scanner"),
        QR_CODE_SCANNER("qrCodeScanner"),
        STOP_EVENTS("StopEvents"),
        TWITTER_ACCOUNT("TwitterAccount"),
        PROGRESS_BAR("ProgressBar"),
        PAGE_NOT_AVAILABLE("PageNotAvailable"),
        OPTIONS("Options"),
        INTERESTS("Interests"),
        INTERNAL_PDF("InternalPdf"),
        INFOPAGE("InfoPage"),
        SETTINGS("Settings"),
        MATCHMAKING("Matchmaking"),
        STAND("Stand"),
        MULTIPLE_STANDS("MultipleStands"),
        HALL("Hall"),
        NETWORKING("Networking"),
        ORGANIZATION_LIST("OrganizationList"),
        FAVORITE_ORGANIZATION_LIST("FavoriteOrganizationList"),
        ORGANIZATION_LIST_TRADEMARK("OrganizationListTrademark"),
        ORGANIZATION_LIST_REGION("OrganizationListRegion"),
        ORGANIZATION_LIST_PRODUCT("OrganizationListProduct"),
        ORGANIZATION_LIST_ZIP_AREA("OrganizationListZipArea"),
        ORGANIZATION_LIST_PLZ("OrganizationListPlz"),
        ORGANIZATION_LIST_HALL("OrganizationListHall"),
        ORGANIZATION_LIST_COUNTRY("OrganizationListCountry"),
        ORGANIZATION_LIST_CITY("OrganizationListCity"),
        ORGANIZATION_LIST_CATEGORY("OrganizationListCategory"),
        PERSON_LIST("PersonList"),
        FAVORITE_PERSON_LIST("FavoritePersonList"),
        PERSON_FUNCTION_LIST("PersonFunctionList"),
        NEWS_LIST("NewsList"),
        NEWS_LIST_CATEGORY("NewsListCategory"),
        FAVORITE_NEWS_LIST("FavoriteNewsList"),
        PRODUCT_LIST("ProductList"),
        FAVORITE_PRODUCT_LIST("FavoriteProductList"),
        PROMOTION_LIST("PromotionList"),
        FAVORITE_PROMOTION_LIST("FavoritePromotionList"),
        TICKET_LIST("TicketList"),
        TRADEMARK_LIST("TrademarkList"),
        FAVORITE_TRADEMARK_LIST("FavoriteTrademarkList"),
        CHAT_LIST("ChatList"),
        ARTICLE_LIST("AricleList"),
        FAVORITE_ARTICLE_LIST("AricleListFavorite"),
        CALENDAR_ENTRY_LIST("CalendarEntryList"),
        CALENDAR_ENTRY_LIST_FILTER("CalendarEntryListFilter"),
        CATEGORY_LIST("CategoryList"),
        ROUTING_DESTINATION_LIST("RoutingDestinationList"),
        NOTES_LIST("NotesList"),
        JOB_OFFER_LIST("JobOfferList"),
        FAVORITE_JOB_OFFER_LIST("FavoriteJobOfferList"),
        HALL_LIST("HallList"),
        NOTIFICATION_LIST("NotificationList"),
        PERSON_BINDING_TO_ENTITY_LIST("PersonBindingtoEntityList"),
        STAND_LIST("StandList"),
        STAND_ENTITIES_LIST("StandEntitiesList"),
        ROUTING_LIST("RoutingList"),
        EVENT_DATE_LOCATION_LIST("EventDateLocationList"),
        EVENT_LIST("EventList"),
        EVENT_LIST_BY_DAY("EventListByDay"),
        EVENT_LIST_CATEGORY("EventListByCategory"),
        EVENT_LIST_CATEGORY_AND_DAY("EventListByCategoryAndDay"),
        DAY_LIST_EVENT("DayListEvent"),
        DAY_LIST_EVENT_CATEGORY("DayListEventWithCategory"),
        FAVORITE_EVENT_DATE_LIST("FavoriteEventDateList"),
        EVENTDATE_LIST_CATEGORY_WHATS_ON_NOW("EventDateListWhatsOnNowForCategory"),
        EVENTDATE_LIST_WHATS_ON_NOW("EventDateListWhatsOnNow"),
        EVENTDATE_LIST_TODAY("EventDateListToday"),
        EVENTDATE_LIST_CURRENT("EventDateListCurrent"),
        EVENTDATE_LIST_UPCOMING("EventDateListUpcoming"),
        EVENTDATE_LIST_FUTURE("EventDateListFuture"),
        /**
         * After formatting with a category and a day, for example "Talks" and "2", this gives
         * "EventDateListCategory_Talks_day_2".
         */
        EVENTDATE_LIST_CATEGORY_DAY("EventDateListCategory_%s_day_%s"),
        EVENTDATE_LIST_CATEGORY("EventDateListCategory"),
        EVENTDATE_LIST_DAY("EventDateListDay"),
        EVENTDATE_LIST_TIMELINE("EventDateListTimeline"),
        EVENTDATE_LIST_LOCATION("EventDateListLocation"),
        EVENTDATE_LIST("EventDateList"),
        CATEGORY("Category"),
        FAVORITE_CATEGORY("CategoryFavorite"),
        EVENT_DATE_LIST("Program"),
        EVENT_DAY_LIST("EventDayList"),
        EVENT_DAY_LIST_CATEGORY("EventDayListCategory"),
        CUSTOM_ENTITY_LIST("CustomEntityList"),
        CUSTOM_ENTITY_LIST_CATEGORY("CustomEntityListCategory"),
        PLZ_LIST("PlzList"),
        ZIP_AREA_LIST("ZipAreaList"),
        COUNTRY_LIST("CountryList"),
        CITY_LIST("CityList"),
        REGION_LIST("RegionList");

        final String name;

        ScreenName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
