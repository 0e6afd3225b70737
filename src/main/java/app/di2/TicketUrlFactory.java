/*
 * Builds the ticket URL from a path and a Topic through NetworkModule.ticketUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class TicketUrlFactory {
    public static String provideTicketUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.ticketUrl(path, topic));
    }
}
