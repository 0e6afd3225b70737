package repository;

/**
 * Builder of a repository that also keeps per-item records (EntityRecord: favourite, visited,
 * schedule) in a second, user-content Realm.
 */
public interface SecondaryRealmBuilder<B, R, REALM> extends RepositoryBuilder<B, R, REALM> {

    B secondaryRealm(REALM realm);
}
