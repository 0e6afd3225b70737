/*
 * The contract a list page implements for its engine: setup, loading data through callbacks,
 * binding and clicking cells, layout and id resources, padding factories, banner places, item
 * counting and closing.
 */
package app.listengine.state;

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.Padding;
import app.layout.PaddingHolder;

import banner.BannerPlace;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;

import java.io.Closeable;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface ListEngine<T> extends Closeable {

    /**
     * Receives the loaded items after loadData or reloadData.
     */
    interface DataCallback<T> {
        void onDataLoaded(List<T> data);
    }

    void init();

    void loadData(DataCallback<T> callback, @Nullable String searchText);

    /**
     * Same callback form as loadData, with the query that is currently active.
     */
    void reloadData(DataCallback<T> callback, @Nullable String currentQuery);

    void bindCell(View view, T item);

    /**
     * Called when the cell of the item is tapped outside selection mode.
     */
    default void onItemClick(View view, T item) {
    }

    @DrawableRes int getDrawableRes(Class<? extends T> type);

    @LayoutRes int getLayoutResForClass(Class<? extends T> type);

    @LayoutRes int getDefaultLayoutRes();

    void applyTitle(@NotNull View view, String query);

    void applyLabelStyle(View view, String sectionTitle, int sectionIndex);

    /**
     * Chooses the view id to use for an item under the given recycler options.
     */
    @IdRes int getItemIdRes(RecyclerOptions recyclerOptions, T t);

    boolean isMultiSelect();

    void setItemListener(int i, T t, ItemCallback itemCallback);

    @Nullable PaddingHolder getCellFactory(@NonNull Class<? extends T> cls);

    Padding getHolderFactory();

    Padding getFooterFactory();

    @IdRes Set<Integer> getIdResources();

    BannerPlace getSponsorBannerPlace();

    BannerPlace getSandwichBannerPlace();

    BannerPlace getSplashBannerPlace();

    /**
     * Fills the counter passed in, for example with a base count, so the engine can read its
     * total.
     */
    void populateState(ItemCounter counter);

    /**
     * Narrowed from Closeable so callers don't have to handle IOException.
     */
    @Override
    void close();
}
