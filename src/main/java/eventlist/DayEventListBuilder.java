/*
 * Configures and yields a DayEventListItem, adding an optional category filter. The array from
 * setCategories is handed to the item in getValue; if setCategories is never called, the item gets
 * null, which it treats as no category filter.
 */
package eventlist;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Provider;

public class DayEventListBuilder extends ListPageItemBuilder<DayEventListBuilder, DayEventListItem, Date> {
    private String[] categories;

    @Inject
    DayEventListBuilder(Provider<DayEventListItem> itemProvider) {
        super(itemProvider);
    }

    @Override
    @NonNull
    public DayEventListItem getValue() {
        DayEventListItem value = super.getValue();
        value.setCategoryIds(this.categories);
        return value;
    }

    public DayEventListBuilder setCategories(String... categories) {
        String[] filteredCategories = AppUtils.filterNonNullArray(String.class, categories);
        // Sorting makes the list key and banner paths built from these ids independent of argument
        // order: ("b","a") and ("a","b") both give "_category_a_category_b".
        Arrays.sort(filteredCategories);

        this.categories = filteredCategories;
        return this;
    }
}
