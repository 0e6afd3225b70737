/*
 * Produces the dynamic topic screen URL from a single path string through NetworkModule; unlike
 * most URL factories here, it takes no Topic.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class DynamicTopicScreenUrlFactory {
    public static String provideDynamicTopicScreenUrl(String path) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.dynamicTopicScreenUrl(path));
    }
}
