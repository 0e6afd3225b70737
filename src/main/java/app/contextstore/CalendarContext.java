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
     * getId returns this value through a(). The app_contextstore_CalendarContextRealmProxyInterface accessors read and write these fields one to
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
    public String Ba() {
        return this.url;
    }

    @Override
    public String V() {
        return this.subtitle;
    }

    @Override
    public void W1(String subTitle) {
        this.subtitle = subTitle;
    }

    @Override
    public void Y8(String description) {
        this.description = description;
    }

    @Override
    public String a() {
        return this.calendarId;
    }

    @Override
    public boolean b() {
        return this.registered;
    }

    /**
     * CalendarManager parses this value into BitmaskFlag sources, adds one and writes it back
     * through d.
     */
    @Override
    public int c() {
        return this.bitmask;
    }

    @Override
    public void d(int bitmask) {
        this.bitmask = bitmask;
    }

    /**
     * CalendarManager passes true here for every context it saves.
     */
    @Override
    public void e(boolean registered) {
        this.registered = registered;
    }

    @Override
    public void f(String calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public String getId() {
        return this.a();
    }

    public String getTitle() {
        return this.n();
    }

    public String getLocation() {
        return this.h2();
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
    public String h2() {
        return this.location;
    }

    @Override
    public void l4(String url) {
        this.url = url;
    }

    @Override
    public void m(String title) {
        this.title = title;
    }

    @Override
    public String n() {
        return this.title;
    }

    @Override
    public String z1() {
        return this.description;
    }

    @Override
    public void z7(String location) {
        this.location = location;
    }
}
