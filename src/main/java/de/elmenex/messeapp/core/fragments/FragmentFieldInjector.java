/*
 * Four static setters let code outside NavigationPageFragment fill its dependencies one at a time.
 * None checks its argument or any earlier value, so a later call overwrites an earlier one and a
 * null argument leaves that field null. The class holds no state of its own.
 */
package de.elmenex.messeapp.core.fragments;

import app.res.OnboardingConfig;
import app.icon.IconProvider;
import app.share.ShareManager;
import sponsor.banner.SponsorBannerManager;

/**
 * Each method writes one NavigationPageFragment field directly, so those fields must stay
 * non-private.
 */
public final class FragmentFieldInjector
{
  public static void setBannerHandler(NavigationPageFragment fragment, SponsorBannerManager bannerHandler)
  {
    fragment.bannerHandler = bannerHandler;
  }

  public static void setSettings(NavigationPageFragment fragment, OnboardingConfig settings)
  {
    fragment.settings = settings;
  }

  public static void setShareManager(NavigationPageFragment fragment, ShareManager shareManager)
  {
    fragment.shareManager = shareManager;
  }

  public static void setSvgIconProvider(NavigationPageFragment fragment, IconProvider svgIconProvider)
  {
    fragment.svgIconProvider = svgIconProvider;
  }
}
