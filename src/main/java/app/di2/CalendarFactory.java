/*
 * Supplies an android.icu Calendar obtained from TimeModule; whether each call makes a new
 * instance is up to the module.
 */
package app.di2;

import android.icu.util.Calendar;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class CalendarFactory {
    public static Calendar provideCalendar() {
        return Preconditions.checkNotNullFromProvides(TimeModule.INSTANCE.calendar());
    }
}
