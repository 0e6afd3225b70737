package sponsordata;

import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * An include or exclude rule of a sponsor binding: the binding applies to the sponsor places whose
 * id matches pagePathPattern ("*" is a wildcard) and whose werbeform (kind) is the given one.
 */
public class PageFilter extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId = UUID.randomUUID().toString();

    private String pagePathPattern;

    private String werbeform;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public void setPagePathPattern(String pagePathPattern) {
        this.pagePathPattern = pagePathPattern;
    }

    public String getSponsorPlacePattern() {
        return pagePathPattern;
    }

    public void setWerbeform(String werbeform) {
        this.werbeform = werbeform;
    }

    public String getKind() {
        return werbeform;
    }

    @Override
    public int getBitmask() {
        return bitmask;
    }

    @Override
    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
