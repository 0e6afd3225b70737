/*
 * Provider that builds a new CalendarEntryList on each get(), asking both providers for their
 * values at that moment rather than at construction. newInstance lets code that already holds an
 * AppComponent and a SponsorBannerManager create the list the same way.
 */
package calendar;

import actions.AppComponent;

import javax.inject.Provider;

import sponsor.banner.SponsorBannerManager;

public final class CalendarEntryListFactory implements Provider<CalendarEntryList> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

  public CalendarEntryListFactory(Provider<AppComponent> appComponentProvider,
      Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
    this.appComponentProvider = appComponentProvider;
    this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
  }

  @Override
  public CalendarEntryList get() {
    return newInstance(appComponentProvider.get(), sponsorBannerManagerProvider.get());
  }

  public static CalendarEntryList newInstance(AppComponent appComponent,
      SponsorBannerManager sponsorBannerManager) {
    return new CalendarEntryList(appComponent, sponsorBannerManager);
  }
}
