/*
 * Builder for PageNotAvailablePageItem that keeps the base PageItemBuilder behaviour. Its one
 * change is a default page title read from the string resources.
 */
package app.pages;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import actions.PageItemBuilder;
import app.res.ResourceIds;
import de.elmenex.messeapp.core.tools.AppUtils;

public class PageNotAvailablePageItemBuilder extends PageItemBuilder<PageNotAvailablePageItemBuilder, PageNotAvailablePageItem> {
    @Inject
    PageNotAvailablePageItemBuilder(Provider<PageNotAvailablePageItem> pageNotAvailablePageItemProvider) {
        super(pageNotAvailablePageItemProvider);
    }

    /**
     * Overrides getDefaultPageTitle to return the page_not_available_title string resource, looked up anew on
     * each call.
     */
    @Override
    @NotNull
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.page_not_available_title);
    }
}
