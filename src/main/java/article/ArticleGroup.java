/*
 * Realm-stored edition that groups articles. It holds descriptive and contact fields, the zip
 * package to download and, once downloaded, the local folder and the file names inside it.
 * articles is not stored. Realm computes it from every Article whose edition field points here, so
 * it is only filled on a managed instance. The realmId primary key is what Article.getEditionId
 * returns and what getId exposes to the repository layer. toString returns title, so it gives null
 * when no title is set.
 */
package article;

import androidx.annotation.Nullable;

import repository.Entity;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class ArticleGroup extends RealmObject implements Entity {

    /**
     * Primary key, matched against Article.getEditionId.
     */
    @PrimaryKey
    public String realmId;
    public String title;
    @Nullable
    public String imageUrl;
    @Nullable
    public String thumbnailUrl;
    public String location;
    public String description;
    public String subtitle;
    @Nullable
    public String website;
    @Nullable
    public String address;
    public String phone;
    @Nullable
    public String email;
    public String contactName;
    public long updatedAt;
    /**
     * Local folder of the downloaded edition package; null while the edition is not downloaded.
     */
    @Nullable
    public String filesPath;
    @Nullable
    public String thumbnailFileName;
    @Nullable
    public String pdfFileName;
    /**
     * Sort key of the editions grid, which lists the highest first.
     */
    public String orderKey;
    /**
     * Address and size in bytes of the edition's zip package.
     */
    public String packageUrl;
    public long sizeBytes;
    boolean flag;

    /**
     * Plain int like Article.bitmask. This class stores and returns it without decoding it.
     */
    int bitmask;
    /**
     * Declared as RealmResults rather than RealmList. It is null on an unmanaged instance.
     */
    @LinkingObjects("edition")
    public final RealmResults<Article> articles = null;

    /**
     * Every new instance starts with articles set to null.
     */
    public ArticleGroup() {
        // setArticles ignores its argument, so this call leaves articles as initialised in its
        // declaration.
        setArticles(null);
    }

    public String getRealmId() {
        return this.realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String getId() {
        return getRealmId();
    }

    public boolean isFlag() {
        return this.flag;
    }

    public int getBitmask() {
        return this.bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * On a managed instance these are live Realm results. On a detached copy, such as one from
     * copyFromRealm, they are null, so callers must check before iterating.
     */
    public RealmResults<Article> getArticles() {
        return this.articles;
    }

    public void setArticles(RealmResults<Article> articles) {
        // Linking objects are maintained by Realm and cannot be assigned.
    }

    @Override
    public String toString() {
        // Uses title as the display text. It is null when no title was set.
        return this.getTitle();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String url) {
        this.thumbnailUrl = url;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String s) {
        this.location = s;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setWebsite(String s) {
        this.website = s;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String s) {
        this.phone = s;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String s) {
        this.email = s;
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setContactName(String s) {
        this.contactName = s;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(long value) {
        this.updatedAt = value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String s) {
        this.subtitle = s;
    }

    /**
     * Check this for null before combining it with thumbnailFileName or pdfFileName.
     */
    public String getFilesPath() {
        return filesPath;
    }

    public void setFilesPath(String filesPath) {
        this.filesPath = filesPath;
    }

    /**
     * This getter and the next three have no setters in this class. Their public fields are
     * written directly or by Realm.
     */
    public String getThumbnailFileName() {
        return thumbnailFileName;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

}
