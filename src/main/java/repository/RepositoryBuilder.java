package repository;

/**
 * Builds a repository. A Realm that is not set here is opened by build(), and the repository
 * closes only the Realms that it opened.
 *
 * @param <B> the builder itself
 * @param <R> the repository built
 * @param <REALM> the Realm type
 */
public interface RepositoryBuilder<B, R, REALM> {

    B realm(REALM realm);

    R build();
}
