/*
 * Builds the meeting URL from a path and a Topic through NetworkModule.meetingUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class MeetingUrlFactory {
    public static String provideMeetingUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.meetingUrl(path, topic));
    }
}
