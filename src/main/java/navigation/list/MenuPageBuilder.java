/*
 * Builder for list pages that yields MenuPageItem instances; it adds nothing to ListPageBuilder
 * and its constructor is protected.
 */
package navigation.list;

import javax.inject.Inject;
import javax.inject.Provider;

public class MenuPageBuilder extends ListPageBuilder<MenuPageBuilder, MenuPageItem> {
    @Inject
    protected MenuPageBuilder(Provider<MenuPageItem> provider) {
        super(provider);
    }
}
