package app.state

/**
 * A value in a UI state that is handled once: consume hands it over the first time only.
 */
class Value<out T>(private val value: T) {

    private var consumed = false

    fun consume(block: (T) -> Unit) {
        if (!consumed) {
            consumed = true
            block(value)
        }
    }
}
