/*
 * A RecyclerView whose scroll requests all go through a DelayedScroller bound to this view.
 */
package de.elmenex.messeapp.core.listengine.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.DelayedScroller;

public class RecyclerListView extends RecyclerView
{
    private DelayedScroller scroller;

    public RecyclerListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RecyclerListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        scroller = new DelayedScroller(this);
    }

    public void scheduleScroll(int position, boolean flash, int delay)
    {
        scroller.scheduleScroll(position, flash, delay);
    }

    @Override
    public void scrollToPosition(int position)
    {
        // Overridden so that a direct scrollToPosition call becomes a scheduled scroll with no
        // flash and a delay of 500.
        scroller.scheduleScroll(position, false, 500);
    }
}
