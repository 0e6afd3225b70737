/*
 * Shows the list of a page item that is itself the list engine, looked up anew through pageItemId
 * on every access. setUpList, called by the generated subclass once its views are bound, builds
 * the RecyclerView around a RecyclerListAdapter and starts the first load. loadContent, the
 * next-page load, every search query and every pull to refresh hand the engine the current query,
 * with onDataLoaded as the callback. onDataLoaded puts the delivered list into the adapter and
 * updates the refresh spinner, the empty layout and the listeners. Until setUpList has run,
 * adapter is null and every load returns at once.
 */
package de.elmenex.messeapp.core.listengine.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import actions.PageItem;
import app.layout.RangeListener;
import app.listengine.state.ListEngine;
import app.model.values.LabelValue;
import app.res.AppGlobals;
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment showing the list of a list page item. The page item, found by pageItemId, is the
 * list engine: it loads the data for the current query and binds the cells. The list reloads on
 * swipe-to-refresh and on every query of the search bar.
 */
public class RecyclerListFragment<T> extends Fragment implements ActionMode.Callback,
        SwipeRefreshLayout.OnRefreshListener, MaterialSearchView.SearchQueryListener
{
    /**
     * Told about every loaded list.
     */
    public interface ListCallbacks
    {
        /**
         * itemCount is the adapter's row count, so section header rows are counted along with the
         * items.
         */
        void onListLoaded(int itemCount);
    }

    protected String pageItemId;
    protected String pageTitle;
    /**
     * Selection mode is entered at setup only when both this and enterListSelectionModeOnStart are
     * set.
     */
    protected boolean listSelectable;
    protected boolean enterListSelectionModeOnStart;
    protected boolean embeddedMode;
    protected boolean swipeToRefresh;
    protected MaterialSearchView.ViewMode searchViewMode = MaterialSearchView.ViewMode.QUERY_OPEN;
    /**
     * 0 means this list has no search bar; otherwise the view with this id is looked up in the
     * activity, not in the fragment's own view.
     */
    protected int searchViewId;
    protected boolean changeStatusBarColorOnOpenSearch;
    /**
     * 0 keeps whatever the empty layout already holds; otherwise this layout replaces its content
     * each time a load comes back empty.
     */
    protected int emptyListLayoutResId;
    /**
     * Copied into query by initContent; a later search replaces it.
     */
    protected String initialFilter;
    protected boolean viewPagerPage;
    protected RangeListener onScrollListener;

    protected ViewGroup listContainer;
    protected ViewGroup emptyLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected MaterialSearchView searchView;
    protected RecyclerListAdapter<T> adapter;
    protected ListCallbacks listCallbacks;
    protected boolean instanceStateSaved;

    private RecyclerView recyclerView;
    private String query;
    /**
     * Set while a next-page load is out and cleared by any delivered load, so scrolling at the end
     * does not request the same page again; if the engine never calls back, no further page is
     * requested.
     */
    private boolean loadingNextPage;

    @SuppressWarnings("unchecked")
    @Nullable
    protected <P extends PageItem> P getPageItem()
    {
        // The cast is unchecked: a page item of another type than the caller expects fails only
        // where the caller uses it as P.
        return (P) AppGlobals.getCache().getPageManager().findPageItem(pageItemId);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    protected ListEngine<T> getListEngine()
    {
        PageItem pageItem = getPageItem();
        // Null when the page item is not a list engine; every caller in this class checks for
        // that.
        return pageItem instanceof ListEngine ? (ListEngine<T>) pageItem : null;
    }

    public ListDelegate<T> getListDelegate()
    {
        // Null until setUpList has built the adapter.
        return adapter;
    }

    public RecyclerListAdapter<T> getAdapter()
    {
        return adapter;
    }

    /**
     * Prepares the engine before the first load.
     */
    protected void initContent()
    {
        // Resets the query to the initial filter, dropping any search typed before.
        query = initialFilter;
        ListEngine<T> engine = getListEngine();
        if (engine != null) {
            engine.init();
        }
    }

    /**
     * Leaves the list's screen.
     */
    public void popActivity()
    {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void setRefreshColors()
    {
        if (swipeRefreshLayout != null) {
            // Pull to refresh stays off unless swipeToRefresh is set; the listener is registered
            // either way, and onRefresh reloads with the current query.
            swipeRefreshLayout.setEnabled(swipeToRefresh);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * The layout comes from the generated subclass.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The activity's search bar is known before the subclasses set its hint and the menu.
        if (searchViewId != 0 && getActivity() != null) {
            searchView = getActivity().findViewById(searchViewId);
        }
    }

    /**
     * Builds the list once the views are bound (the generated subclass calls it after binding
     * them) and starts the first load.
     */
    protected void setUpList()
    {
        View view = getView();
        ListEngine<T> engine = getListEngine();
        // Without a view, an engine or a container the list is not built, adapter stays null, and
        // later loads do nothing.
        if (view == null || engine == null || listContainer == null) {
            return;
        }
        // The fragment tag goes into the adapter's selection events, so listeners can tell which
        // list they come from.
        adapter = new RecyclerListAdapter<>(engine, getTag());
        recyclerView = new RecyclerListView(view.getContext(), null);
        // An engine implementing Callbacks picks its own layout manager; otherwise the cells form
        // one vertical column.
        recyclerView.setLayoutManager(engine instanceof RecyclerListAdapter.Callbacks
                ? ((RecyclerListAdapter.Callbacks) engine).createLayoutManager(view.getContext())
                : new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration<T>(view.getContext(), LinearLayout.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // At the end of a list that has more pages, the engine loads the next one.
                if (!loadingNextPage && adapter.hasMorePages() && !recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
                {
                    // Hands every scroll step to the page's range listener, separately from the
                    // paging listener above.
                    onScrollListener.onRangeChanged(dx, dy);
                }
            });
        }
        listContainer.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Repeats the lookup of onViewCreated, so a search bar that is found only now still gets
        // wired.
        if (searchViewId != 0 && getActivity() != null) {
            searchView = getActivity().findViewById(searchViewId);
        }
        if (searchView != null) {
            searchView.setSearchViewMode(searchViewMode);
            // From here on, each typed character and each submit reloads the list with the new
            // query.
            searchView.setOnQueryTextListener(this);
        }
        if (listSelectable && enterListSelectionModeOnStart) {
            adapter.enterSelectionMode();
        }
        loadContent();
    }

    /**
     * Loads the list for the current query; the result is shown when the engine delivers it.
     */
    protected void loadContent()
    {
        ListEngine<T> engine = getListEngine();
        if (engine == null || adapter == null) {
            return;
        }
        // The callback may come later; onDataLoaded checks the adapter again then.
        engine.loadData(this::onDataLoaded, query);
    }

    private void loadNextPage()
    {
        ListEngine<T> engine = getListEngine();
        if (engine == null || adapter == null) {
            return;
        }
        loadingNextPage = true;
        // Whatever list the engine delivers replaces the adapter's items whole; nothing is
        // appended here.
        engine.reloadData(this::onDataLoaded, query);
    }

    private void onDataLoaded(List<T> data)
    {
        loadingNextPage = false;
        if (adapter == null) {
            return;
        }
        // setItems also clears the load-error row and the selection, and recomputes the sections
        // and hasMorePages.
        adapter.setItems(data);
        setRefreshing(false);
        // Counted in rows, not items, so any section header row makes the list count as not empty.
        boolean empty = adapter.getItemCount() == 0;
        if (emptyLayout != null) {
            if (empty && emptyListLayoutResId != 0) {
                setEmptyLayout(emptyListLayoutResId);
            }
            emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (empty) {
            // Posted with the fragment tag only for empty loads; a non-empty load posts nothing
            // here.
            EventBus.getDefault().post(new LabelValue(getTag()));
        }
        if (listCallbacks != null) {
            listCallbacks.onListLoaded(adapter.getItemCount());
        }
    }

    protected void setRefreshing(boolean refreshing)
    {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Shows the given layout where the list shows nothing; 0 for none.
     */
    protected void setEmptyLayout(int layoutResId)
    {
        if (emptyLayout != null && layoutResId != 0) {
            // Cleared first, so repeated empty loads do not stack copies of the layout.
            emptyLayout.removeAllViews();
            LayoutInflater.from(emptyLayout.getContext()).inflate(layoutResId, emptyLayout, true);
            // The engine tells an empty list from an empty search result in the layout it gets.
            ListEngine<T> engine = getListEngine();
            if (engine != null) {
                // The inflated layout's root is child 0 because the container was just emptied.
                engine.applyTitle(emptyLayout.getChildAt(0), query);
            }
        }
    }

    @Override
    public void onRefresh()
    {
        loadContent();
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        this.query = query;
        loadContent();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        this.query = query;
        // Each change reloads at once, with no delay between keystrokes.
        loadContent();
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // Returning true lets the action mode start; the fragment adds no items to its menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // False: the menu is never changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Closing the action mode, by the user or in code, leaves selection mode, which clears the
        // selection and posts ListSelectionModeLeftEvent.
        if (adapter != null) {
            adapter.leaveSelectionMode();
        }
    }

    /**
     * Scrolls the list to the position after delayMillis, smoothly or at once. Does nothing while
     * the list has no view.
     */
    public void scrollToPosition(int position, boolean smooth, int delayMillis)
    {
        // Captured now, so the delayed scroll still targets this list even if onDestroyView clears
        // the field first.
        final RecyclerView list = recyclerView;
        if (list == null) {
            return;
        }
        list.postDelayed(() -> {
            if (smooth) {
                list.smoothScrollToPosition(position);
            } else {
                list.scrollToPosition(position);
            }
        }, delayMillis);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (recyclerView != null) {
            // Detaching the adapter lets the list release its cell views; the adapter field itself
            // stays set.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (searchView != null) {
            // The search bar belongs to the activity and outlives this view, so its listener is
            // removed to stop queries reaching this fragment.
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
    }
}
