/*
 * Stand-in for the Gigya sign-in SDK (not served): a plain sign-in service on the device (see Gigya).
 */
package com.gigya.android.sdk.api;

public class GigyaApiResponse {
}
