/*
 * Stand-in for the Gigya sign-in SDK (not served): it lets the app's code run without the sign-in service.
 * Every call that needs the service answers with an error; logout succeeds.
 */
package com.gigya.android.sdk;

import com.gigya.android.sdk.network.GigyaError;

public abstract class GigyaCallback<T> {
    public abstract void onSuccess(T obj);

    public abstract void onError(GigyaError error);
}
