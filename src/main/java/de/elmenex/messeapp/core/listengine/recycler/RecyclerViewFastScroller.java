package de.elmenex.messeapp.core.listengine.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container the list layout (fragment_recyclerview) declares above the list for its fast
 * scroller; it is inflated from that layout and holds no views of its own.
 */
public class RecyclerViewFastScroller extends FrameLayout
{
    public RecyclerViewFastScroller(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
