/*
 * Builds the user event date access URL from a path and a Topic through
 * NetworkModule.userEventDateAccessUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class UserEventDateAccessUrlFactory {
    public static String provideUserEventDateAccessUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.userEventDateAccessUrl(path, topic));
    }
}
