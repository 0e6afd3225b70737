/*
 * Stand-in for the Gigya sign-in SDK (not served): it lets the app's code run without the sign-in service.
 * Every call that needs the service answers with an error; logout succeeds.
 */
package com.gigya.android.sdk;

import android.app.Application;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;
import java.util.Map;

public class Gigya<T extends GigyaAccount> {
    private static Application application;
    private static Gigya<?> instance;

    public static void setApplication(Application app) {
        application = app;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        if (application == null) {
            throw new IllegalStateException("Gigya.setApplication must be called first");
        }
        if (instance == null) {
            instance = new Gigya<V>();
        }
        return (Gigya<V>) instance;
    }

    public void init(String apiKey, String apiDomain) {
    }

    public void login(String loginId, String password, Map<String, Object> params, GigyaLoginCallback<T> callback) {
        callback.onError(GigyaError.unavailable());
    }

    public void login(String loginId, String password, GigyaLoginCallback<T> callback) {
        callback.onError(GigyaError.unavailable());
    }

    public void getAccount(boolean invalidateCache, Map<String, Object> params, GigyaCallback<T> callback) {
        callback.onError(GigyaError.unavailable());
    }

    public void setAccount(Map<String, Object> account, GigyaCallback<T> callback) {
        callback.onError(GigyaError.unavailable());
    }

    public void logout() {
    }

    public void logout(GigyaCallback<GigyaApiResponse> callback) {
        callback.onSuccess(new GigyaApiResponse());
    }
}
