package app.listutil;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Callback, der auf ein {@link SwipeRefreshLayout} angewendet wird.
 */
public interface RefreshCallback
{

    /**
     * Wendet den Callback auf das gegebene {@link SwipeRefreshLayout} an.
     *
     * @param swipeRefreshLayout das Layout
     */
    void applyTo(SwipeRefreshLayout swipeRefreshLayout);
}
