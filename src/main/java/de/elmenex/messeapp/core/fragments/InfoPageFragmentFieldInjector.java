/*
 * Static setters that each assign one injected field of an InfoPageFragment: the sponsor manager,
 * the screen host, the onboarding settings and the share tracker. They write the protected fields
 * directly, which works because they share the package.
 */
package de.elmenex.messeapp.core.fragments;

import sponsor.banner.SponsorBannerManager;
import app.config.ScreenHost;
import app.res.OnboardingConfig;
import app.share.ShareManager;

public final class InfoPageFragmentFieldInjector {
  public static void setSponsorProvider(InfoPageFragment infoPageFragment,
      SponsorBannerManager sponsorProvider) {
    infoPageFragment.sponsorProvider = sponsorProvider;
  }

  public static void setActivityProvider(InfoPageFragment infoPageFragment,
      ScreenHost activityProvider) {
    infoPageFragment.activityProvider = activityProvider;
  }

  public static void setUserSettings(InfoPageFragment infoPageFragment,
      OnboardingConfig userSettings) {
    infoPageFragment.userSettings = userSettings;
  }

  public static void setTracker(InfoPageFragment infoPageFragment, ShareManager tracker) {
    infoPageFragment.tracker = tracker;
  }
}
