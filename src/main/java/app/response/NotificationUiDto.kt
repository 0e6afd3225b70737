/*
 * Display data for one notification. Only message, topicId and channelId are required, and sound
 * is off by default.
 */
package app.response

data class NotificationUiDto(
    val message: String,
    val topicId: String,
    val channelId: String,
    val actionType: String? = null,
    val actionParam: String? = null,
    val playSound: Boolean = false,
)
