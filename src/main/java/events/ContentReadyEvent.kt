package events

/**
 * Posted when a content page in the map's bottom sheet has been laid out.
 */
class ContentReadyEvent
