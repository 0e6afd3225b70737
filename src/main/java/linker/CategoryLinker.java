package linker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Links the first and the last day of an event: the days it spans.
 */
public final class CategoryLinker {

    private CategoryLinker() {
    }

    /**
     * Every day from start to end, both included, one day apart and at the time of day of start.
     */
    public static List<Date> link(Date start, Date end) {
        List<Date> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        while (!day.getTime().after(end)) {
            days.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
