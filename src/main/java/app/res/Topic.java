/*
 * Models one event topic: a key, a display name, an inclusive list of calendar days, and an
 * optional string-array resource of time-slot labels. Start and end are stored only as the first
 * and last entries of the day list. Each date setter rebuilds the whole list from the new bound
 * plus the other bound read back from the current list, so the constructor must set the start
 * before the end. The loaded and emergency-supply flags live in the default SharedPreferences as
 * string sets, and the selected topic is stored there as a single key string.
 */
package app.res;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import de.elmenex.messeapp.core.tools.DateFormatter;

public class Topic {
    /**
     * Ordered days, each at midnight; the first and last entries serve as the start and end dates.
     */
    private List<Date> dates = new ArrayList<>();

    private String displayName;

    private String key;

    private SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(AppGlobals.appInstance);

    private int timeSlotsResId;

    /**
     * Start and end strings must include a time in HH:mm form, but only the day survives because
     * fillDates truncates it.
     */
    private static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public Topic(String key) {
        this(key, null, null, 0);
    }

    public Topic(String key, String startDate, String endDate) {
        this(key, startDate, endDate, 0);
    }

    public Topic(String key, String startDate, String endDate, int timeSlotsResId ) {
        this.key = key;
        this.timeSlotsResId = timeSlotsResId;
        // Start must come first: the end setter reads getStartDate() from the list this call just
        // filled.
        setStartDateFromString(startDate);
        setEndDateFromString(endDate);
        displayName = stripYearPrefix();
    }

    private String stripYearPrefix() {
        String name;
        // A key beginning with four digits and an underscore loses that prefix, for example
        // "1234_spring" becomes "spring"; a key like "spring" is kept as is.
        if (!this.key.matches("^\\d{4}_.*")) {
            name = this.key;
        } else {
            name = this.key.substring(this.key.indexOf("_") + 1);
        }
        return name;
    }

    // One entry per day from start to end, both inclusive.
    private void fillDates(Date start, Date end) {
        dates.clear();
        // With neither bound the list stays empty, so getStartDate and getEndDate return null.
        if (start == null && end == null) {
            return;
        }
        // When only one bound is known, the topic spans a single day.
        if (start == null) {
            start = end;
        }
        if (end == null) {
            end = start;
        }
        Date date = DateFormatter.truncateToDay(start);
        Date lastDay = DateFormatter.truncateToDay(end);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // If the end lies before the start, the loop never runs and the list ends up empty.
        while (date.compareTo(lastDay) <= 0) {
            dates.add(date);
            // Steps by calendar day, so each step adds one day even across a daylight-saving change.
            day.add(Calendar.DAY_OF_MONTH, 1);
            date = day.getTime();
        }
    }

    public Date getEndDate() {
        Date endDate = this.dates.isEmpty()
                ? null
                : this.dates.get(this.dates.size() - 1);
        return endDate;
    }

    public Date getStartDate() {
        Date startDate = this.dates.isEmpty()
                ? null
                : this.dates.get(0);
        return startDate;
    }

    public List<Date> getDates() {
        return Collections.unmodifiableList(this.dates);
    }

    public String getKey() {
        return key;
    }

    /**
     * Matches the exact key against the stored set; a missing set counts as empty.
     */
    public boolean isLoaded() {
        return this.preferences
                .getStringSet("loadedTopics", Collections.<String>emptySet())
                .contains(this.key);
    }

    public boolean isEmergencySupply() {
        return this.preferences
                .getStringSet("emergencySupplyTopics", Collections.<String>emptySet())
                .contains(this.key);
    }

    // Entries are "{dayOffset}|label" relative to the given date, or "yyyy-MM-dd|label".
    public Map<Date, String> parseTimeSlots(Date date) {
        // A resource id of 0 means the topic has no slots, so the result is an empty map.
        if (timeSlotsResId == 0) {
            return Collections.emptyMap();
        }
        String[] labels =
                AppGlobals.appInstance.getResources().getStringArray(timeSlotsResId);

        HashMap<Date, String> map = new HashMap(labels.length);
        for (String pair: labels) {
            try {
                // The limit of 2 keeps any further '|' inside the label; an entry without '|'
                // fails on parts[1] and is skipped by the catch.
                String[] parts = pair.split("\\|", 2);
                String daySpecifier = parts[0];
                Date parsedDate;
                if (daySpecifier.matches("\\{.*\\}")) {
                    // The braces are stripped, so "{2}" gives 2, and the date moves forward 2×1440
                    // = 2880 minutes; negative offsets move it back.
                    int day = Integer.parseInt(daySpecifier.replaceAll("[\\{\\}]", ""));
                    parsedDate = DateFormatter.addMinutes(date, 24*60*day);
                } else {
                    // An absolute day parses to midnight of that day through the yyyy-MM-dd
                    // format.
                    parsedDate = dateFormat.parse(daySpecifier);
                }
                // When two entries give the same date, the later entry's label replaces the
                // earlier one.
                map.put(parsedDate, parts[1]);
            } catch (Exception err) {
                // skip on error
            }
        }
        return map;
    }

    public void setLoaded(boolean on) {
        // Copies the stored set before editing, because the set returned by getStringSet must not
        // be modified in place.
        Set<String> loadedTopics =
                new HashSet<String>(this.preferences
                        .getStringSet("loadedTopics", Collections.<String>emptySet())
                );
        if (on) {
            loadedTopics.add(this.key);
        } else {
            loadedTopics.remove(this.key);
        }
        // apply() writes to disk asynchronously, but the in-memory value updates at once, so
        // isLoaded sees the change immediately.
        this.preferences.edit().putStringSet("loadedTopics", loadedTopics).apply();
    }

    public void setEmergencySupply(boolean on) {
        Set<String> emergencySupplyTopics =
            new HashSet<String>(
                this.preferences
                        .getStringSet("emergencySupplyTopics", Collections.<String>emptySet())
        );
        if (on) {
            emergencySupplyTopics.add(this.key);
        } else {
            emergencySupplyTopics.remove(this.key);
        }
        this.preferences
                .edit()
                .putStringSet("emergencySupplyTopics", emergencySupplyTopics)
                .apply();
    }

    /**
     * A string that fails to parse is only logged, and the current dates stay unchanged.
     */
    public void setEndDateFromString(String option) {
        try {
            setEndDate(option == null ? null : dateTimeFormat.parse(option));
        } catch (ParseException ex) {
            Log.e("Topic", "invalid end date", ex);
        }
    }

    /**
     * Rebuilds the list using the current start; a null end leaves a one-day topic at the start,
     * or an empty list if there is no start.
     */
    public void setEndDate(Date endDate) {
        fillDates(getStartDate(), endDate);
    }

    public void saveSelected() {
        this.preferences.edit().putString("selectedTopic", key).apply();
    }

    public void setStartDateFromString(String option) {
        try {
            setStartDate(option == null ? null : dateTimeFormat.parse(option));
        } catch (ParseException ex) {
            Log.e("Topic", "invalid start date", ex);
        }
    }

    public void setStartDate(Date startDate) {
        // Reads the current end before rebuilding, so changing the start keeps the end.
        fillDates(startDate, getEndDate());
    }
}
