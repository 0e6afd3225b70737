/*
 * Declares the injection call that fills a UserProfileDetailPageFragment's dependencies.
 */
package app.hilt.fragment;

public interface FragmentInjector {

    void injectFragment(UserProfileDetailPageFragment userProfileDetailPageFragment);
}
