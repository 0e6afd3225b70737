/*
 * Collects the raw hashtag or account string. getValue takes a new TwitterPageItem from the
 * provider, uses the raw string as the title when the builder has no title, and then passes the
 * string on for parsing.
 */
package app.pages;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

public class TwitterPageItemBuilder extends PageItemBuilder<TwitterPageItemBuilder, TwitterPageItem> {
    private String hashOrAccount;

    @Inject
    TwitterPageItemBuilder(Provider<TwitterPageItem> provider) {
        super(provider);
    }

    public TwitterPageItemBuilder setHashOrAccount(String hashOrAccount) {
        this.hashOrAccount = hashOrAccount;
        return this;
    }

    @NonNull
    @Override
    public TwitterPageItem getValue() {
        // Only null is rejected here. An empty string passes but makes the item's setHashOrAccount
        // throw.
        if (hashOrAccount == null) {
            throw new IllegalArgumentException("hashOrAccount must be set");
        }

        TwitterPageItem pageItem = super.getValue();
        // The builder's own title is checked, not the item's. Without one, for example "@fair",
        // including the '@', becomes the page title.
        if (AppUtils.isEmpty(getTitle())) {
            pageItem.setTitle(hashOrAccount);
        }
        pageItem.setHashOrAccount(hashOrAccount);
        return pageItem;
    }

}
