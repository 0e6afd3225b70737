/*
 * Injection provider that returns a new DayEventListBuilder on each get, passing the item provider
 * on so the builder can obtain its DayEventListItem.
 */
package eventlist;

import javax.inject.Provider;

public final class DayEventListBuilderFactory implements Provider {
    private final Provider<DayEventListItem> itemProvider;

    public DayEventListBuilderFactory(Provider<DayEventListItem> itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    public DayEventListBuilder get() {
        return newInstance(itemProvider);
    }

    public static DayEventListBuilder newInstance(Provider<DayEventListItem> itemProvider) {
        return new DayEventListBuilder(itemProvider);
    }
}
