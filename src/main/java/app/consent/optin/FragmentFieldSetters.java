/*
 * Static setters that write the consent store and writer straight into an OptInConsentFragment's
 * fields, so an injector outside the class can fill them.
 */
package app.consent.optin;

import app.consent.OptInConsentStore;
import app.consent.OptInConsentWriter;

public final class FragmentFieldSetters {
    public static void setReadOptInConsentGiven(OptInConsentFragment fragment, OptInConsentStore readOptInConsentGiven) {
        fragment.readOptInConsentGiven = readOptInConsentGiven;
    }

    public static void setWriteOptInConsentGiven(OptInConsentFragment fragment, OptInConsentWriter writeOptInConsentGiven) {
        fragment.writeOptInConsentGiven = writeOptInConsentGiven;
    }
}
