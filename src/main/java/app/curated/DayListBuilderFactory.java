/*
 * Creates a DayListBuilder from a page provider without injection.
 */
package app.curated;

import javax.inject.Provider;

public final class DayListBuilderFactory
{
    public static DayListBuilder create(Provider<DayListPage> p)
    {
        return new DayListBuilder(p);
    }
}
