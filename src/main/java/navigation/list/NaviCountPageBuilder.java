/*
 * Builder for list pages that yields NaviCountPageItem instances; it adds nothing to
 * ListPageBuilder.
 */
package navigation.list;

import javax.inject.Inject;
import javax.inject.Provider;

public class NaviCountPageBuilder extends ListPageBuilder<NaviCountPageBuilder, NaviCountPageItem> {
    @Inject
    NaviCountPageBuilder(Provider<NaviCountPageItem> provider) {
        super(provider);
    }
}
