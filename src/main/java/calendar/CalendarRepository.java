package calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.annotation.Nullable;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

/**
 * Reads the device calendar's events. Every query needs the READ_CALENDAR permission.
 */
public class CalendarRepository {

    private final ContentResolver contentResolver;

    @Inject
    public CalendarRepository(@ApplicationContext Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * The id of the event with eventId, or null when the calendar holds no such event.
     */
    @Nullable
    public Long findEvent(long eventId) {
        try (Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events._ID + " = ?",
                new String[]{String.valueOf(eventId)}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    /**
     * The highest event id in the calendar, or 0 when it holds no event.
     */
    public long getLatestEventId() {
        try (Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI,
                new String[]{"MAX(" + CalendarContract.Events._ID + ")"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    /**
     * The id the next event added to the calendar gets.
     */
    public long createEventId() {
        return getLatestEventId() + 1;
    }
}
