/*
 * Holds exactly one value: a Left of type A or a Right of type B.
 */
package de.elmenex.messeapp.core.tools

sealed class Either<out A, out B> {
  data class Left<out A>(val left: A) : Either<A, Nothing>()
  data class Right<out B>(val right: B) : Either<Nothing, B>()
}
