/*
 * Realm-stored record of one article, keyed by realmId and linked to its ArticleGroup through the
 * edition field, which ArticleGroup's linking-objects list reads back. ArticleRepository drives
 * the confirmed flag and the bitmask, which holds the article's set of data sources as encoded by
 * BitmaskFlag. An article whose sources become empty is deleted there. getName and setName read
 * and write title, and getAttachments and setAttachments read and write tags.
 */
package article;

import androidx.annotation.Nullable;

import repository.Entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import tags.Tag;

public class Article extends RealmObject implements Entity {

    /**
     * Primary key. getId returns it, and ArticleRepository finds articles by it.
     */
    @PrimaryKey
    public String realmId;
    private String lowerCaseSearchString;
    public String category;
    public String publishedDate;
    public String title;
    @Nullable
    public String imageUrl;
    @Nullable
    public String note;
    @Nullable
    public String thumbnailUrl;
    @Nullable
    public String detailUrl;
    public String author;
    /**
     * Colour of the article's main subject as a hex string, shown as the cell's colour bar.
     */
    @Nullable
    public String colorHex;
    /**
     * Package-private. ArticleRepository sets it when it finds or stores the article, and
     * getUnconfirmedArticles processes the articles where it is false.
     */
    boolean confirmed;
    /**
     * The article's BitmaskFlag data sources, written by BitmaskFlag.getBitmask and read by
     * parseBitmask.
     */
    int bitmask;
    /**
     * Realm link to the owning group. ArticleGroup.articles is computed from this field name, and
     * ArticleRepository deletes articles where it is null.
     */
    public ArticleGroup edition;
    public String orderKey;
    public RealmList<Tag> tags;

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setGroup(ArticleGroup group) {
        this.edition = group;
    }

    public void setAttachments(RealmList<Tag> tags) {
        this.tags = tags;
    }


    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String getId() {
        return getRealmId();
    }


    public boolean isConfirmed() {
        return confirmed;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPublishedDate() {
        return this.publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getName() {
        return this.title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColorHex() {
        return this.colorHex;
    }

    public String getAuthor() {
        return this.author;
    }

    public ArticleGroup getGroup() {
        return this.edition;
    }

    /**
     * Requires edition to be set. A null edition makes this call throw NullPointerException.
     */
    public String getEditionId() {
        return this.edition.getRealmId();
    }

    public RealmList<Tag> getAttachments() {
        return this.tags;
    }
}
