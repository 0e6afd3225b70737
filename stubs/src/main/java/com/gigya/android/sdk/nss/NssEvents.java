/*
 * Stand-in for the Gigya sign-in SDK (not served): a plain sign-in service on the device (see Gigya).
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
