/*
 * Creates an OrganizationListPage2 from an action handler and a sponsor banner manager without
 * injection, returning a new page on each call.
 */
package organization;

import javax.inject.Provider;

import actions.AppComponent;
import sponsor.banner.SponsorBannerManager;

public final class OrganizationListPageFactory2 {
    public static OrganizationListPage2 get(AppComponent actionHandler, SponsorBannerManager sponsorBannerManager) {
        return new OrganizationListPage2(actionHandler, sponsorBannerManager);
    }
}
