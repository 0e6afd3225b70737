package app.data.realm;

import java.util.Collection;
import java.util.List;
import repository.RealmStore;

/**
 * Stores the files the app downloads (see FileEntry). A file marked dirty is one the running
 * import has not seen yet.
 */
public final class FileStore extends RealmStore<FileEntry> {

    private FileStore() {
        super(FileEntry.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<FileStore, Builder> {

        private Builder() {
            super(new FileStore());
        }
    }

    public static Builder newBuilder() {
        return builder();
    }

    public FileEntry insert(FileEntry file) {
        return save(file);
    }

    public FileEntry addFile(FileEntry file) {
        return save(file);
    }

    public FileEntry insertOrUpdate(FileEntry file) {
        return save(file);
    }

    public FileEntry findFile(String id) {
        return findById(id);
    }

    /** The files of this store's data source, as getAllFiles (the navigation update deletes the unconfirmed ones). */
    public List<FileEntry> getAll() {
        return getAllFiles();
    }

    /** The files of this store's data source (every file when it has none). */
    public List<FileEntry> getAllFiles() {
        List<FileEntry> files = new java.util.ArrayList<>();
        for (FileEntry file : findAll()) {
            if (dataSource == null || repository.BitmaskFlag.parseBitmask(file.getBitmask()).contains(dataSource)) {
                files.add(file);
            }
        }
        return files;
    }

    public void setDirty(boolean dirty) {
        setConfirmationForAll(!dirty);
    }

    public void setStale(boolean stale) {
        setConfirmationForAll(!stale);
    }

    public void setEnabledForAll(boolean enabled) {
        setConfirmationForAll(enabled);
    }

    public void setStale(boolean stale, Collection<FileEntry> files) {
        setConfirmed(!stale, files);
    }
}
