/*
 * Holds one item of a navigation structure as a Realm row. It carries display texts, image and
 * link URLs, links to a FileEntry and a ShareContext, and the type name and id of the entity it
 * points at. Enum-valued settings are stored as name() strings and turned back with valueOf in the
 * typed getters, so a stored string must match a constant. The bitmask and confirmed fields are
 * kept by MelnoRioItemRepository: it sets confirmed on insert and deletes an item once no data
 * source is left in its bitmask. Several getters are second names for the same field, such as
 * getIcon for iconUrl and getShareContext for owner.
 */
package melnorio;

import androidx.annotation.Nullable;

import app.contextstore.ShareContext;
import app.curated.CurationFilter;
import repository.Entity;
import app.data.realm.FileEntry;
import app.listutil.SortOrder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MelnoRioItem extends RealmObject implements Entity {

    /**
     * Primary key: MelnoRioItemRepository.findByRealmId looks rows up by it, and insertOrUpdate
     * replaces a stored row that has the same value. It is a different field from itemId, which is
     * what getId returns.
     */
    @PrimaryKey
    public String realmId;
    /**
     * Rows with a null title are removed by MelnoRioItemRepository.deleteInvalid.
     */
    @Nullable
    public String title;
    @Nullable
    public String detailText;
    @Nullable
    public String iconUrl;
    @Nullable
    public String imageUrl;
    @Nullable
    public String webUrl;
    @Nullable
    public String pdfUrl;
    @Nullable
    public String subtitle;
    @Nullable
    public String notes;
    @Nullable
    public String description;
    @Nullable
    public String thumbnailUrl;

    @Nullable
    public String infoText;
    @Nullable
    public String label;

    /**
     * Returned by getId for the Entity interface, and printed in the repository's
     * missing-data-source error message.
     */
    public String itemId;
    /**
     * Set of data sources, encoded by BitmaskFlag.getBitmask and read back by
     * BitmaskFlag.parseBitmask in MelnoRioItemRepository. An item whose set becomes empty during
     * an unconfirmed sweep is deleted.
     */
    int bitmask;
    /**
     * Queried by this field name in deleteInvalidEntries, so the name is part of the stored
     * schema. Holds a MelnoRioItemType name such as "DAY_LIST_ITEM", not the JSON value
     * "daylistitem".
     */
    String melnoRioItemTypeName;
    /**
     * Set true by each insert through MelnoRioItemRepository and by findByRealmId. Only rows where
     * it is false are processed by handleUnconfirmedData.
     */
    boolean confirmed;
    @Nullable
    public String parentId;
    /**
     * Name of a CurationFilter constant, written by setCuratedMode and parsed by getCuratedMode.
     */
    String curatedModeName;

    @Nullable
    public String linkUrl;

    @Nullable
    public String extraId;

    @Nullable
    public FileEntry relatedEntity;

    /**
     * Name of a SortOrder constant, written by setCuratedModeType and parsed by
     * getCuratedModeType. Rows where it is null are removed by
     * MelnoRioItemRepository.deleteInvalid.
     */
    @Nullable
    String curatedModeString;
    /**
     * Compared with "eventdates" in isEventListItem, which decides whether a DAY_LIST_ITEM counts
     * as an event list.
     */
    @Nullable
    public String dateMode;

    public boolean isVisibile;

    /**
     * Also read and written by getShareContext and setShareContext, which use this same field.
     */
    @Nullable
    public ShareContext owner;

    @Nullable
    String buttonTitle;
    @Nullable
    String backgroundColorHex;
    /**
     * The category entity type as the source names it, such as "organization" or "eventdate".
     */
    @Nullable
    String categoryType;
    @Nullable
    String categoryId;
    @Nullable
    String newsSourceId;
    @Nullable
    String navigationTarget;
    @Nullable
    String personFunctionId;
    /**
     * The detail entity type as the source names it, such as "customentity" or "organization".
     */
    @Nullable
    String entityType;
    @Nullable
    String entityId;
    @Nullable
    String mode;
    @Nullable
    String filter;
    boolean autorotate;
    /**
     * Index of the item in the navigation file; the lowest one is the root page.
     */
    int sortOrder;

    public MelnoRioItem() {
    }

    /**
     * True for EVENT_DATE_LIST_ITEM, or for DAY_LIST_ITEM whose dateMode is exactly "eventdates".
     * The null check comes first because getItemType hands the name to valueOf, which throws on
     * null. Example: a DAY_LIST_ITEM with a null dateMode gives false.
     */
    private boolean isEventListItem() {
        if (getMelnoRioItemTypeName() == null) {
            return false;
        }

        MelnoRioItemType currentType = getItemType();

        if (currentType == MelnoRioItemType.EVENT_DATE_LIST_ITEM) {
            return true;
        }

        // equals is called on the literal, so a null dateMode yields false instead of throwing.
        return currentType == MelnoRioItemType.DAY_LIST_ITEM && "eventdates".equals(getDateMode());
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setExtraId(String extraid) {
        this.extraId = extraid;
    }

    public String getDescription() {
        return description;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCuratedModeString(String curatedModeString) {
        this.curatedModeString = curatedModeString;
    }

    public void setDateMode(String dateMode) {
        this.dateMode = dateMode;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setVisible(boolean visible) {
        isVisibile = visible;
    }

    public FileEntry getRelatedEntity() {
        return relatedEntity;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setMelnoRioItemTypeName(String melnoRioItemTypeName) {
        this.melnoRioItemTypeName = melnoRioItemTypeName;
    }

    public String getDateMode() {
        return dateMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCuratedModeString() {
        return curatedModeString;
    }

    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCuratedModeName() {
        return curatedModeName;
    }

    /**
     * Stores the constant's name, so the argument must not be null. getCuratedMode reads it back
     * only for event list items.
     */
    public void setCuratedMode(CurationFilter curatedMode) {
        setCuratedModeName(curatedMode.name());
    }

    public String getLabel() {
        return label;
    }

    public String getNotes() {
        return notes;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public ShareContext getOwner() {
        return owner;
    }

    public void setRelatedEntity(FileEntry relatedEntity) {
        this.relatedEntity = relatedEntity;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isVisible() {
        return isVisibile;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setOwner(ShareContext owner) {
        this.owner = owner;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns itemId, not the realmId primary key.
     */
    @Override
    public String getId() {
        return getItemId();
    }

    /**
     * Returns null for any item that isEventListItem rejects, whatever name is stored. For an
     * event list item, a missing or unknown name falls back to CURATED: valueOf throws for both a
     * null and an unmatched name, and the catch turns either into the default.
     */
    public CurationFilter getCuratedMode() {
        if (!isEventListItem()) {
            return null;
        }

        try {

            return CurationFilter.valueOf(getCuratedModeName());
        } catch (final Exception e) {
            return CurationFilter.CURATED;
        }
    }

    /**
     * Needs a stored name that matches a MelnoRioItemType constant, as setItemType writes it; a
     * null or unmatched name makes valueOf throw.
     */
    public MelnoRioItemType getItemType() {
        return MelnoRioItemType.valueOf(getMelnoRioItemTypeName());
    }

    /**
     * A null string gives null; any other value must be a SortOrder constant name, or valueOf
     * throws.
     */
    public SortOrder getCuratedModeType() {
        if (getCuratedModeString() == null) {
            return null;
        }
        return SortOrder.valueOf(getCuratedModeString());
    }

    public void setCuratedModeName(String curatedModeName) {
        this.curatedModeName = curatedModeName;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    /**
     * Needs a non-null type, because name() is called on it.
     */
    public void setItemType(MelnoRioItemType type) {
        setMelnoRioItemTypeName(type.name());
    }

    public String getRealmId() {
        return realmId;
    }

    /**
     * A null argument leaves the stored string as it is, so this setter cannot clear it.
     */
    public void setCuratedModeType(SortOrder curatedModeType) {
        if (curatedModeType == null) {
            return;
        }
        setCuratedModeString(curatedModeType.name());
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMelnoRioItemTypeName() {
        return melnoRioItemTypeName;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    /**
     * Returns the backgroundColorHex string as stored; nothing in this class parses it.
     */
    public String getBackgroundColor() {
        return backgroundColorHex;
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }

    public ShareContext getShareContext() {
        return owner;
    }

    public void setShareContext(ShareContext shareContext) {
        this.owner = shareContext;
    }

    /**
     * Reads categoryType, which setCategoryType writes.
     */
    public String getCategoryEntityType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getNewsSourceId() {
        return newsSourceId;
    }

    public void setNewsSourceId(String newsSourceId) {
        this.newsSourceId = newsSourceId;
    }

    /**
     * Reads navigationTarget, which setNavigationTarget writes.
     */
    public String getTarget() {
        return navigationTarget;
    }

    public void setNavigationTarget(String navigationTarget) {
        this.navigationTarget = navigationTarget;
    }

    public String getPersonFunctionId() {
        return personFunctionId;
    }

    public void setPersonFunctionId(String personFunctionId) {
        this.personFunctionId = personFunctionId;
    }

    /**
     * getDetailEntityType and getCalendarEntityType both return the same entityType field.
     */
    public String getDetailEntityType() {
        return entityType;
    }

    public String getCalendarEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * Returns entityId, the value written by setEntityId.
     */
    public String getDetailRealmId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns the filter field written by setFilter.
     */
    public String getFilterPath() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isAutorotate() {
        return autorotate;
    }

    public void setAutorotate(boolean autorotate) {
        this.autorotate = autorotate;
    }

    /**
     * getIcon, getFile and getUrl read the same fields as getIconUrl, getRelatedEntity and
     * getLinkUrl.
     */
    public String getIcon() {
        return iconUrl;
    }

    public FileEntry getFile() {
        return relatedEntity;
    }

    public String getUrl() {
        return linkUrl;
    }
}
