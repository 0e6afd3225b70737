/*
 * Realm model of one downloaded file. Several accessors are aliases of one another. getId and
 * getKey read realmId, which setRealmId, setId and setKey all write. getFileName, getPath and
 * getLocalPath read localFilename, which setFileName and setFilename both write. getUrl and
 * getImageUrl both return url. Because the aliases share a single field, writing through any one
 * of them changes what all the others return.
 */
package app.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A file that the app downloads into its files directory (navigation icons, sponsor images,
 * ticket PDFs, ...): where it comes from, its path below the files directory, and the feed's
 * version against the version last downloaded (localVersion). A version of -1 is always
 * downloaded again.
 */
public class FileEntry extends RealmObject implements SourcedEntity {

    /**
     * Realm enforces this primary key, so no two FileEntry objects in the same realm can have the
     * same realmId.
     */
    @PrimaryKey
    private String realmId;

    /**
     * Holds the relative name as stored, and getPath and getLocalPath return it unchanged, so
     * callers must resolve it against the files directory themselves.
     */
    private String localFilename;

    private String url;

    private long version;

    private long localVersion;

    private long size;

    private String mimeType;

    private long hash;

    private boolean dirty;

    /**
     * FileStore.getAllFiles parses this value with BitmaskFlag.parseBitmask and keeps the entry
     * only when the store's data source is among the resulting flags.
     */
    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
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

    public void setId(String value) {
        this.realmId = value;
    }

    public String getKey() {
        return realmId;
    }

    public void setKey(String value) {
        this.realmId = value;
    }

    public String getFileName() {
        return localFilename;
    }

    public void setFileName(String value) {
        this.localFilename = value;
    }

    public void setFilename(String value) {
        this.localFilename = value;
    }

    public String getPath() {
        return localFilename;
    }

    public String getLocalPath() {
        return localFilename;
    }
}
