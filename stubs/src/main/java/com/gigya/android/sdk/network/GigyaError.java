/*
 * Stand-in for the Gigya sign-in SDK (not served): it lets the app's code run without the sign-in service.
 * Every call that needs the service answers with an error; logout succeeds.
 */
package com.gigya.android.sdk.network;

public class GigyaError {
    private final int errorCode;
    private final String localizedMessage;

    public GigyaError(int errorCode, String localizedMessage) {
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
    }

    /** The answer of every call that needs the sign-in service, which is not there. */
    public static GigyaError unavailable() {
        return new GigyaError(503, "The sign-in service is not available");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + localizedMessage;
    }
}
