/*
 * Realm model for a news entry, stored with realmId as its primary key. Each persisted field has a
 * realmGet$/realmSet$ pair from NewsItemRealmProxyInterface, and most public getters and setters
 * go through that pair rather than the fields. For a managed object, Realm's generated proxy
 * subclass overrides the pair to read and write the database, while on an unmanaged instance the
 * pair uses the plain fields. NewsItemRepository keeps the confirmed flag and the source bitmask
 * current when items are saved or pruned.
 */
package app.news;

import util.CategoryUtils;
import androidx.annotation.Nullable;

import category.CategoryBinding;

import de.elmenex.messeapp.core.tools.AppUtils;

import app.exhibitor.Exhibitor;

import app.data.realm.RealmPageItem;

import io.realm.NewsItemRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import app.model3.PersonBinding;

import dordator.RealmLink;

import repository.Entity;

import sorting.Sortable;

import tags.Tag;

public class NewsItem extends RealmObject implements Entity, Sortable, NewsItemRealmProxyInterface {
    /**
     * Reached through the organization accessor pair, so getOrganization and getExhibitor return
     * the same value.
     */
    @Nullable
    public Exhibitor exhibitor;
    @Nullable
    public String subtitle;
    @Nullable
    public String description;
    /**
     * Set to true by NewsItemRepository when the item is saved. Items left false can lose the
     * current source, and then be deleted, through handleUnconfirmedData.
     */
    boolean confirmed;
    @Nullable
    public String content;
    @Nullable
    public String imageUrl;
    /**
     * Primary key, returned by getId and getRealmId and used by the repository's findItem and
     * record lookups.
     */
    @PrimaryKey
    public String realmId;
    /**
     * Holds a NewsType constant's name, read through getType and written through setType.
     */
    @Nullable
    String typeName;
    public String title;
    /**
     * Tags, links, category bindings, person bindings and media are RealmList relations, and their
     * setters replace the whole list.
     */
    public RealmList<Tag> tags;
    @Nullable
    public String category;
    /**
     * Read by both getUrl and getLink.
     */
    public String link;
    @Nullable
    public String author;
    /**
     * Encodes the set of data sources that supplied this item; the repository converts it to and
     * from an EnumSet of BitmaskFlag.
     */
    int sourceBitmask;
    /**
     * Its accessor pair is named publishDate, and both getPublicationDate and getPublishDate read
     * it.
     */
    @Nullable
    public Date publicationDate;
    /**
     * Derived from title by CategoryUtils.toOrderKey in realmSet$title, and has no accessor pair
     * of its own.
     */
    public String orderKey;
    /**
     * An item whose newsSource is null counts as invalid and is deleted by
     * NewsItemRepository.deleteInvalidEntries.
     */
    public NewsSource newsSource;
    /**
     * Exposed as getMediaItems and setMediaItems.
     */
    public RealmList<RealmPageItem> media;
    @Nullable
    public String teaser;
    public RealmList<RealmLink> links;
    public RealmList<CategoryBinding> categoryBindings;
    public RealmList<PersonBinding> personBindings;
    /**
     * Written through setSearchIndex, and read only through its accessor pair.
     */
    @Nullable
    String lowerCaseSearchString;
    /**
     * Read by getExternalUrl and written by setExternalLink.
     */
    @Nullable
    String externalUrl;
    /**
     * Has no accessor pair and is written directly by setImage.
     */
    @Nullable
    public String image;

    @Override
    public String realmGet$typeName() {
        return this.typeName;
    }

    @Override
    public void realmSet$typeName(String value) {
        this.typeName = value;
    }

    @Override
    public void realmSet$personBindings(RealmList realmList) {
        this.personBindings = realmList;
    }

    @Override
    public void realmSet$category(String value) {
        this.category = value;
    }

    @Override
    public Exhibitor realmGet$organization() {
        return this.exhibitor;
    }

    @Override
    public void realmSet$tags(RealmList realmList) {
        this.tags = realmList;
    }

    @Override
    public RealmList realmGet$personBindings() {
        return this.personBindings;
    }

    @Override
    public RealmList realmGet$tags() {
        return this.tags;
    }

    @Override
    public void realmSet$imageUrl(String value) {
        this.imageUrl = value;
    }

    @Override
    public void realmSet$subtitle(String value) {
        this.subtitle = value;
    }

    @Override
    public Date realmGet$publishDate() {
        return this.publicationDate;
    }

    @Override
    public void realmSet$organization(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    @Override
    public String realmGet$subtitle() {
        return this.subtitle;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    @Override
    public void realmSet$author(String value) {
        this.author = value;
    }

    @Override
    public String realmGet$author() {
        return this.author;
    }

    @Override
    public void realmSet$newsSource(NewsSource value) {
        this.newsSource = value;
    }

    @Override
    public String realmGet$category() {
        return this.category;
    }

    @Override
    public String realmGet$realmId() {
        return this.realmId;
    }

    @Override
    public boolean realmGet$confirmed() {
        return this.confirmed;
    }

    @Override
    public int realmGet$sourceBitmask() {
        return this.sourceBitmask;
    }

    @Override
    public void realmSet$sourceBitmask(int value) {
        this.sourceBitmask = value;
    }

    @Override
    public void realmSet$confirmed(boolean value) {
        this.confirmed = value;
    }

    @Override
    public void realmSet$realmId(String value) {
        this.realmId = value;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
        // Also refreshes orderKey, so the stored sort key follows title whenever title is written
        // through this method or setTitle. Writing the public title field directly leaves orderKey
        // unchanged.
        this.orderKey = util.CategoryUtils.toOrderKey(value);
    }

    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public void realmSet$publishDate(Date date) {
        this.publicationDate = date;
    }

    @Override
    public void realmSet$content(String value) {
        this.content = value;
    }

    @Override
    public void realmSet$link(String value) {
        this.link = value;
    }

    @Override
    public String realmGet$link() {
        return this.link;
    }

    @Override
    public void realmSet$categoryBindings(RealmList realmList) {
        this.categoryBindings = realmList;
    }

    @Override
    public RealmList realmGet$categoryBindings() {
        return this.categoryBindings;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public void realmSet$teaser(String value) {
        this.teaser = value;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public String realmGet$teaser() {
        return this.teaser;
    }

    @Override
    public void realmSet$links(RealmList realmList) {
        this.links = realmList;
    }

    @Override
    public NewsSource realmGet$newsSource() {
        return this.newsSource;
    }

    @Override
    public RealmList realmGet$media() {
        return this.media;
    }

    @Override
    public RealmList realmGet$links() {
        return this.links;
    }

    @Override
    public void realmSet$media(RealmList realmList) {
        this.media = realmList;
    }

    @Override
    public String realmGet$lowerCaseSearchString() {
        return this.lowerCaseSearchString;
    }

    @Override
    public void realmSet$lowerCaseSearchString(String value) {
        this.lowerCaseSearchString = value;
    }

    @Override
    public String realmGet$externalUrl() {
        return this.externalUrl;
    }

    @Override
    public void realmSet$externalUrl(String value) {
        this.externalUrl = value;
    }

    public NewsItem() {
        // Only a managed proxy subclass passes this check, and it attaches its realm context
        // before any fields are used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getId() {
        // Satisfies Entity with the primary key.
        return realmGet$realmId();
    }

    public NewsType getType() {
        // Converts the stored name back to a NewsType, passing NewsType.UNKNOWN as the default.
        return AppUtils.enumValueOrDefault(NewsType.UNKNOWN, realmGet$typeName());
    }

    public void setType(NewsType newsType) {
        // Stores the constant's name(), the form that getType reads back; a null newsType throws
        // NullPointerException here.
        realmSet$typeName(newsType.name());
    }

    public String getRealmId() {
        return realmGet$realmId();
    }

    public void setRealmId(String realmId) {
        realmSet$realmId(realmId);
    }

    /**
     * The sort key of the news item: its title in search and sort form.
     */
    public String getOrderKey() {
        // Computed from the current title on each call rather than read from the orderKey field.
        return CategoryUtils.toOrderKey(realmGet$title());
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    public void setSubtitle(String subtitle) {
        realmSet$subtitle(subtitle);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getUrl() {
        return realmGet$link();
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    public Date getPublicationDate() {
        return realmGet$publishDate();
    }

    public Date getPublishDate() {
        return realmGet$publishDate();
    }

    public void setPublishDate(Date publishDate) {
        realmSet$publishDate(publishDate);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public NewsSource getNewsSource() {
        return realmGet$newsSource();
    }

    public void setNewsSource(NewsSource newsSource) {
        realmSet$newsSource(newsSource);
    }

    public Exhibitor getOrganization() {
        return realmGet$organization();
    }

    public Exhibitor getExhibitor() {
        return realmGet$organization();
    }

    public void setOrganization(Exhibitor organization) {
        realmSet$organization(organization);
    }

    public RealmList<Tag> getTags() {
        return realmGet$tags();
    }

    public void setTags(RealmList<Tag> tags) {
        realmSet$tags(tags);
    }

    public RealmList<RealmLink> getLinks() {
        return realmGet$links();
    }

    public void setLinks(RealmList<RealmLink> links) {
        realmSet$links(links);
    }

    public RealmList<CategoryBinding> getCategoryBindings() {
        return realmGet$categoryBindings();
    }

    public void setCategoryBindings(RealmList<CategoryBinding> categoryBindings) {
        realmSet$categoryBindings(categoryBindings);
    }

    public RealmList<PersonBinding> getPersonBindings() {
        return realmGet$personBindings();
    }

    public void setPersonBindings(RealmList<PersonBinding> personBindings) {
        realmSet$personBindings(personBindings);
    }

    public RealmList<RealmPageItem> getMediaItems() {
        return realmGet$media();
    }

    public void setMediaItems(RealmList<RealmPageItem> mediaItems) {
        realmSet$media(mediaItems);
    }

    public void setSearchIndex(String searchIndex) {
        // Stores the given text in lowerCaseSearchString as it is, so any lowercasing is up to the
        // caller.
        realmSet$lowerCaseSearchString(searchIndex);
    }

    public String getExternalUrl() {
        return realmGet$externalUrl();
    }

    public void setExternalLink(String externalLink) {
        // Writes externalUrl, although this setter's name differs from the getter getExternalUrl.
        realmSet$externalUrl(externalLink);
    }

    public void setImage(String image) {
        // Writes the field directly, bypassing the accessor pair that the other setters use.
        this.image = image;
    }
}
