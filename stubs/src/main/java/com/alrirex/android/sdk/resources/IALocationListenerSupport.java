/*
 * Stand-in for the indoor-location SDK's location listener base class (SDK not served): override what you need.
 */
package com.alrirex.android.sdk.resources;

import com.alrirex.android.sdk.IALocation;

public class IALocationListenerSupport {
    public void onLocationChanged(IALocation location) {
    }
}
