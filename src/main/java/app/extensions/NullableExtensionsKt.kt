/*
 * Runs block only when all three values are non-null, and returns null otherwise.
 */
package app.extensions

inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> ifAllNotNull(value1: T1?, value2: T2?, value3: T3?, block: (T1, T2, T3) -> R?): R? =
        if (value1 != null && value2 != null && value3 != null) block(value1, value2, value3) else null
