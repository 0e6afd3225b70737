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

    /**
     * Position of the entity within this category; null when the entity has no place there.
     */
    private Integer sortValue;

    @Override
    public String getId() {
        return realmId;
    }

    public Integer getSortValue() {
        return sortValue;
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

    /**
     * A binding is active when it was made directly, not inherited through a parent category.
     */
    public boolean isActive() {
        return direct;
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
