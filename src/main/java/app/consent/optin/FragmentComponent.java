/*
 * Declares the injection call that fills an OptInConsentFragment's dependencies.
 */
package app.consent.optin;

public interface FragmentComponent {
    void injectFragment(OptInConsentFragment optInConsentFragment);
}
