package app.news;

/**
 * The type of a news item as the news feed names it; UNKNOWN for a missing or unknown name.
 */
public enum NewsType {
    EVENTORGANIZER,
    ORGANIZATION,
    STORY,
    UNKNOWN
}
