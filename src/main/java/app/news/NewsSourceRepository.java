/*
 * Realm store for NewsSource, built only via builder(), with two thin helpers over the inherited
 * confirmation calls.
 */
package app.news;

import io.realm.RealmQuery;
import java.util.List;
import repository.RealmStore;

/**
 * Stores the news sources of the news source feed.
 */
public final class NewsSourceRepository extends RealmStore<NewsSource> {

    private NewsSourceRepository() {
        super(NewsSource.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<NewsSourceRepository, Builder> {

        private Builder() {
            super(new NewsSourceRepository());
        }
    }

    /**
     * findAll runs the query at once, so only the sources matching at call time are flagged. The
     * query must come from a Realm usable on the calling thread.
     */
    public void setConfirmedForQuery(boolean confirmed, RealmQuery<NewsSource> query) {
        setConfirmed(confirmed, query.findAll());
    }

    public List<NewsSource> flush() {
        return removeUnconfirmed();
    }
}
