/*
 * Builds the acquired-shop assets URL string from a path and a Topic by delegating to
 * NetworkModule and passing the result through Preconditions.checkNotNullFromProvides.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class AcquiredShopAssetsUrlFactory {
    public static String provideAcquiredShopAssetsUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.acquiredShopAssetsUrl(path, topic));
    }
}
