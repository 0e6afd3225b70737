/*
 * Adds nothing to the base PageItemBuilder, so it builds plain OptionsPageItem instances from the
 * provider.
 */
package app.pages;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class OptionsPageItemBuilder extends PageItemBuilder<OptionsPageItemBuilder, OptionsPageItem> {
    @Inject
    OptionsPageItemBuilder(Provider<OptionsPageItem> provider) {
        super(provider);
    }
}
