/*
 * Two-case result whose cases put Nothing in the other type slot, so each case fits any Result of
 * matching type.
 */
package app.model2

sealed class Result<out E, out V> {
    data class Success<V>(val value: V) : Result<Nothing, V>()
    data class Failure<E>(val error: E) : Result<E, Nothing>()
}
