/*
 * Builds the FeUser event-date-interest URL from a path and a Topic through
 * NetworkModule.feUserEventDateInterestUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class FeUserEventDateInterestUrlFactory {
    public static String provideFeUserEventDateInterestUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.feUserEventDateInterestUrl(path, topic));
    }
}
