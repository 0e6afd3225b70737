/*
 * Injection provider that creates a DayEventListItem on each get. It asks the component and
 * banner-manager providers for their instances at that moment, so whether those are shared is
 * decided by the providers. newInstance builds one directly from ready dependencies.
 */
package eventlist;

import sponsor.banner.SponsorBannerManager;

import javax.inject.Provider;

import actions.AppComponent;

public final class DayEventListItemFactory implements Provider {
    private final Provider<AppComponent> componentProvider;
    private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

    public DayEventListItemFactory(Provider<AppComponent> componentProvider, Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
        this.componentProvider = componentProvider;
        this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
    }

    @Override
    public DayEventListItem get() {
        return newInstance(componentProvider.get(), sponsorBannerManagerProvider.get());
    }

    public static DayEventListItem newInstance(AppComponent component, SponsorBannerManager sponsorBannerManager) {
        return new DayEventListItem(component, sponsorBannerManager);
    }
}
