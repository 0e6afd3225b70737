package app.di2;

import de.elmenex.messeapp.core.favorites.SubeventReminderService;

import javax.inject.Provider;

import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class SubeventReminderFactory implements Provider {
    /**
     * Receives only the lazy binding, not a direct instance; resolving it is left to
     * ReminderMessageProviderModule.
     */
    public static SubeventReminderService.SubeventTextProvider provideSubeventReminder(LazyBinding<SubeventReminderService.SubeventTextProvider> lazy) {
        return Preconditions.checkNotNullFromProvides(ReminderMessageProviderModule.INSTANCE.provideSubeventReminder(lazy));
    }
}
