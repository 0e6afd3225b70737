/*
 * Builder for list pages that yields BasicPageItem instances; every check and field comes from
 * ListPageBuilder.
 */
package navigation.list;

import javax.inject.Inject;
import javax.inject.Provider;

public class BasicPageBuilder extends ListPageBuilder<BasicPageBuilder, BasicPageItem> {
    @Inject
    BasicPageBuilder(Provider<BasicPageItem> provider) {
        super(provider);
    }
}
