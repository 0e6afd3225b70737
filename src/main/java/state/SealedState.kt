/*
 * Two singleton states, so a when over them needs no else branch.
 */
package state

sealed class SealedState {
    object Granted : SealedState()

    object Denied : SealedState()
}
