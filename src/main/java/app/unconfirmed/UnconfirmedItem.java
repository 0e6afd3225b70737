/*
 * Realm-persisted entry that pairs a title and a subtitle, stored in the key and value fields,
 * with an optional comment, a data-source bitmask and a confirmed marker. The plain getters and
 * setters map onto the realmGet$/realmSet$ accessors, and the realmId primary key also serves as
 * the entity id; UnconfirmedStore fills it with a hash when it is missing.
 */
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
    @Nullable
    public String comment;

    @PrimaryKey
    String realmId;

    public String key;

    public String value;

    // bitmask of the data sources that refer to this item
    int flags;

    /**
     * Set to true by UnconfirmedStore.saveAll; items left false are the ones queryUnconfirmed acts
     * on.
     */
    boolean confirmed;

    public UnconfirmedItem() {
    }

    /**
     * The title goes into key and the subtitle into value, while realmId, flags and confirmed keep
     * their defaults.
     */
    public UnconfirmedItem(String title, String subtitle) {
        this.realmSet$key(title);
        this.realmSet$value(subtitle);
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$realmId() {
        return realmId;
    }

    @Override
    public boolean realmGet$confirmed() {
        return confirmed;
    }

    @Override
    public int realmGet$flags() {
        return flags;
    }

    @Override
    public void realmSet$flags(int flags) {
        this.flags = flags;
    }

    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void realmSet$realmId(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String getId() {
        return realmGet$realmId();
    }

    /**
     * Returns realmId, the same value as getId, not the key field that getTitle reads.
     */
    public String getKey() {
        return realmId;
    }

    public String getTitle() {
        return realmGet$key();
    }

    public void setTitle(String title) {
        realmSet$key(title);
    }

    public String getSubtitle() {
        return realmGet$value();
    }

    public void setSubtitle(String subtitle) {
        realmSet$value(subtitle);
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }
}
