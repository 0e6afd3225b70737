package app.unconfirmed;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_unconfirmed_UnconfirmedItemRealmProxyInterface;

import repository.Entity;

/**
 * Stored item that has not (yet) been confirmed by one of its data sources.
 */
public class UnconfirmedItem extends RealmObject implements Entity, app_unconfirmed_UnconfirmedItemRealmProxyInterface {
    /**
     * Optional note; computeKey concatenates it, so a null comment contributes the text "null" to
     * the key.
     */
    @Nullable
    public String comment;

    /**
     * getId() returns this. When it is null at save time, the store derives it from title,
     * subtitle and comment; an existing key is kept.
     */
    @PrimaryKey
    String realmId;

    public String key;

    public String value;

    // bitmask of the data sources that refer to this item
    int flags;

    /**
     * The store sets this to true on every save. Only items still false can be dropped by
     * queryUnconfirmed.
     */
    boolean confirmed;

    /**
     * No-argument constructor required by Realm to create instances.
     */
    public UnconfirmedItem() {
    }

    public UnconfirmedItem(String title, String subtitle) {
        this.Pa(title);
        this.E1(subtitle);
    }

    @Override
    public void E1(String subtitle) {
        this.value = subtitle;
    }

    @Override
    public String P0() {
        return value;
    }

    @Override
    public void Pa(String title) {
        this.key = title;
    }

    @Override
    public String a() {
        return realmId;
    }

    @Override
    public boolean b() {
        return confirmed;
    }

    @Override
    public int c() {
        return flags;
    }

    @Override
    public void d(int flags) {
        this.flags = flags;
    }

    @Override
    public void e(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void f(String key) {
        this.realmId = key;
    }

    @Override
    public String g() {
        return comment;
    }

    @Override
    public void j(String comment) {
        this.comment = comment;
    }

    @Override
    public String z3() {
        return key;
    }

    @Override
    public String getId() {
        return a();
    }

    public String getKey() {
        return realmId;
    }

    public String getTitle() {
        return z3();
    }

    public void setTitle(String title) {
        Pa(title);
    }

    public String getSubtitle() {
        return P0();
    }

    public void setSubtitle(String subtitle) {
        E1(subtitle);
    }

    public void setComment(String comment) {
        j(comment);
    }
}
