package repository;

import java.io.Closeable;

import io.realm.Realm;

/**
 * The two Realms of the app, handed out together: the content Realm and the user-content Realm
 * that keeps the user's own records.
 */
public final class RealmRepository implements Closeable {

    private final Realm realm;

    private final Realm userContentRealm;

    public RealmRepository(Realm realm, Realm userContentRealm) {
        this.realm = realm;
        this.userContentRealm = userContentRealm;
    }

    public Realm getMainRealm() {
        return realm;
    }

    public Realm getUserRealm() {
        return userContentRealm;
    }

    /**
     * Closes both Realms.
     */
    @Override
    public void close() {
        realm.close();
        userContentRealm.close();
    }
}
