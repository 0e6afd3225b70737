package de.elmenex.messeapp.core.fragments;

import app.res.OnboardingConfig;
import app.icon.IconProvider;
import app.share.ShareManager;
import sponsor.banner.SponsorBannerManager;

/**
 * Each method writes one NavigationPageFragment field directly, so those fields must stay
 * non-private; what is set follows the assigned field, not the method name.
 */
public final class FragmentFieldInjector
{
  public static void setNavigator(NavigationPageFragment fragment, SponsorBannerManager arg)
  {
    // Stores into bannerHandler; null is stored as given.
    fragment.bannerHandler = arg;
  }

  public static void setSettings(NavigationPageFragment fragment, OnboardingConfig arg)
  {
    fragment.settings = arg;
  }

  public static void setScheduler(NavigationPageFragment fragment, ShareManager arg)
  {
    fragment.shareManager = arg;
  }

  public static void setAnalytics(NavigationPageFragment fragment, IconProvider arg)
  {
    fragment.svgIconProvider = arg;
  }
}
