/*
 * Builds HallListFragment pages with a fluent API. The constructor sets defaults. Each setter
 * stores a value and returns the builder so calls can be chained. getValue takes a fragment from
 * the base builder and copies all four settings into it, which must happen before the fragment's
 * init runs.
 */
package app.hall.list;

import androidx.annotation.NonNull;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.list.cellmanager.NavigationCellBinder;
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import bradaro.Hall;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Provider;

public class HallListFragmentBuilder extends ListPageItemBuilder<HallListFragmentBuilder, HallListFragment, Hall> {
    private NavigationCellBinder.NavigationTarget listType;

    private String[] standKeys;
    private String[] realmIds;

    private String searchText;

    @Inject
    HallListFragmentBuilder(Provider<HallListFragment> provider) {
        super(provider);
        // Starts with the exhibitors target and no stand keys, realm ids or search text.
        resetDefaults();
    }

    private void resetDefaults() {
        listType = NavigationCellBinder.NavigationTarget.EXHIBITORS;
        standKeys = null;
        realmIds = null;
        searchText = null;
    }

    @Override
    @NonNull
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.hallListTitle);
    }

    @Override
    @NonNull
    public HallListFragment getValue() {
        // The settings are copied on every call, so each page gets the builder's values at the
        // moment it is created.
        HallListFragment page = super.getValue();
        page.setCellType(listType);
        page.setStandKeys(standKeys);
        page.setRealmIds(realmIds);
        // The search text is passed on as the fragment's cell template.
        page.setCellTemplate(searchText);
        return page;
    }

    public HallListFragmentBuilder setStandKeys(String... keys) {
        // Passes the keys through AppUtils.filterNonNullArray and sorts the result, so keys given
        // in any order end up identical. For example ("c", "a") is stored as ["a", "c"].
        String[] sortedKeys = AppUtils.filterNonNullArray(String.class, keys);
        Arrays.sort(sortedKeys);
        this.standKeys = sortedKeys;
        return this;
    }

    public HallListFragmentBuilder setListType(NavigationCellBinder.NavigationTarget listType) {
        this.listType = listType;
        return this;
    }

    public HallListFragmentBuilder setRealmIds(String... realmIds) {
        // Unlike stand keys, realm ids keep the order they were given in.
        this.realmIds = AppUtils.filterNonNullArray(String.class, realmIds);
        return this;
    }

    public HallListFragmentBuilder setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }
}
