/*
 * Null-to-false conversion and conditional blocks that return the receiver for chaining.
 */
package app.extensions

fun Boolean?.orFalse() = this ?: false
fun Boolean.ifFalse(block: () -> Unit) = apply {
    if (!this) {
        block()
    }
}

fun Boolean.ifTrue(block: () -> Unit) = apply {
    if (this) {
        block()
    }
}
