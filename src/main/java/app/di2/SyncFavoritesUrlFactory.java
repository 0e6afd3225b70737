/*
 * Builds the favorites sync URL from a path and a Topic through NetworkModule.syncFavoritesUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class SyncFavoritesUrlFactory {
    public static String provideSyncFavoritesUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.syncFavoritesUrl(path, topic));
    }
}
