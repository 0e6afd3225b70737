/*
 * Builds the topic base URL through NetworkModule.topicBaseUrl. Its parameters come Topic first,
 * then path, which is the reverse of the other URL factories here.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class TopicBaseUrlFactory {
    public static String provideTopicBaseUrl(Topic topic, String path) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.topicBaseUrl(topic, path));
    }
}
