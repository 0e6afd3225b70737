package pager;

import actions.PageItem;

/**
 * Supplies the pages of a pager: PageItemAdapter reads count, items and fragment tags from it.
 */
public interface PageItemProvider {

    int getPageCount();

    PageItem getPageItemAt(int position);

    void refreshSearch();

    String getPageItemTag(int position);
}
