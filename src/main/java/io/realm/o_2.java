package io.realm;

import io.realm.internal.Table;
import io.realm.internal.core.NativeRealmAny;

/**
 * Wraps the object a native mixed value links to; the lookup runs before the superclass
 * constructor, so it can't use instance state.
 */
final class o_2 extends c1_2 {
    o_2(a_2 realm, NativeRealmAny nativeRealmAny) {
        super(i(realm, nativeRealmAny));
    }

    @Override
    Class<?> f() {
        // Matches the class passed to L0 in the lookup below.
        return p_2.class;
    }

    // Looks up the object that the native value links to
    private static <T extends a1_2> T i(a_2 realm, NativeRealmAny nativeRealmAny) {
        String realmModelTableName = nativeRealmAny.getRealmModelTableName(realm.R0());
        String className = Table.k(realmModelTableName);
        // Row key of the referenced object
        long realmModelRowKey = nativeRealmAny.getRealmModelRowKey();
        //noinspection unchecked
        return (T) realm.L0(p_2.class, className, realmModelRowKey);
    }

}
