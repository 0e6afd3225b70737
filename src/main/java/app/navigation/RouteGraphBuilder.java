package app.navigation;

import java.io.Closeable;

import io.realm.Realm;

import app.res.AppGlobals;

/**
 * Writes edges of the routing graph into a Realm. Every write runs directly when
 * realm.isInTransaction() is true and inside realm.executeTransaction otherwise. An edge without
 * id gets "from->to", the id scheme of the routing import.
 */
public final class RouteGraphBuilder implements Closeable {
    private Realm realm;
    private boolean ownsRealm;

    private RouteGraphBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public void addEdge(Edge edge) {
        if (edge.getRealmId() == null) {
            edge.setRealmId(edge.toString());
        }
        if (this.realm.isInTransaction()) {
            this.realm.insertOrUpdate(edge);
        } else {
            this.realm.executeTransaction(rx -> rx.insertOrUpdate(edge));
        }
    }

    public void save(Edge edge) {
        this.addEdge(edge);
    }

    @Override
    public void close() {
        // Only a realm opened by Builder.build is closed here.
        if (this.ownsRealm) {
            this.realm.close();
        }
    }

    public static final class Builder {
        private final RouteGraphBuilder builder = new RouteGraphBuilder();

        private Builder() {
        }

        public Builder withRealm(Realm realm) {
            this.builder.realm = realm;
            return this;
        }

        public RouteGraphBuilder build() {
            if (this.builder.realm == null) {
                this.builder.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                this.builder.ownsRealm = true;
            }
            return this.builder;
        }
    }
}
