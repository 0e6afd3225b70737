/*
 * Stand-in for the indoor-location SDK's location request (SDK not served): the app only asks for the default one.
 */
package com.alrirex.android.sdk;

public class IALocationRequest {
    private IALocationRequest() {
    }

    public static IALocationRequest create() {
        return new IALocationRequest();
    }
}
