/*
 * Equality, hash and text for a challenge, based only on its scheme and auth parameters.
 */
package app.http.auth

import okhttp3.Challenge

internal fun Challenge.authEquals(other: Any?): Boolean {
    return other is Challenge &&
            other.scheme == scheme &&
            other.authParams == authParams
}

internal fun Challenge.authHashCode(): Int {
    // Seeded with 29; each field is folded in times 31.
    var result = 29
    result = 31 * result + scheme.hashCode()
    result = 31 * result + authParams.hashCode()
    return result
}

internal fun Challenge.authToString(): String = "$scheme authParams=$authParams"
