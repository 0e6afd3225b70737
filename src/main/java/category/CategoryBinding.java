package category;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import model.InterestCategory;
import repository.SourcedEntity;

/**
 * Assigns a category to one entity (exhibitor, product, event date, news item, job offer, ...).
 * direct is false for a binding that the entity only inherits from a sub-category.
 */
public class CategoryBinding extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private InterestCategory category;

    private String entityRealmId;

    private boolean direct;

    private int bitmask;

    private boolean confirmed;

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

    public InterestCategory getCategory() {
        return category;
    }

    public void setCategory(InterestCategory category) {
        this.category = category;
    }

    public String getEntityRealmId() {
        return entityRealmId;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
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

    public InterestCategory getInterestCategory() {
        return category;
    }

    public void setInterestCategory(InterestCategory value) {
        this.category = value;
    }

    public void setEntityId(String value) {
        this.entityRealmId = value;
    }

    public void setItemId(String value) {
        this.entityRealmId = value;
    }

    public void setOwnerId(String value) {
        this.entityRealmId = value;
    }

    public void setProductId(String value) {
        this.entityRealmId = value;
    }
}
