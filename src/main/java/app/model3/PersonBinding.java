/*
 * Realm object joining a ProfileEntity to a PersonGroup function. The owners that list the binding
 * in their personBindings field are not stored here. They are reached through the inverse
 * @LinkingObjects results, one per owner type.
 */
package app.model3;

import app.exhibitor.Exhibitor;
import app.news.NewsItem;
import eventdate.EventDate;
import events.Event;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * Links a person, in one function (role), to an event, event date, exhibitor, news item or job
 * offer.
 */
public class PersonBinding extends RealmObject implements SourcedEntity {

    /**
     * PersonBindingRepository.saveAll sets this to the person id, a slash and the function id, so
     * one person in one function has one key. For example, person p7 in function f2 gives "p7/f2".
     */
    @PrimaryKey
    private String realmId;

    private ProfileEntity person;

    /**
     * May be null; the repository then builds the key with an empty function part, as in "p7/".
     */
    private PersonGroup personFunction;

    private int bitmask;

    private boolean confirmed;

    /**
     * Inverse relation that Realm computes from each Event's personBindings list. It is read-only
     * and is filled only on a managed object.
     */
    @LinkingObjects("personBindings")
    private RealmResults<Event> events;

    @LinkingObjects("personBindings")
    private RealmResults<EventDate> eventDates;

    @LinkingObjects("personBindings")
    private RealmResults<Exhibitor> exhibitors;

    @LinkingObjects("personBindings")
    private RealmResults<NewsItem> newsItems;

    /**
     * Returns the same primary key as getRealmId.
     */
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

    public ProfileEntity getPerson() {
        return person;
    }

    public void setPerson(ProfileEntity person) {
        this.person = person;
    }

    public PersonGroup getFunction() {
        return personFunction;
    }

    public void setFunction(PersonGroup function) {
        this.personFunction = function;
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

    public RealmResults<Event> getEvents() {
        return events;
    }

    public RealmResults<EventDate> getEventDates() {
        return eventDates;
    }

    public RealmResults<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public RealmResults<NewsItem> getNewsItems() {
        return newsItems;
    }
}
