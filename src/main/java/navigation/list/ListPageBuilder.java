/*
 * Base builder for list pages. It collects navigation item groups, a cell manager, a layout flag
 * and colors. In getValue it copies them all onto a BasicPageItem taken from the provider.
 * Subclasses only fix the concrete item type P.
 */
package navigation.list;

import androidx.annotation.NonNull;

import actions.PageItemBuilder;

import de.elmenex.messeapp.core.list.cellmanager.DescriptionCellManager;

import javax.inject.Provider;

public abstract class ListPageBuilder<B extends ListPageBuilder<B, P>, P extends BasicPageItem> extends PageItemBuilder<B, P> {
    /**
     * When a specific background color is null, ListPageItem uses backgroundColor in its place
     * once it creates the fragment; alternativeForegroundColor has no such fallback.
     */
    private String alternativeForegroundColor;
    private String backgroundColor;
    private boolean altLayout;
    private DescriptionCellManager cellManager;
    /**
     * Each inner array is one group of navigation item ids; ListPageItem.setNaviItems flattens the
     * groups with gaps between them.
     */
    private String[][] naviItems;
    private String pageBackgroundColor;
    private String itemBackgroundColor;
    private String toolbarBackgroundColor;
    private String statusBarBackgroundColor;

    ListPageBuilder(Provider<P> provider) {
        super(provider);
    }

    /**
     * Returns this builder for chaining; the array is kept as given and read only when getValue
     * runs.
     */
    public ListPageBuilder<B, P> setNaviItems(String[][] naviItems) {
        this.naviItems = naviItems;
        return this;
    }

    public ListPageBuilder<B, P> setCellManager(DescriptionCellManager descriptionCellManager) {
        this.cellManager = descriptionCellManager;
        return this;
    }

    @Override
    @NonNull
    public P getValue() {
        // All four values are required, and a missing one throws before the provider is asked for
        // an item; colors and the layout flag are optional.
        if (getPageId() == null || getTitle() == null || this.naviItems == null || this.cellManager == null) {
            throw new IllegalArgumentException("id, title, navigation items and cell manager must be set");
        }
        // P is bounded by BasicPageItem, so both casts hold for every subclass's item.
        BasicPageItem basicPageItem = (BasicPageItem) super.getValue();
        basicPageItem.setNaviItems(this.naviItems);
        basicPageItem.setCellManager(this.cellManager);
        // Besides storing the flag, setAltLayout rewrites the layoutId argument, choosing between
        // two layout resources.
        basicPageItem.setAltLayout(this.altLayout);
        basicPageItem.setBackgroundColor(this.backgroundColor);
        basicPageItem.setPageBackgroundColor(this.pageBackgroundColor);
        basicPageItem.setItemBackgroundColor(this.itemBackgroundColor);
        basicPageItem.setToolbarBackgroundColor(this.toolbarBackgroundColor);
        basicPageItem.setStatusBarBackgroundColor(this.statusBarBackgroundColor);
        basicPageItem.setAlternativeForegroundColor(this.alternativeForegroundColor);
        return (P) basicPageItem;
    }
}
