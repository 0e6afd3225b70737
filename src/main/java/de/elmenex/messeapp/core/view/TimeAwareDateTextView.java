/*
 * Shows a date as text in one of five formats chosen by the dateformat XML attribute, with long or
 * short variants and optional relative wording. The attributes are read once in the constructor
 * and kept in fields. setDate picks a DateFormat from them and hands it to setFormattedDate, which
 * lets DateFormatter build the final text.
 */
package de.elmenex.messeapp.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import de.elmenex.messeapp.core.tools.DateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.res.StyleableIds;

public class TimeAwareDateTextView extends androidx.appcompat.widget.AppCompatTextView {

    private int formatMode;
    private boolean useLongFormat;
    private boolean showRelative;

    public TimeAwareDateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAwareDateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.TimeAwareDateTextView, 0, 0);
        // Mode 4, the default, and any value outside 0 to 3 fall through to the fixed pattern in
        // setDate.
        this.formatMode = attributes.getInt(StyleableIds.TimeAwareDateTextView_dateformat, 4);
        this.useLongFormat = attributes.getBoolean(StyleableIds.TimeAwareDateTextView_longFormat, false);
        this.showRelative = attributes.getBoolean(StyleableIds.TimeAwareDateTextView_showRelative, false);
        attributes.recycle();
    }

    public void setFormattedDate(Date date, DateFormat dateFormat) {
        // Callers can pass their own format here to bypass formatMode; showRelative is still
        // applied.
        CharSequence dateString = DateFormatter.formatDate(date, dateFormat, this.showRelative);
        setText(dateString);
    }

    public void setDate(Date date) {
        DateFormat fmt;
        switch(formatMode) {
            case 0:
                fmt = DateFormatter.weekdayDateFormat(useLongFormat);
                break;
            case 1:
                fmt = DateFormatter.timeFormat(useLongFormat);
                break;
            case 2:
                fmt = DateFormatter.dateTimeFormat(useLongFormat, false);
                break;
            case 3:
                fmt = DateFormatter.shortDateFormat(useLongFormat);
                break;
            default:
                // Abbreviated weekday, two-digit day and full month name in the device locale;
                // useLongFormat is ignored in this branch.
                fmt = new SimpleDateFormat("EE, dd. MMMM", Locale.getDefault());
        }
        setFormattedDate(date, fmt);
    }

}
