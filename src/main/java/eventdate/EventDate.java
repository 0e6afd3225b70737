/*
 * Persists one event date as a Realm object whose fields are mostly reached through two or three
 * accessor names each, e.g. the start time through getStartTime, getStart and getStartDate. The
 * list fields start as empty RealmLists, but their setters replace the whole list, null included.
 * Enum-like values are stored as strings and turned into enums only when read.
 */
package eventdate;

import access.AccessProvider;
import app.data.realm.RealmPageItem;
import app.exhibitor.Exhibitor;
import app.model3.PersonBinding;
import bradaro.Stand;
import category.CategoryBinding;
import channel.Channel;
import dordator.RealmLink;
import event.StandLink;
import events.Event;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import repository.SourcedEntity;

/**
 * One date (session) of an event, as read from the event feed: its day, times, place,
 * organizer and further exhibitors, persons, categories, links and media, and the live channel
 * it is streamed on. bitmask and confirmed carry the data sources that hold it (see
 * EventDateQuery).
 */
public class EventDate extends RealmObject implements SourcedEntity {

    /**
     * Written by both setRealmId and setId, read by getId and getRealmId.
     */
    @PrimaryKey
    private String realmId;

    private String name;

    private String alias;

    private String subtitle;

    private String description;

    private String teaserText;

    private String infoText;

    /**
     * Written only by setKeywords, which stores the value exactly as given.
     */
    private String lowerCaseSearchString;

    /**
     * Shared by getOrderKey, getSortKey and setSortKey.
     */
    private String orderKey;

    private String lang;

    private String company;

    private String logoUrl;

    private String backgroundUrl;

    private String webrep;

    private String videoOnDemandUrl;

    /**
     * Holds an AccessProvider name; getAccessProvider converts it back.
     */
    private String accessProvider;

    private String code;

    private String dayLabel;

    /**
     * Boxed, so getCampaignOrder can return null when no order was set.
     */
    private Integer campaignOrder;

    private int total;

    private boolean isDefault;

    private boolean isCurated;

    private boolean isSerial;

    /**
     * Shared by isAllDay, getAllDay, isFulltime and setFulltime.
     */
    private boolean allDay;

    /**
     * The day of the date, kept apart from startTime and endTime; no accessor derives one from the
     * other.
     */
    private Date date;

    private Date startTime;

    private Date endTime;

    /**
     * Independent of startTime: setStart and setStartTime leave this field as it was.
     */
    private Date startDateTime;

    private Date endDateTime;

    private Event event;

    /**
     * The organizer, also returned by getOrganization; addExhibitor fills it when it is still
     * empty.
     */
    private Exhibitor exhibitor;

    /**
     * Starts empty so addExhibitor can append; setExhibitors replaces the list object itself.
     */
    private RealmList<Exhibitor> additionalExhibitors = new RealmList<>();

    private Channel channel;

    /**
     * Read by both getStandLink and getLocation, written by setLocation.
     */
    private StandLink location;

    private Stand stand;

    private RealmList<CategoryBinding> categoryBindings = new RealmList<>();

    private RealmList<PersonBinding> personBindings = new RealmList<>();

    private RealmList<RealmLink> links = new RealmList<>();

    private RealmList<RealmPageItem> media = new RealmList<>();

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTeaserText(String teaserText) {
        this.teaserText = teaserText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setKeywords(String keywords) {
        this.lowerCaseSearchString = keywords;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setWebrep(String webrep) {
        this.webrep = webrep;
    }

    public void setVideoOnDemandUrl(String videoOnDemandUrl) {
        this.videoOnDemandUrl = videoOnDemandUrl;
    }

    public void setAccessProvider(String accessProvider) {
        this.accessProvider = accessProvider;
    }

    /**
     * A null name gives null; a name that matches no AccessProvider constant makes valueOf throw
     * IllegalArgumentException.
     */
    public AccessProvider getAccessProvider() {
        return accessProvider == null ? null : AccessProvider.valueOf(accessProvider);
    }

    public String getCode() {
        return code;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public Integer getCampaignOrder() {
        return campaignOrder;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setCurated(boolean isCurated) {
        this.isCurated = isCurated;
    }

    public boolean isCurated() {
        return isCurated;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Exhibitor getExhibitor() {
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    public RealmList<Exhibitor> getAdditionalExhibitors() {
        return additionalExhibitors;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public StandLink getStandLink() {
        return location;
    }

    public Stand getStand() {
        return stand;
    }

    public RealmList<CategoryBinding> getCategoryBindings() {
        return categoryBindings;
    }

    public RealmList<PersonBinding> getPersonBindings() {
        return personBindings;
    }

    public RealmList<RealmLink> getLinks() {
        return links;
    }

    /**
     * Replaces the list rather than adding to it.
     */
    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    public RealmList<RealmPageItem> getMedia() {
        return media;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Same field as setRealmId.
     */
    public void setId(String value) {
        this.realmId = value;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public String getSortKey() {
        return orderKey;
    }

    public void setSortKey(String value) {
        this.orderKey = value;
    }

    public String getLanguage() {
        return lang;
    }

    public String getCompanyName() {
        return company;
    }

    public void setLogo(String value) {
        this.logoUrl = value;
    }

    public void setBackgroundImage(String value) {
        this.backgroundUrl = value;
    }

    public String getVideoUrl() {
        return videoOnDemandUrl;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public boolean isFulltime() {
        return allDay;
    }

    public void setFulltime(boolean value) {
        this.allDay = value;
    }

    public Date getStart() {
        return startTime;
    }

    public void setStart(Date value) {
        this.startTime = value;
    }

    /**
     * Returns the start time, not the date field.
     */
    public Date getStartDate() {
        return startTime;
    }

    public Date getEnd() {
        return endTime;
    }

    public void setEnd(Date value) {
        this.endTime = value;
    }

    /**
     * Returns the end time; there is no end-date field apart from endDateTime.
     */
    public Date getEndDate() {
        return endTime;
    }

    public Exhibitor getOrganization() {
        return exhibitor;
    }

    /**
     * Only the additional exhibitors; the organizer is not in this list.
     */
    public RealmList<Exhibitor> getExhibitors() {
        return additionalExhibitors;
    }

    public void setExhibitors(RealmList<Exhibitor> value) {
        this.additionalExhibitors = value;
    }

    public StandLink getLocation() {
        return location;
    }

    public void setLocation(StandLink value) {
        this.location = value;
    }

    public void setCategories(RealmList<CategoryBinding> value) {
        this.categoryBindings = value;
    }

    public RealmList<PersonBinding> getPersons() {
        return personBindings;
    }

    public void setPersons(RealmList<PersonBinding> value) {
        this.personBindings = value;
    }

    public void setAttachments(RealmList<RealmPageItem> value) {
        this.media = value;
    }

    /**
     * The plain name is used as the tracking name.
     */
    public String getTrackingName() {
        return name;
    }

    /**
     * The first exhibitor given becomes the organizer; every further one is added to the
     * additional exhibitors.
     */
    public void addExhibitor(Exhibitor exhibitor) {
        // Example: adding A, B and C to an empty date makes A the organizer and leaves [B, C] as
        // additional exhibitors; if setExhibitor already set an organizer, A goes into the list
        // too.
        if (this.exhibitor == null) {
            this.exhibitor = exhibitor;
        }
        else {
            additionalExhibitors.add(exhibitor);
        }
    }
}
