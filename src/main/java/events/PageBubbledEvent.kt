package events

/**
 * Posted by PageItemBubbler when the bubble texts of page items changed.
 */
class PageBubbledEvent
