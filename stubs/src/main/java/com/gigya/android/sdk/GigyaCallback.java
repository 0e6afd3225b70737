/*
 * Stand-in for the Gigya sign-in SDK (not served): a plain sign-in service on the device (see Gigya).
 */
package com.gigya.android.sdk;

import com.gigya.android.sdk.network.GigyaError;

public abstract class GigyaCallback<T> {
    public abstract void onSuccess(T obj);

    public abstract void onError(GigyaError error);
}
