/*
 * Turns single taps on RecyclerView children into DocumentRowBinder.onItemClick calls, passing the
 * edition the adapter holds at the child's position. The GestureDetector returns true only on a
 * single tap-up, so drags and flings pass through to the list.
 */
package app.catalog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import article.ArticleGroup;

import app.magazine.EditionsGridFragment.EditionsAdapter;

public class TapListener extends RecyclerView.SimpleOnItemTouchListener {

    private DocumentRowBinder binder;
    private EditionsAdapter listener;
    private GestureDetector gestureDetector;

    public TapListener(Context context, DocumentRowBinder binder, EditionsAdapter listener) {
        this.binder = binder;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        final View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());

        if (childView != null && binder != null) {
            // Events reach the detector only when a child lies under the touch point and a binder
            // exists. Returning true intercepts the gesture, so the list does not also handle the
            // tap.
            if (gestureDetector.onTouchEvent(event)) {
                int position = recyclerView.getChildAdapterPosition(childView);
                // NO_POSITION means the child is not bound to an adapter item, for example while
                // it animates out, so there is no edition to look up.
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                binder.onItemClick(childView, listener.getEdition(position));
                return true;
            }
        }
        return false;
    }
}
