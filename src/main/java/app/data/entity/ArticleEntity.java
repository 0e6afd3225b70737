/*
 * Stores one article as a Realm object. Its realmGet$/realmSet$ pairs read and write the fields
 * directly, and two getters pick display text with a fallback. The entityId setter also writes
 * realmId so that both identifiers stay equal, and getId, getEntityId and getRealmId all return
 * entityId.
 */
package app.data.entity;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_data_entity_ArticleEntityRealmProxyInterface;

import java.util.Date;

import repository.Entity;

/**
 * Realm model for an article. The package-private bitmask and confirmed fields are reached through
 * their realmGet$/realmSet$ accessors, which FlagRepository uses for source flags and confirmation.
 */
public class ArticleEntity extends RealmObject implements Entity, app_data_entity_ArticleEntityRealmProxyInterface {

    /**
     * Primary key; setting it through realmSet$entityId also copies it into realmId.
     */
    @PrimaryKey
    public String entityId;
    public Date date;
    public boolean favorite;

    @Nullable
    public String typeName;
    @Nullable
    public String shortTitle;
    @Nullable
    public String title;
    @Nullable
    public String subtitle;
    @Nullable
    public String headline;
    @Nullable
    public String selectedEntryId;
    @Nullable
    public String selectedExitId;
    public boolean isLastViewed;
    @Nullable
    public String realmId;

    int bitmask;
    boolean confirmed;


    @Override
    public String realmGet$entityId() {
        return entityId;
    }

    @Override
    public void realmSet$entityId(String entityId) {
        this.entityId = entityId;
        // Keeps realmId equal to entityId; assigning the entityId field directly skips this copy.
        this.realmId = entityId;
    }

    @Override
    public String realmGet$shortTitle() {
        return shortTitle;
    }

    @Override
    public void realmSet$shortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    @Override
    public int realmGet$bitmask() {
        return bitmask;
    }

    @Override
    public void realmSet$bitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean realmGet$confirmed() {
        return confirmed;
    }

    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Prefers title and falls back to shortTitle, so it returns null only when both are null.
     */
    public String getDisplayTitle() {
        if (realmGet$title() != null) {
            return realmGet$title();
        }
        return realmGet$shortTitle();
    }
    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$headline(String headline) {
        this.headline = headline;
    }

    /**
     * Prefers headline and falls back to subtitle, so it returns null only when both are null.
     */
    public String getDisplayHeadline() {
        if (realmGet$headline() != null) {
            return realmGet$headline();
        }
        return realmGet$subtitle();
    }

    @Override
    public String realmGet$headline() {
        return headline;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public String realmGet$typeName() {
        return typeName;
    }

    @Override
    public void realmSet$typeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String getId() {
        return realmGet$entityId();
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }


    public String getEntityId() {
        return realmGet$entityId();
    }

    /**
     * Returns entityId rather than the realmId field; the two agree whenever entityId was set
     * through realmSet$entityId.
     */
    public String getRealmId() {
        return realmGet$entityId();
    }

    /** Stores the gate node id the day's route starts at. */
    public void setEntranceGate(String gateId) {
        // Writes the field directly rather than through a realmSet$ accessor.
        selectedEntryId = gateId;
    }

    /** Stores the gate node id the day's route ends at. */
    public void setExitGate(String gateId) {
        selectedExitId = gateId;
    }
}
