/*
 * Holds the settings of a navigation list page and turns them into page arguments for a
 * NavigationPageFragment. The layout choice and the navigation items go into the arguments as soon
 * as they are set. The colors are kept in fields and written only when createFragment runs. The
 * cell manager and the two flags are read through getters, not arguments. ListPageBuilder fills an
 * instance, and NaviCountPageItem reads the flattened navigation items back.
 */
package navigation.list;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import app.res.ResourceIdsPrimary;

import de.elmenex.messeapp.core.fragments.NavigationPageFragment;
import de.elmenex.messeapp.core.list.cellmanager.DescriptionCellManager;

import actions.PageItem;

public abstract class ListPageItem extends PageItem {
    private String alternativeForegroundColor;
    private String backgroundColor;
    private boolean altLayout = false;
    /**
     * Protected so subclasses can read it directly; ListPageBuilder sets it through the
     * package-private setter.
     */
    protected DescriptionCellManager cellManager;
    private boolean collapsible;
    private String pageBackgroundColor;
    private String itemBackgroundColor;
    private String toolbarBackgroundColor;
    private String statusBarBackgroundColor;

    // Each specific color falls back to the general background color when unset.
    @Override
    protected Fragment createFragment() {
        // The colors are written into the page arguments on each call, so a color setter called
        // afterwards reaches them only on the next call. Example: backgroundColor "#FFFFFF" with
        // only toolbarBackgroundColor "#000000" set gives the toolbar "#000000" and page, item and
        // status bar "#FFFFFF".
        BaseBundle pageArgs = getPageArguments();
        String pageKey = "pageBackgroundColor";
        String pageColor = this.pageBackgroundColor;
        if (pageColor == null) {
            pageColor = this.backgroundColor;
        }
        pageArgs.putString(pageKey, pageColor);

        BaseBundle itemArgs = getPageArguments();
        String itemKey = "itemBackgroundColor";
        String itemColor = this.itemBackgroundColor;
        if (itemColor == null) {
            itemColor = this.backgroundColor;
        }
        itemArgs.putString(itemKey, itemColor);

        BaseBundle toolbarArgs = getPageArguments();
        String toolbarKey = "toolbarBackgroundColor";
        String toolbarColor = this.toolbarBackgroundColor;
        if (toolbarColor == null) {
            toolbarColor = this.backgroundColor;
        }
        toolbarArgs.putString(toolbarKey, toolbarColor);


        BaseBundle statusBarArgs = getPageArguments();
        String statusBarKey = "statusBarBbackgroundColor";
        String statusBarColor = this.statusBarBackgroundColor;
        if (statusBarColor == null) {
            statusBarColor = this.backgroundColor;
        }
        statusBarArgs.putString(statusBarKey, statusBarColor);

        // A null foreground color is stored as null.
        getPageArguments().putString("alternativeForegroundColor", this.alternativeForegroundColor);

        return new NavigationPageFragment();
    }

    /**
     * Starts with the standard layout resource; setAltLayout(true) swaps it, and
     * setAltLayout(false) puts it back.
     */
    ListPageItem() {
        getPageArguments().putInt("layoutId", ResourceIdsPrimary.resourceIdXSub0);
    }

    /**
     * Holds what ListPageBuilder set; null if the item was never filled by it.
     */
    public DescriptionCellManager getCellManager() {
        return this.cellManager;
    }

    public boolean isCollapsible() {
        return this.collapsible;
    }

    public boolean isAltLayout() {
        return this.altLayout;
    }

    public void setAlternativeForegroundColor(String color) {
        this.alternativeForegroundColor = color;
    }

    public void setBackgroundColor(String color) {
        this.backgroundColor = color;
    }

    void setCellManager(DescriptionCellManager descriptionCellManager) {
        this.cellManager = descriptionCellManager;
    }

    public void setItemBackgroundColor(String color) {
        this.itemBackgroundColor = color;
    }

    // Stores the items flat; one index is skipped after each group to mark the group boundary.
    void setNaviItems(String[][] naviItemGroups) {
        // Example: groups {"a","b"} and {"c"} give naviItem0 "a", naviItem1 "b" and naviItem3 "c",
        // leave naviItem2 and naviItem4 absent, and store naviItemCount 5. A null outer array or a
        // null group throws NullPointerException, and an empty outer array gives a count of 0. A
        // second call overwrites keys up to its own count but leaves higher keys from an earlier
        // call in place.
        BaseBundle pageArguments = getPageArguments();
        int length = naviItemGroups.length;
        int index = 0;
        for (int group = 0; group < length; group++) {
            for (String naviItem : naviItemGroups[group]) {
                pageArguments.putString("naviItem" + index, naviItem);
                index++;
            }
            index++;
        }
        pageArguments.putInt("naviItemCount", index);
    }

    public void setPageBackgroundColor(String color) {
        this.pageBackgroundColor = color;
    }

    public void setStatusBarBackgroundColor(String color) {
        this.statusBarBackgroundColor = color;
    }

    public void setToolbarBackgroundColor(String color) {
        this.toolbarBackgroundColor = color;
    }

    public void setAltLayout(boolean altLayout) {
        this.altLayout = altLayout;
        // The field and the layoutId argument change together, so isAltLayout always matches the
        // layout argument.
        getPageArguments().putInt("layoutId", altLayout ? ResourceIdsPrimary.resourceIdWSub0 : ResourceIdsPrimary.resourceIdXSub0);
    }
}
