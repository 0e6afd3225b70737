/*
 * Collects a url and an external-browser flag. getValue then takes a new ExternalLinkPageItem from
 * the provider and hands both values to it.
 */
package app.pages;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class ExternalLinkPageItemBuilder extends PageItemBuilder<ExternalLinkPageItemBuilder, ExternalLinkPageItem> {
    /**
     * Starts as true, so the item asks for the external browser unless
     * setUseExternalBrowser(false) is called.
     */
    private boolean useExternalBrowser = true;
    private String url;

    @Inject
    ExternalLinkPageItemBuilder(Provider<ExternalLinkPageItem> provider) {
        super(provider);
    }

    @Override
    @NonNull
    public ExternalLinkPageItem getValue() {
        // Only null is rejected. An empty string passes this check, and the item then stores a
        // null resolved url in its page arguments.
        if (url == null) {
            throw new IllegalArgumentException("url must be set");
        }

        ExternalLinkPageItem pageItem = super.getValue();
        pageItem.setUrl(url);
        pageItem.setUseExternalBrowser(useExternalBrowser);
        return pageItem;
    }

    public ExternalLinkPageItemBuilder setUseExternalBrowser(boolean use) {
        this.useExternalBrowser = use;
        return this;
    }

    public ExternalLinkPageItemBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
