/*
 * Creates OrganizationListPage instances from the app component and sponsor banner manager via
 * newInstance; calling get throws UnsupportedOperationException instead of building a page.
 */
package organization;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class OrganizationListPageFactory implements Provider<OrganizationListPage> {
  // Pages are only created through newInstance.
  @Override
  public OrganizationListPage get() {
    throw new UnsupportedOperationException();
  }

  public static OrganizationListPage newInstance(AppComponent app,
      SponsorBannerManager sponsorBannerManager) {
    return new OrganizationListPage(app, sponsorBannerManager);
  }
}
