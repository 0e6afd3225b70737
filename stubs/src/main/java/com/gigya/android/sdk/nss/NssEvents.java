/*
 * Stand-in for the Gigya sign-in SDK (not served): it lets the app's code run without the sign-in service.
 * Every call that needs the service answers with an error; logout succeeds.
 */
package com.gigya.android.sdk.nss;

import com.gigya.android.sdk.network.GigyaError;

public class NssEvents<T> {
    public void onCancel() {
    }

    public void onError(String screenId, GigyaError error) {
    }

    public void onScreenSuccess(String screenId, String action, T account) {
    }
}
