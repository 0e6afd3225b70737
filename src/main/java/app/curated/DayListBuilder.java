/*
 * Builds the day list page and hands it the filters and curation gathered through the inherited
 * ListBuilder setters.
 */
package app.curated;

import androidx.annotation.NonNull;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Provider;

public class DayListBuilder extends ListBuilder<DayListBuilder, DayListPage, Date>
{


    @Inject
    DayListBuilder(Provider<DayListPage> itemProvider)
    {
        super(itemProvider);
    }

    @NonNull
    @Override
    public DayListPage build()
    {
        DayListPage page = super.build();
        // The page keeps this map itself, so later setter calls on this builder also change that
        // page's filters.
        page.setFilters(filters);
        // An unset curation becomes CURATED, so by default only curated dates are listed.
        page.setCuration(curation != null ? curation : CurationFilter.CURATED);
        return page;
    }

    /**
     * days not supported. @see {@link #setDates(Date...)}
     * @throws UnsupportedOperationException everytime called. better don't use it at all!
     */
    @Deprecated
    @Override
    public DayListBuilder setDays(String... days)
    {
        throw new UnsupportedOperationException("unsupported for days list");
    }
}
