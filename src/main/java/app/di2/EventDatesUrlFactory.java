/*
 * Builds the event dates URL from a path and a Topic through NetworkModule.eventDatesUrl and
 * returns the checked String.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class EventDatesUrlFactory {
    public static String provideEventDatesUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.eventDatesUrl(path, topic));
    }
}
