package datetime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar days of date ranges.
 */
public final class DateRanges {

    private DateRanges() {
    }

    /**
     * The days strictly between the day of start and the day of end, at the time of day of start;
     * empty when both fall on the same or on adjacent days.
     */
    public static List<Date> daysBetween(Date start, Date end) {
        List<Date> days = new ArrayList<>();
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (isBeforeDay(day, last)) {
            days.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static boolean isBeforeDay(Calendar day, Calendar other) {
        if (day.get(Calendar.YEAR) != other.get(Calendar.YEAR)) {
            return day.get(Calendar.YEAR) < other.get(Calendar.YEAR);
        }
        return day.get(Calendar.DAY_OF_YEAR) < other.get(Calendar.DAY_OF_YEAR);
    }
}
