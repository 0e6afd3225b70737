package de.elmenex.messeapp.core.magazine.list.edition;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.ItemSpacingDecoration;

/**
 * The editions grid of fragment_editions_grid: two columns, with ItemSpacingDecoration's gap
 * after every cell.
 */
public class EditionsGridView extends RecyclerView {

    public EditionsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 2));
        addItemDecoration(new ItemSpacingDecoration(context));
    }
}
