package app.layout;

/**
 * Saved state of a list page, handed to ListPageItem.setPageState by its builder.
 */
public class PageState<T> {
}
