/*
 * Draws the theme's list divider over a RecyclerView, next to each visible child: below it when
 * vertical, to its right when horizontal. For each child, the view type at its adapter position
 * and its cell class decide whether a PaddingHolder is found. That holder insets the divider
 * bounds; with no holder, nothing is drawn. Holders come from the adapter's engine and are cached
 * per cell class in cellConfigCache for the life of the decoration. The constructor checks the
 * orientation, so only LinearLayout.HORIZONTAL and LinearLayout.VERTICAL are accepted.
 */
package de.elmenex.messeapp.core.listengine.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.layout.PaddingHolder;

public class DividerItemDecoration<T> extends RecyclerView.ItemDecoration
{
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    // view types that never get a divider
    private static final Set<Integer> IGNORED_VIEW_TYPES = new HashSet<>(Arrays.asList(
            -2,
            -1,
            -4
    ));

    /**
     * The keys are cell classes, not view types, so two view types that share a class share one
     * config.
     */
    private HashMap<Class<T>, PaddingHolder> cellConfigCache;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation)
    {
        this.cellConfigCache = new HashMap<>();

        // The TypedArray is recycled straight after reading, as Android requires; the drawable is
        // kept for every later draw.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        setOrientation(orientation);

    }

    /**
     * Returns the cached config for the position's cell class. It fetches and caches one only when
     * the view type is not ignored and the class is non-null. Example: the first call for class X
     * at view type 3 fetches and stores its config; later calls for X are map lookups. A null
     * result means no divider for that child.
     */
    private PaddingHolder getDecorationConfig(RecyclerListAdapter<T> adapter, int position)
    {
        int viewType = adapter.getItemViewType(position);
        Class<T> cellType = adapter.getItemClass(viewType);
        boolean divided = !IGNORED_VIEW_TYPES.contains(viewType);
        PaddingHolder config = cellConfigCache.get(cellType);

        if (divided && config == null && cellType != null)
        {
            config = adapter.getEngine().getCellFactory(cellType);
            cellConfigCache.put(cellType, config);
        }

        return config;
    }

    /**
     * Draws a vertical strip starting at the child's right edge plus its right margin; the
     * drawable's intrinsic height is used as the strip's width. Example: right 300, margin 8,
     * intrinsic height 2 gives 308 to 310, which is then narrowed by padding.left and
     * padding.right.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent)
    {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        // A null adapter returns early; any other adapter must be a RecyclerListAdapter, or the
        // cast throws ClassCastException.
        RecyclerListAdapter adapter = (RecyclerListAdapter) parent.getAdapter();
        int childCount;

        if (adapter == null)
        {
            return;
        }

        childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            PaddingHolder config;

            // A child without an adapter position, such as one being removed, has no resolvable
            // view type and is skipped.
            if (childPosition == RecyclerView.NO_POSITION)
            {
                continue;
            }

            config = getDecorationConfig(adapter, childPosition);

            if (config != null)
            {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicHeight();

                divider.setBounds(
                        left + config.padding.left,
                        top + config.padding.top,
                        right - config.padding.right,
                        bottom - config.padding.bottom
                );
                divider.draw(c);
            }
        }
    }

    /**
     * Draws a horizontal strip from each child's bottom plus its bottom margin, as tall as the
     * drawable's intrinsic height. Example: bottom 120, margin 0, height 1 with padding.left 16
     * spans from the parent's left padding plus 16, from 120 to 121.
     */
    private void drawVertical(Canvas c, RecyclerView parent)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerListAdapter adapter = (RecyclerListAdapter) parent.getAdapter();
        int childCount;

        if (adapter == null)
        {
            return;
        }

        childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            PaddingHolder config;

            if (childPosition == RecyclerView.NO_POSITION)
            {
                continue;
            }

            config = getDecorationConfig(adapter, childPosition);

            if (config != null)
            {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(
                        left + config.padding.left,
                        top + config.padding.top,
                        right - config.padding.right,
                        bottom - config.padding.bottom
                );
                divider.draw(c);
            }
        }
    }

    /**
     * Rejects any value other than the two LinearLayout constants, so onDrawOver only ever
     * branches between those two.
     */
    private void setOrientation(int orientation)
    {
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    /**
     * onDrawOver runs after the children are drawn, so dividers paint on top of the cell contents.
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        if (orientation == LinearLayout.VERTICAL)
        {
            drawVertical(canvas, parent);
        }
        else
        {
            drawHorizontal(canvas, parent);
        }
    }
}
