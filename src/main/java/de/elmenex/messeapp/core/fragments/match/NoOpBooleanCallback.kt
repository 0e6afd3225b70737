/*
 * Boolean callback that ignores every value it receives and returns Unit.
 */
package de.elmenex.messeapp.core.fragments.match

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
