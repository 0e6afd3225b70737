/*
 * Stand-in for the Gigya sign-in SDK (not served): a plain sign-in service on the device (see Gigya).
 */
package com.gigya.android.sdk.network;

public class GigyaError {
    private final int errorCode;
    private final String localizedMessage;

    public GigyaError(int errorCode, String localizedMessage) {
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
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
