package chatlist

import java.util.Date

/**
 * A message another member of the conversation wrote.
 */
class OtherMessageItem(
    id: String,
    content: String,
    createdAt: Date,
) : MessageItem(id, content, createdAt)
