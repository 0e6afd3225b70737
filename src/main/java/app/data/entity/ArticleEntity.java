package app.data.entity;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_data_entity_ArticleEntityRealmProxyInterface;

import java.util.Date;

import repository.Entity;

/**
 * Realm model for an article. The package-private bitmask and confirmed fields are reached through
 * c()/d() and b()/e(), which FlagRepository uses for source flags and confirmation.
 */
public class ArticleEntity extends RealmObject implements Entity, app_data_entity_ArticleEntityRealmProxyInterface {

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
    public String a() {
        return entityId;
    }

    @Override
    public void f(String entityId) {
        this.entityId = entityId;
        this.realmId = entityId;
    }

    @Override
    public String t7() {
        return shortTitle;
    }

    @Override
    public void P2(String title) {
        shortTitle = title;
    }

    @Override
    public int c() {
        return bitmask;
    }

    @Override
    public void d(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean b() {
        return confirmed;
    }

    @Override
    public void e(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Falls back to the short title only when title is null. An empty title is still returned.
     */
    public String getDisplayTitle() {
        if (V7() != null) {
            return V7();
        }
        return t7();
    }
    @Override
    public String V7() {
        return title;
    }

    @Override
    public void D2(String title) {
        this.title = title;
    }

    @Override
    public Date i1() {
        return date;
    }

    @Override
    public void V1(Date date) {
        this.date = date;
    }

    @Override
    public void b8(String headline) {
        this.headline = headline;
    }

    /**
     * The headline wins over the subtitle, with the same null-only fallback.
     */
    public String getDisplayHeadline() {
        if (S2() != null) {
            return S2();
        }
        return b9();
    }

    @Override
    public String S2() {
        return headline;
    }

    @Override
    public void E4(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String b9() {
        return subtitle;
    }

    @Override
    public String s() {
        return typeName;
    }

    @Override
    public void q(String type) {
        typeName = type;
    }

    @Override
    public String getId() {
        return a();
    }

    @Override
    public boolean K6() {
        return favorite;
    }

    @Override
    public void rb(boolean favorite) {
        this.favorite = favorite;
    }


    public String getEntityId() {
        return a();
    }

    public String getRealmId() {
        return a();
    }

    /** Stores the gate node id the day's route starts at. */
    public void setEntranceGate(String gateId) {
        selectedEntryId = gateId;
    }

    /** Stores the gate node id the day's route ends at. */
    public void setExitGate(String gateId) {
        selectedExitId = gateId;
    }
}
