/*
 * Supplies the SubeventReminderService.SubeventTextProvider from one Optional through
 * ReminderMessageProviderModule's companion, which decides the result when the Optional is empty.
 */
package app.di2;

import de.elmenex.messeapp.core.favorites.SubeventReminderService;

import javax.inject.Provider;

import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class SubeventReminderFactory {
    public static SubeventReminderService.SubeventTextProvider provideSubeventReminder(Optional<SubeventReminderService.SubeventTextProvider> lazy) {
        return Preconditions.checkNotNullFromProvides(ReminderMessageProviderModule.Companion.provideReminderMessageProvider(lazy));
    }
}
