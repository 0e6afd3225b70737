package common

/**
 * One step of a loading operation, as emitted by the interactors: still loading, done with its
 * data, or failed with an event that the screen reports.
 */
data class Resource<out T>(
    val isLoading: Boolean,
    val data: T?,
    val event: Event?,
) {

    /**
     * Something the screen reports to the user, named by a key.
     */
    open class Event(val key: String)

    /**
     * The error event of a failed operation.
     */
    class ResourceEvent(key: String) : Event(key)

    companion object {
        fun <T> loading(data: T? = null): Resource<T> = Resource(true, data, null)

        fun <T> success(data: T?): Resource<T> = Resource(false, data, null)

        fun <T> error(event: Event, data: T? = null): Resource<T> = Resource(false, data, event)
    }
}
