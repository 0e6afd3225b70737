/*
 * Builds the user-pool series-of-topics URL from two strings, which are forwarded unchanged in the
 * order received.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class UserPoolSeriesOfTopicsUrlFactory {
    public static String provideUserPoolSeriesOfTopicsUrl(String first, String second) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.userPoolSeriesOfTopicsUrl(first, second));
    }
}
