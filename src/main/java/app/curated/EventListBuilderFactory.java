/*
 * Creates an EventListBuilder from a list provider without injection.
 */
package app.curated;

import javax.inject.Provider;

public final class EventListBuilderFactory
{
    public static EventListBuilder create(Provider<EventDateList> p)
    {
        return new EventListBuilder(p);
    }
}
