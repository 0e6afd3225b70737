/*
 * Horizontal, fixed-size RecyclerView that shows sponsor banners through an ImageAdapter and, once
 * initGallery runs, scrolls itself by three item widths every five seconds. A java.util.Timer
 * produces the ticks off the main thread and posts each scroll back to the view; at most one timer
 * exists at a time, tracked in autoScrollTimer. Dragging stops the timer and the return to idle
 * restarts it. Detaching from the window stops it but remembers whether to restart it on the next
 * attach.
 */
package de.elmenex.module.android.bannerengine.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.adapter.ImageAdapter;

import banners.SponsorBanner;

import listeners.BannerHandler;

public class SponsorGalleryView extends RecyclerView {

    private final ImageAdapter adapter;
    private Timer autoScrollTimer;
    /**
     * Set on detach when a timer was running; read and cleared on the next attach.
     */
    private boolean resumeAutoScrollOnAttach;

    public SponsorGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SponsorGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        adapter = new ImageAdapter(context);
        setAdapter(adapter);
    }

    private void startAutoScroll() {
        // The null check keeps repeated calls, such as one per idle scroll state, from stacking
        // timers.
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer thread, so the width is read and the scroll is done
                    // in a runnable posted to the view. With no laid-out child the tick does nothing.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            final View view = getLayoutManager().getChildAt(0);
                            if (view == null) {
                                return;
                            }
                            final int itemWidth = view.getWidth();
                            // Ticks are dropped while the user drags or a fling settles, so an
                            // automatic scroll never competes with a manual one; items 120 px wide
                            // move 360 px per tick.
                            if (getScrollState() == SCROLL_STATE_IDLE) {
                                // 3 Bilder auf einmal
                                smoothScrollBy(itemWidth * 3, 0);
                            }
                        }
                    });
                }
            }, 5000L, 5000L);
        }
    }

    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            // cancel stops future ticks, and nulling the field lets startAutoScroll create a fresh
            // timer later.
            autoScrollTimer.purge();
            autoScrollTimer = null;
        }
    }

    public void clearSponsors() {
        stopAutoScroll();
        setSponsors(null);
    }

    public void initGallery() {
        // Starts at the middle item: 10 items scroll to position 5, and 7 items to position 3.
        scrollToPosition(adapter.getItemCount() / 2);
        startAutoScroll();
        // setOnScrollListener replaces any earlier listener, so calling initGallery again still
        // leaves one. A restart after a drag builds a new timer whose first tick comes five
        // seconds later.
        setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    stopAutoScroll();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeAutoScrollOnAttach) {
            resumeAutoScrollOnAttach = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopAutoScroll nulls the timer.
        resumeAutoScrollOnAttach = autoScrollTimer != null;
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setBannerHandler(BannerHandler handler) {
        adapter.setListener(handler);
    }

    public void setSponsors(List<SponsorBanner> sponsors) {
        adapter.setItems(sponsors);
    }
}
