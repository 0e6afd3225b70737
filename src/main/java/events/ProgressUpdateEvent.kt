package events

/**
 * Progress text of a running update. A messageResId above 0 wins over message; append adds the
 * text to the last message instead of replacing it.
 */
class ProgressUpdateEvent {
    @JvmField var messageResId: Int = 0
    @JvmField var message: String? = null
    @JvmField var append: Boolean = false
}
