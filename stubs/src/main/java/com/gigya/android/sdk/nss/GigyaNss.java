/*
 * Stand-in for the Gigya sign-in SDK (not served): it lets the app's code run without the sign-in service.
 * Every call that needs the service answers with an error; logout succeeds.
 */
package com.gigya.android.sdk.nss;

import android.content.Context;
import com.gigya.android.sdk.network.GigyaError;

public class GigyaNss {
    private static final GigyaNss INSTANCE = new GigyaNss();

    public static GigyaNss getInstance() {
        return INSTANCE;
    }

    public Builder load(String screenSetId) {
        return new Builder(screenSetId);
    }

    /** A screen-set to show; without the service, showing it reports an error. */
    public static class Builder {
        private final String screenSetId;
        private NssEvents<?> events;

        Builder(String screenSetId) {
            this.screenSetId = screenSetId;
        }

        public Builder initialRoute(String route) {
            return this;
        }

        public Builder lang(String language) {
            return this;
        }

        public Builder events(NssEvents<?> events) {
            this.events = events;
            return this;
        }

        public void show(Context context) {
            if (events != null) {
                events.onError(screenSetId, GigyaError.unavailable());
            }
        }
    }
}
