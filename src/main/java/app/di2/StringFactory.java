/*
 * Returns NetworkModule.seriesOfTopicsUserUrl built from a path and a Topic, despite the class's
 * generic name.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class StringFactory {
    public static String provideString(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.seriesOfTopicsUserUrl(path, topic));
    }
}
