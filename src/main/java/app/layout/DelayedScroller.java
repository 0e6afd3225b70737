/*
 * Scrolls a RecyclerListView to an adapter position after a delay, on the main thread, and keeps
 * at most one request waiting. Each scheduleScroll call removes the previously posted ScrollTask
 * before posting a new one. When the task runs, it chooses between a smooth scroll that snaps the
 * item to the top, an offset-zero jump for a LinearLayoutManager, and a plain scrollToPosition.
 */
package app.layout;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerListView;

public class DelayedScroller {

    private RecyclerListView recyclerView;
    private Handler handler;

    /**
     * The last task posted, kept so that the next call can remove it from the handler queue. It is
     * not cleared after it runs, and removing a task that has already run does nothing.
     */
    private ScrollTask pendingScroll;

    public DelayedScroller(RecyclerListView recyclerView){
        this.recyclerView = recyclerView;
        // Bound to the main looper, so the scroll runs on the UI thread whichever thread schedules
        // it.
        handler = new Handler(Looper.getMainLooper());
    }

    public void scheduleScroll(int position, boolean smooth, int delay){
        if(pendingScroll != null){
            // Example: scheduleScroll(5, false, 300) followed 100 ms later by scheduleScroll(9,
            // false, 300) scrolls only to position 9, 400 ms after the first call.
            handler.removeCallbacks(pendingScroll);
        }

        ScrollTask task = new ScrollTask(position, smooth);
        pendingScroll = task;
        handler.postDelayed(task, delay);
    }

    private class ScrollTask implements Runnable{
        private int position;
        private boolean smooth;

        private ScrollTask(int position, boolean smooth) {
            this.position = position;
            this.smooth = smooth;
        }

        @Override
        public void run() {
            // The layout manager is read when the task runs, not when it is scheduled.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The non-smooth LinearLayoutManager branch uses scrollToPositionWithOffset(position,
            // 0), so the item also lands at the top, as in the smooth branch.
            if(smooth) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        // SNAP_TO_START aligns the item's top with the list's top, rather than
                        // scrolling just far enough to show it.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);
            } else if(layoutManager instanceof LinearLayoutManager){
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                // Other layout managers get only scrollToPosition, which brings the item into view
                // without a fixed offset.
                layoutManager.scrollToPosition(position);
            }
        }
    }
}
