package app.contextstore;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_contextstore_CalendarContextRealmProxyInterface;

import repository.Entity;

/**
 * Persistence entity to store information for associated calendar entries.
 *
 * @see CalendarManager
 */
public class CalendarContext extends RealmObject implements Entity, app_contextstore_CalendarContextRealmProxyInterface {
    /**
     * getId returns this value through realmGet$calendarId(). The app_contextstore_CalendarContextRealmProxyInterface accessors read and write these fields one to
     * one.
     */
    @PrimaryKey
    public String calendarId;
    @Nullable
    public String title;
    @Nullable
    public String subtitle;
    @Nullable
    public String description;
    @Nullable
    public String location;
    @Nullable
    public String url;
    /**
     * "true" for an all-day entry; begin and end time are date texts in AppUtils.getDateFormat().
     */
    @Nullable
    public String allDay;
    @Nullable
    public String beginTime;
    @Nullable
    public String endTime;
    /**
     * this value corresponds with BitmaskFlag and specifies the source of this calendar context.
     *
     * @see persistence.BitmaskFlag#getBitmask(java.util.EnumSet)
     */
    int bitmask;
    /**
     * set once the context was saved by CalendarManager
     */
    boolean registered;

    /**
     * Realm requires a public no-argument constructor for its model classes.
     */
    public CalendarContext() {
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public String realmGet$subtitle() {
        return this.subtitle;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$calendarId() {
        return this.calendarId;
    }

    @Override
    public boolean realmGet$registered() {
        return this.registered;
    }

    /**
     * CalendarManager parses this value into BitmaskFlag sources, adds one and writes it back
     * through realmSet$bitmask.
     */
    @Override
    public int realmGet$bitmask() {
        return this.bitmask;
    }

    @Override
    public void realmSet$bitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    /**
     * CalendarManager passes true here for every context it saves.
     */
    @Override
    public void realmSet$registered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public void realmSet$calendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public String getId() {
        return this.realmGet$calendarId();
    }

    public String getTitle() {
        return this.realmGet$title();
    }

    public String getLocation() {
        return this.realmGet$location();
    }

    public String getAllDay() {
        return this.allDay;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    @Override
    public String realmGet$location() {
        return this.location;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }
}
