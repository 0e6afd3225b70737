/*
 * Injection provider that creates a new EventListBuilder on each get, passing on the provider from
 * which the builder obtains its EventListItem.
 */
package eventlist;

import javax.inject.Provider;

public final class EventListBuilderFactory implements Provider {
    private final Provider<EventListItem> itemProvider;

    public EventListBuilderFactory(Provider<EventListItem> itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    public EventListBuilder get() {
        return newInstance(itemProvider);
    }

    public static EventListBuilder newInstance(Provider<EventListItem> itemProvider) {
        return new EventListBuilder(itemProvider);
    }
}
