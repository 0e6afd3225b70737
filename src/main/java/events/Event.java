/*
 * Realm model of one event from the feed, filled through its setters and read through its getters.
 * Several accessors are second names for one field: getId, getRealmId, setId and setRealmId all
 * use realmId; getTitle returns name; setKeywords fills lowerCaseSearchString; getStandLink and
 * getLocation share location; getDates, getItems and getEventDates return one list.
 */
package events;

import app.model3.PersonBinding;
import category.CategoryBinding;
import dordator.RealmLink;
import event.StandLink;
import eventdate.EventDate;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import repository.SourcedEntity;

/**
 * An event of the fair (a conference, a show, a guided tour ...) from the event feed, with its
 * place, its dates (EventDate), persons, categories and links.
 */
public class Event extends RealmObject implements SourcedEntity {

    /**
     * Realm primary key, so at most one stored Event exists per realmId.
     */
    @PrimaryKey
    private String realmId;

    private String name;

    private String alias;

    /**
     * Ordering value, read and written as the sort key through getSortKey and setSortKey.
     */
    private String orderKey;

    private String subtitle;

    /**
     * Written by setKeywords, the only method in this class that sets it.
     */
    private String lowerCaseSearchString;

    private String teaserText;

    private String infoText;

    private String webrep;

    private String logoUrl;

    private String backgroundUrl;

    /**
     * Set through setStart and setEnd; the event's separate EventDate entries are kept in
     * eventDates instead.
     */
    private Date startDate;

    private Date endDate;

    private StandLink location;

    /**
     * The lists start empty, so a new, unmanaged Event can be filled with add calls before it is
     * stored. The set methods replace the whole list, and passing null to one of them leaves that
     * field null.
     */
    private RealmList<CategoryBinding> categoryBindings = new RealmList<>();

    private RealmList<EventDate> eventDates = new RealmList<>();

    private RealmList<RealmLink> links = new RealmList<>();

    private RealmList<PersonBinding> personBindings = new RealmList<>();

    /**
     * Plain int with a getter and a setter; this class does not interpret its bits.
     */
    private int bitmask;

    /**
     * Confirmation flag with plain accessors; no logic in this class reads it.
     */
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

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setKeywords(String keywords) {
        this.lowerCaseSearchString = keywords;
    }

    public void setTeaserText(String teaserText) {
        this.teaserText = teaserText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setWebrep(String webrep) {
        this.webrep = webrep;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public StandLink getStandLink() {
        return location;
    }

    public RealmList<CategoryBinding> getCategoryBindings() {
        return categoryBindings;
    }

    public RealmList<EventDate> getEventDates() {
        return eventDates;
    }

    public RealmList<RealmLink> getLinks() {
        return links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    public RealmList<PersonBinding> getPersonBindings() {
        return personBindings;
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

    public void setId(String value) {
        this.realmId = value;
    }

    public String getTitle() {
        return name;
    }

    public String getSortKey() {
        return orderKey;
    }

    public void setSortKey(String value) {
        this.orderKey = value;
    }

    public void setLogo(String value) {
        this.logoUrl = value;
    }

    public void setBackgroundImage(String value) {
        this.backgroundUrl = value;
    }

    public void setStart(Date value) {
        this.startDate = value;
    }

    public void setEnd(Date value) {
        this.endDate = value;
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

    /**
     * Returns the category bindings list itself, the same object as getCategoryBindings, so a
     * change made through either name shows in the other.
     */
    public RealmList<CategoryBinding> getBadgeKeys() {
        return categoryBindings;
    }

    public RealmList<EventDate> getDates() {
        return eventDates;
    }

    public void setDates(RealmList<EventDate> value) {
        this.eventDates = value;
    }

    public RealmList<EventDate> getItems() {
        return eventDates;
    }

    public RealmList<PersonBinding> getPersons() {
        return personBindings;
    }

    public void setPersons(RealmList<PersonBinding> value) {
        this.personBindings = value;
    }
}
