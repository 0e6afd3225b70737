package chatlist

import java.util.Date

/**
 * A message the signed-in user wrote. status is its delivery state: true delivered, false failed,
 * null not reported (the time is shown instead).
 */
class OwnMessageItem(
    id: String,
    content: String,
    createdAt: Date,
    val status: Boolean? = null,
) : MessageItem(id, content, createdAt)
