/*
 * Two singleton actions, so a when over them needs no else branch.
 */
package state

sealed class SealedAction {
    object Dismissed : SealedAction()
    object Confirmed : SealedAction()
}
