/*
 * Most members are plain field accessors. A second set of getters exposes the same fields under
 * other names, such as getName and getTrackingName for title, getOrganization for exhibitor, and
 * getStartDate and getEndDate for the validity. The derived values are computed from the fields on
 * each call and never stored: the first image among the media, the linked entity type parsed from
 * promotedEntityType, whether now lies in the validity, and the media ids.
 */
package promotion;

import app.data.realm.RealmPageItem;
import app.entitytype.EntityType;
import app.exhibitor.Exhibitor;
import bradaro.Stand;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import repository.SourcedEntity;

/**
 * A promotion (offer) of an exhibitor from the promotion feed, valid from validStart to
 * validEnd, shown at the given stands, with its media and the entity it promotes.
 */
public class Promotion extends RealmObject implements SourcedEntity {

    /**
     * Primary key, written by both setRealmId and setId and read by getId.
     */
    @PrimaryKey
    private String realmId;

    private String title;

    private String searchTitle;

    private String descriptionTitle;

    private String descriptionLong;

    private String descriptionShort;

    /**
     * Null means no lower bound in isActive.
     */
    private Date validStart;

    /**
     * Null leaves the end of the validity open in isActive.
     */
    private Date validEnd;

    /**
     * Boxed, so null stands for no order given.
     */
    private Integer order;

    private String logoUrl;

    private String url;

    private String promotedEntityType;

    private String promotedEntity;

    /**
     * Kept as one string, not as a list.
     */
    private String categories;

    /**
     * Reached only through getSearchIndex and setSearchIndex.
     */
    private String lowerCaseSearchString;

    private Exhibitor exhibitor;

    /**
     * Both lists start empty, so the loops in getBackgroundImage and getMediaIds work on a new
     * object.
     */
    private RealmList<Stand> stands = new RealmList<>();

    private RealmList<RealmPageItem> media = new RealmList<>();

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public String getDescriptionLong() {
        return descriptionLong;
    }

    public void setDescriptionLong(String descriptionLong) {
        this.descriptionLong = descriptionLong;
    }

    public String getDescriptionShort() {
        return descriptionShort;
    }

    public void setDescriptionShort(String descriptionShort) {
        this.descriptionShort = descriptionShort;
    }

    public Date getValidStart() {
        return validStart;
    }

    public void setValidStart(Date validStart) {
        this.validStart = validStart;
    }

    public Date getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(Date validEnd) {
        this.validEnd = validEnd;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPromotedEntityType() {
        return promotedEntityType;
    }

    public void setPromotedEntityType(String promotedEntityType) {
        this.promotedEntityType = promotedEntityType;
    }

    public String getPromotedEntity() {
        return promotedEntity;
    }

    public void setPromotedEntity(String promotedEntity) {
        this.promotedEntity = promotedEntity;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getSearchIndex() {
        return lowerCaseSearchString;
    }

    public void setSearchIndex(String searchIndex) {
        this.lowerCaseSearchString = searchIndex;
    }

    public Exhibitor getExhibitor() {
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    public RealmList<Stand> getStands() {
        return stands;
    }

    public void setStands(RealmList<Stand> stands) {
        this.stands = stands;
    }

    public RealmList<RealmPageItem> getMedia() {
        return media;
    }

    public void setMedia(RealmList<RealmPageItem> media) {
        this.media = media;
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
     * Same effect as setRealmId.
     */
    public void setId(String value) {
        this.realmId = value;
    }

    public String getName() {
        return title;
    }

    public String getTrackingName() {
        return title;
    }

    public Exhibitor getOrganization() {
        return exhibitor;
    }

    public String getLogo() {
        return logoUrl;
    }

    /**
     * Returns the long text, while getShortDescription returns the short one; descriptionTitle has
     * no alias.
     */
    public String getDescription() {
        return descriptionLong;
    }

    public String getShortDescription() {
        return descriptionShort;
    }

    public Date getStartDate() {
        return validStart;
    }

    public Date getEndDate() {
        return validEnd;
    }

    /**
     * The first image among the media, shown behind the detail page header; null without one.
     */
    public String getBackgroundImage() {
        for (RealmPageItem item : media) {
            // Prefix match on the content type: "image/png" and "image/jpeg" both count, items
            // with a null type are skipped, and the first match in list order wins.
            if (item.getContentType() != null && item.getContentType().startsWith("image")) {
                return item.getUrl();
            }
        }
        return null;
    }

    public EntityType getLinkedType() {
        // valueOf needs the exact name of an EntityType constant; any other non-null string throws
        // IllegalArgumentException.
        return promotedEntityType == null ? null : EntityType.valueOf(promotedEntityType);
    }

    public String getLinkedId() {
        return promotedEntity;
    }

    /**
     * True while now lies within the validity; a missing start or end leaves that side open.
     */
    public boolean isActive() {
        Date now = new Date();
        // Both bounds are inclusive: with validEnd at 18:00:00.000, a call at exactly that moment
        // still counts as active, and one a millisecond later does not.
        return (validStart == null || !now.before(validStart)) && (validEnd == null || !now.after(validEnd));
    }

    public List<String> getMediaIds() {
        List<String> ids = new ArrayList<>();
        // Ids come out in media order, one per item.
        for (RealmPageItem item : media) {
            ids.add(item.getId());
        }
        return ids;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
