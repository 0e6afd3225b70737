package article;

import app.data.entity.EntityRecord;
import model.EntityKind;
import repository.RealmStore;

/**
 * Stores the magazine editions (ArticleGroup) of the content Realm, and the user's records of
 * editions (read flag, read percentage, download state) in the user-content Realm.
 */
public final class EditionStatusRepository extends RealmStore<ArticleGroup> {

    private EditionStatusRepository() {
        super(ArticleGroup.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<EditionStatusRepository, Builder> {

        private Builder() {
            super(new EditionStatusRepository());
        }
    }

    public EntityRecord getRecord(ArticleGroup edition) {
        return getEntityRecord(edition.getId());
    }

    public EntityRecord getEntityRecord(String editionId) {
        return findOrCreateRecord(EntityKind.EDITION, editionId);
    }

    public ArticleGroup getEdition(String editionId) {
        return findById(editionId);
    }
}
