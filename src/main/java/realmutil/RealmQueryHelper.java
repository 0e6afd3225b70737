package realmutil;

import io.realm.RealmQuery;

/**
 * Conditions on a Realm query that match a field against several values.
 */
public final class RealmQueryHelper {

    private RealmQueryHelper() {
    }

    /**
     * Adds the condition that the field holds one of the values.
     */
    public static <T> RealmQuery<T> whereIn(RealmQuery<T> query, String field, String[] values) {
        return query.in(field, values);
    }

    /**
     * Adds the condition that the type field holds one of the given type names.
     */
    public static <T> RealmQuery<T> filterByTypes(RealmQuery<T> query, String typeField, String... types) {
        return query.in(typeField, types);
    }
}
