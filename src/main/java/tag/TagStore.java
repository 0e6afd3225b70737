/*
 * RealmStore for Tag records, obtained through its Builder. Callers can mark every stored tag,
 * save tags or set the flag on a given set, and then remove the tags still unconfirmed.
 */
package tag;

import java.util.Collection;
import java.util.List;
import repository.RealmStore;
import tags.Tag;

/**
 * Stores the tags (keywords) of one data source.
 */
public final class TagStore extends RealmStore<Tag> {

    private TagStore() {
        super(Tag.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<TagStore, Builder> {

        private Builder() {
            super(new TagStore());
        }
    }

    public List<Tag> saveTags(Collection<Tag> tags) {
        return saveAll(tags);
    }

    public void setAllConfirmed(boolean confirmed) {
        setConfirmationForAll(confirmed);
    }

    public void setConfirmation(boolean confirmed, Collection<Tag> tags) {
        setConfirmed(confirmed, tags);
    }

    /**
     * flush and loadTags both call removeUnconfirmed, so calling loadTags also deletes the
     * unconfirmed tags.
     */
    public List<Tag> flush() {
        return removeUnconfirmed();
    }

    public List<Tag> loadTags() {
        return removeUnconfirmed();
    }
}
