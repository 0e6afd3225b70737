/*
 * Gives every RecyclerView item a 15 dp gap below and to its right, converted to pixels by
 * AppUtils.dpToPx; the top and left offsets stay at zero.
 */
package app.catalog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.elmenex.messeapp.core.tools.AppUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public ItemSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = AppUtils.dpToPx(15);
        outRect.right = AppUtils.dpToPx(15);
    }
}
