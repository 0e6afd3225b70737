package app.model3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import repository.RealmStore;

/**
 * Stores match users (series-of-topics users) that are known from elsewhere, such as the
 * participants of calendar entries, so their detail pages can be opened.
 */
public final class MatchEntityBuilder extends RealmStore<MatchEntity> {

    private MatchEntityBuilder() {
        super(MatchEntity.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<MatchEntityBuilder, Builder> {

        private Builder() {
            super(new MatchEntityBuilder());
        }
    }

    /**
     * Saves the users that are not stored yet; a stored user keeps its fuller record.
     */
    public List<MatchEntity> setMatches(Collection<MatchEntity> matches) {
        List<MatchEntity> missing = new ArrayList<>();
        for (MatchEntity match : matches) {
            if (where().equalTo("realmId", match.getRealmId()).count() == 0) {
                missing.add(match);
            }
        }
        return saveAll(missing);
    }
}
