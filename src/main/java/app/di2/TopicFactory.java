/*
 * Resolves the Topic from a TopicManager through AppModule.provideCurrentTopic and returns it
 * after checkNotNullFromProvides.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.res.TopicManager;
import app.inject.runtime.Preconditions;

public final class TopicFactory {
    public static Topic provideTopic(TopicManager topicManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCurrentTopic(topicManager));
    }
}
