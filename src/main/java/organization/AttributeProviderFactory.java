/*
 * Creates an ExhibitorStringListPage from an app component and a sponsor banner manager without
 * injection, returning a new page on each call.
 */
package organization;

import javax.inject.Provider;

import actions.AppComponent;
import sponsor.banner.SponsorBannerManager;

public final class AttributeProviderFactory {
    public static ExhibitorStringListPage get(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        return new ExhibitorStringListPage(appComponent, sponsorBannerManager);
    }
}
