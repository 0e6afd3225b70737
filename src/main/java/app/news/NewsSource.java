/*
 * Realm object for a news source. It keeps its url and its type, stored as the enum's name in
 * typeName, since Realm cannot store enum fields.
 */
package app.news;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A source of news: the app's own news feed (NATIVE) or an external feed (RSS, Twitter,
 * Vimeo, YouTube) that the update reads from url.
 */
public class NewsSource extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private String url;

    private String typeName;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
     * Realm needs a public no-argument constructor to create instances.
     */
    public NewsSource() {
    }

    /**
     * Builds an unmanaged source with a known id.
     */
    public NewsSource(String realmId) {
        this.realmId = realmId;
    }

    public enum Type {
        NATIVE,
        RSS,
        TWITTER,
        VIMEO,
        YOUTUBE
    }

    public Type getType() {
        // valueOf throws IllegalArgumentException for a stored name that matches no Type constant
        // exactly, case included.
        return typeName == null ? null : Type.valueOf(typeName);
    }

    public void setType(Type type) {
        // Passing null clears the type, and getType then returns null.
        this.typeName = type == null ? null : type.name();
    }
}
