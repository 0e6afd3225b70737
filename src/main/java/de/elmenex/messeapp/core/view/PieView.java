package de.elmenex.messeapp.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nullable;

import app.res.ColorIds;
import app.res.StyleableIds;

/**
 * View that extends the simple ImageView and also display a circular arc.
 *
 * Use the method setArc to set the start angle and the sweep angle of the arc
 */
public class PieView extends androidx.appcompat.widget.AppCompatImageView {

    /** the start angle. 0 is right, positive values are clockwise */
    private int startAngle;
    
    /** how much degrees the arc should span */
    private int sweepAngle;
    
    /** the area to be filled */
    private RectF bounds;

    /** paint used to fill the arc */
    private Paint arcPaint;

    /** paint used as background to the arc */
    private Paint backgroundPaint;

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, StyleableIds.PieView, 0, 0);
        
        int color = attributes.getColor(StyleableIds.PieView_arcColor, AppUtils.getResourceColor(ColorIds.k_primary_color));
        int backgroundColor = attributes.getColor(StyleableIds.PieView_backGroundColor, AppUtils.getResourceColor(android.R.color.transparent));

        attributes.recycle();

        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(backgroundColor);

        // The arc paint uses half alpha, so the second pass drawn for sweeps past 360° shows
        // darker where it overlaps.
        int startColor = AppUtils.withAlpha(color, .5f);
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcPaint.setColor(startColor);

    }

    /**
     * Maps minutes to degrees on a 12-hour dial: 720 minutes make one turn, shifted by −90 so that
     * midnight and noon point up. Example: 180 minutes (3:00) gives 90 − 90 = 0°, pointing right.
     * Integer division drops the half degree of odd minutes.
     */
    private int toArcAngle(int minutesofDay) {
        return ((minutesofDay * 360) / (60*12)) + (360 / -4);
    }

    /**
     * @param start start time as Angle
     * @param sweep sweep time as Angle
     */
    public void setArc(int start, int sweep) {
        startAngle = start;
        sweepAngle = sweep;
        invalidate();
    }

    /**
     * A null start means 00:00 and a null end means 24:00. A day spans two turns, so a full day
     * runs from −90 to 630, a sweep of 720. An end before the start gives a negative sweep.
     */
    public void setTimeRange(@Nullable Date start, @Nullable Date end) {
        Calendar calendar = Calendar.getInstance();
        int startInt = 0;
        if (start != null) {
            calendar.setTime(start);
            startInt = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        }

        int endInt = 24 * 60;
        if (end != null) {
            calendar.setTime(end);
            endInt = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        }

        int startAngle = toArcAngle(startInt);
        int endAngle = toArcAngle(endInt);
        setArc(startAngle, endAngle - startAngle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // bounds stays null until the first onSizeChanged, so nothing is drawn before layout.
        if(bounds != null) {
            canvas.drawOval(bounds, backgroundPaint);

            canvas.drawArc(bounds, startAngle, sweepAngle, true, arcPaint);

            // The first drawArc already fills the whole oval for sweeps of 360 or more. This call
            // repeats the part past one turn.
            if (sweepAngle>360){
                canvas.drawArc(bounds, startAngle, sweepAngle-360, true, arcPaint);
            }

        }
        // The image is drawn last, on top of the pie.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
    }
}
