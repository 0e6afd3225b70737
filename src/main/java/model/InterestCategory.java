/*
 * Holds one node of a category tree: a parent link upward and a children list downward, plus the
 * feed id, texts, badge and flags. The entity type is stored as a constant name and converted on
 * each read. Several getters are second names for the same fields, and isChildOf walks the parent
 * links upward.
 */
package model;

import app.entitytype.EntityType;
import category.Badge;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A category of the category tree of one content type (exhibitor categories, product
 * categories, ...). categoryId is the id from the feed, unique within its type only; realmId is
 * unique over all types. The "all" entry of a selection list is a category without a title.
 */
public class InterestCategory extends RealmObject implements SourcedEntity {

    /**
     * Primary key, read by both getId and getRealmId.
     */
    @PrimaryKey
    private String realmId;

    private String categoryId;

    private String name;

    private String orderKey;

    private String code;

    private String keywords;

    /**
     * Holds an EntityType constant name or null. getEntityType turns it back with valueOf, which
     * throws IllegalArgumentException for a name that is not a constant.
     */
    public String categoryTypeName;

    public InterestCategory parentCategory;

    /**
     * Starts as an empty list, so hasChildren on a new unmanaged object sees an empty list instead
     * of null.
     */
    private RealmList<InterestCategory> children = new RealmList<>();

    private Badge badge;

    private boolean isHidden;

    private boolean synthetic;

    /**
     * Realm fills this with the CategoryBinding objects whose category field points here. The list
     * is read-only, and only a managed object has it.
     */
    @LinkingObjects("category")
    private RealmResults<category.CategoryBinding> categoryBindings;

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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getCode() {
        return code;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public InterestCategory getParent() {
        return parentCategory;
    }

    public void setParent(InterestCategory parent) {
        this.parentCategory = parent;
    }

    public RealmList<InterestCategory> getChildren() {
        return children;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    /**
     * Whether the category with the given feed id is among this category's ancestors; every
     * category counts as a child when no id is given.
     */
    public boolean isChildOf(String categoryId) {
        if (categoryId == null) {
            return true;
        }
        // The walk starts at the direct parent, so a category is not its own child. For C with
        // parent B, and B with parent A, C.isChildOf(A's id) is true on the second step. The walk
        // stops at the root, whose parentCategory is null.
        for (InterestCategory parent = parentCategory; parent != null; parent = parent.parentCategory) {
            // Calling equals on the given id means a parent whose own categoryId is null does not
            // throw; it simply does not match.
            if (categoryId.equals(parent.getCategoryId())) {
                return true;
            }
        }
        return false;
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

    public String getTitle() {
        return name;
    }

    public RealmList<InterestCategory> getSubCategories() {
        return children;
    }

    public String getSearchIndex() {
        return keywords;
    }

    public void setTitle(String value) {
        this.name = value;
    }

    public EntityType getEntityType() {
        // The value is converted on each call, so writing categoryTypeName directly changes what
        // getEntityType returns.
        return categoryTypeName == null ? null : EntityType.valueOf(categoryTypeName);
    }

    public void setEntityType(EntityType entityType) {
        this.categoryTypeName = entityType == null ? null : entityType.name();
    }

    public EntityType getCategoryType() {
        return getEntityType();
    }

    public EntityType getType() {
        return getEntityType();
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean hasSubCategories() {
        return hasChildren();
    }
}
