/*
 * Adapts an OsList of native mixed values to a list of o0_2 wrappers tied to realm a. Reads turn
 * each native entry into an o0_2 through r0_2.b. Appends, inserts and sets first pass the wrapper
 * through g_2.c with the realm, then write its b() form into the native list b.
 */
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.core.NativeRealmAny;

import java.util.Locale;

import javax.annotation.Nullable;

final class p0_2 extends y_2<o0_2> {
    p0_2(a_2 realm, OsList list, Class<o0_2> clazz) {
        super(realm, list, clazz);
    }

    @Override
    public o0_2 g(int index) {
        NativeRealmAny nativeRealmAny = (NativeRealmAny) b.t(index);
        if (nativeRealmAny == null) {
            // A null entry is read as an empty native value so a wrapper is still returned
            nativeRealmAny = new NativeRealmAny();
        }
        return new o0_2(r0_2.b(a, nativeRealmAny));
    }

    @Override
    protected void e(@Nullable Object value) {
        if (value == null) {
            return;
        }
        // Null passes this check; any other value must be an o0_2, and the message names the
        // expected and actual class.
        if (!(value instanceof o0_2)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "java.util.RealmAny",
                    value.getClass().getName()));
        }
    }

    // RealmList change handling
    @SuppressWarnings("unchecked")
    @Override
    public void c(Object value) {
        // The cast throws ClassCastException for any other type before anything reaches the native
        // list.
        o0_2 casValue = (o0_2) value;
        casValue = g_2.c(a, casValue);
        b.j(casValue.b());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void r(int pos, Object value) {
        o0_2 casValue = (o0_2) value;
        casValue = g_2.c(a, casValue);
        b.U(pos, casValue.b());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void k(int pos, Object value) {
        // Unlike r, which inserts at pos through b.U, this path calls d(pos) first and then
        // overwrites the entry with b.D.
        d(pos);
        o0_2 casValue = (o0_2) value;
        casValue = g_2.c(a, casValue);
        b.D(pos, casValue.b());
    }

    @Override
    public boolean f() {
        return false;
    }
}
