/*
 * Provider that builds a new MatchItemsListPageItem on each get(), reading all four providers
 * every time.
 */
package app.persons;

import javax.inject.Provider;

import actions.AppComponent;
import actions.PageItemBubbler;

import match.backend.UserProfileStore;

import sponsor.banner.SponsorBannerManager;

public final class ContentListPageFactory implements Provider {
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<PageItemBubbler> pageItemBubblerProvider;
    private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;
    private final Provider<UserProfileStore> userProfileStoreProvider;

    /**
     * Parameters arrive as component, banner manager, profile store and bubbler, while the fields
     * are listed alphabetically. Each provider is stored in the field of its own type.
     */
    public ContentListPageFactory(Provider<AppComponent> provider, Provider<SponsorBannerManager> provider2, Provider<UserProfileStore> provider3, Provider<PageItemBubbler> provider4) {
        this.appComponentProvider = provider;
        this.sponsorBannerManagerProvider = provider2;
        this.userProfileStoreProvider = provider3;
        this.pageItemBubblerProvider = provider4;
    }

    public MatchItemsListPageItem get() {
        return newInstance(this.appComponentProvider.get(), this.sponsorBannerManagerProvider.get(), this.userProfileStoreProvider.get(), this.pageItemBubblerProvider.get());
    }

    /**
     * The page is constructed from the component and the banner manager, and each call yields a
     * separate page.
     */
    public static MatchItemsListPageItem newInstance(AppComponent appComponent, SponsorBannerManager sponsorBannerManager, UserProfileStore userProfileStore, PageItemBubbler pageItemBubbler) {
        return new MatchItemsListPageItem(appComponent, sponsorBannerManager);
    }
}
