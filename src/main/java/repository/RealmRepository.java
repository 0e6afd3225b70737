package repository;

import io.realm.Realm;

/**
 * The two Realms of the app, handed out together: the content Realm and the user-content Realm
 * that keeps the user's own records.
 */
public final class RealmRepository {

    private final Realm realm;

    private final Realm userContentRealm;

    public RealmRepository(Realm realm, Realm userContentRealm) {
        this.realm = realm;
        this.userContentRealm = userContentRealm;
    }
}
