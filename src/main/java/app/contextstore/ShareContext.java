package app.contextstore;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.app_contextstore_ShareContextRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import repository.Entity;

/**
 * Persistence entity to store information for a shared content.
 *
 * @see ShareManager
 */
public class ShareContext extends RealmObject implements Entity, app_contextstore_ShareContextRealmProxyInterface {
    /**
     * getId returns this value through a().
     */
    @PrimaryKey
    public String realmId;
    /**
     * the bitmask value specifies the corresponding datasource.
     *
     * @see persistence.BitmaskFlag#getBitmask(java.util.EnumSet)
     */
    int bitmask;
    @Nullable
    public String sharedWith;
    @Nullable
    public String note;
    @Nullable
    public String label;
    /**
     * ShareManager sets this on save. handleUnconfirmed sweeps only entries where it is false.
     */
    boolean confirmed;

    public ShareContext() {
    }

    @Override
    public String L() {
        return this.label;
    }

    @Override
    public void S(String label) {
        this.label = label;
    }

    @Override
    public void T3(String note) {
        this.note = note;
    }

    @Override
    public String a() {
        return this.realmId;
    }

    @Override
    public boolean b() {
        return this.confirmed;
    }

    @Override
    public int c() {
        return this.bitmask;
    }

    @Override
    public void d(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public void e(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void f(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String getId() {
        return this.a();
    }

    public String getShareTitle() {
        return this.L();
    }

    /**
     * The text that is shared (with the link to the content).
     */
    public String getShareUrl() {
        return this.n();
    }

    @Override
    public String k9() {
        return this.note;
    }

    /**
     * m stores the value in sharedWith and n returns it, despite the title-like names on
     * CalendarContext.
     */
    @Override
    public void m(String user) {
        this.sharedWith = user;
    }

    @Override
    public String n() {
        return this.sharedWith;
    }
}
