/*
 * List page whose count and title reflect the items behind its navigation entries. It reads back
 * the flattened ids that ListPageItem.setNaviItems stored, resolves each one through the injected
 * AppComponent and adds up their counts. getDisplayTitle appends a positive total in parentheses,
 * and the total is recomputed on each call.
 */
package navigation.list;

import android.os.BaseBundle;

import actions.AppComponent;

import actions.PageItem;

import javax.inject.Inject;

public class NaviCountPageItem extends BasicPageItem {
    private AppComponent naviItemRepository;

    @Inject
    NaviCountPageItem(AppComponent naviItemRepository) {
        this.naviItemRepository = naviItemRepository;
    }

    // Sums the positive counts of all referenced navigation items.
    @Override
    public int getItemCount() {
        BaseBundle pageArguments = getPageArguments();

        int total = 0;
        // naviItemCount includes an empty slot after each group, and the null check below passes
        // those over. With no navigation items set, getInt returns 0 and the total is 0.
        for (int index = 0; index < pageArguments.getInt("naviItemCount"); index++) {
            String naviItemId = pageArguments.getString("naviItem" + index);

            if (naviItemId != null) {
                // An id the component cannot resolve comes back null and adds nothing.
                PageItem pageItem = naviItemRepository.getPageItem(naviItemId);

                if (pageItem != null) {
                    long itemCount = pageItem.getItemCount();

                    // Zero and negative counts are ignored, so counts 4, -1 and 3 give 7.
                    if (itemCount > 0) {
                        // Each step adds in long and narrows to int, so a total beyond the int
                        // range wraps around.
                        total = (int) (total + itemCount);
                    }

                }

            }

        }
        return total;
    }

    @Override
    public String getDisplayTitle() {
        // Each title lookup reruns every item lookup. Example: title "Halls" with a total of 7
        // gives "Halls (7)", while a total of 0 returns the plain title.
        long itemCount = getItemCount();

        if (itemCount > 0) {
            return super.getDisplayTitle() + " (" + itemCount + ")";
        }

        return super.getDisplayTitle();
    }
}
