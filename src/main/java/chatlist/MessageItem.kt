/*
 * Common data of a chat message row: id, text and creation time.
 */
package chatlist

import java.util.Date

sealed class MessageItem(
    val id: String,
    val content: String,
    val createdAt: Date
) : ChatItem()
