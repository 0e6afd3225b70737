/*
 * Builds a PageListFragment from a Bundle of arguments and wires its views after creation. The
 * Builder writes each setting under a string key, and onCreate reads the same keys back into the
 * parent's fields before the parent's own onCreate runs. onViewCreated then fires the notifier,
 * which binds the list container, empty layout and refresh layout and starts the list. Calls that
 * change views or refresh state are routed to the main thread through UiThreadExecutor, and view
 * references are dropped in onDestroyView.
 */
package app.listutil;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.layout.RangeListener;
import de.elmenex.di.R;

import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedPageListFragment<T> extends PageListFragment<T> implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    /**
     * Chain setters, then call build; for example builder().setPageTitle("News").build() gives a
     * fragment whose pageTitle is "News" once onCreate has run.
     */
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while setUp registers the listener, so
        // onViewChanged is tied to this instance; the previous notifier is restored afterwards so
        // the swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // setUp runs before super.onCreate, so the argument fields are filled and initContent has
        // run by the time PageListFragment.onCreate looks up the page item.
        setUp(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void setUp(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        initContent();
    }

    /**
     * Only keys present in the arguments overwrite a field, so a setting never passed keeps its
     * default, and a null Bundle leaves every field untouched. The keys must match those the
     * Builder writes exactly.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("pageItemId")) {
                pageItemId = args.getString("pageItemId");
            }
            if (args.containsKey("pageTitle")) {
                pageTitle = args.getString("pageTitle");
            }
            if (args.containsKey("isListSelectable")) {
                listSelectable = args.getBoolean("isListSelectable");
            }
            if (args.containsKey("enterListSelectionModeOnStart")) {
                enterListSelectionModeOnStart = args.getBoolean("enterListSelectionModeOnStart");
            }
            if (args.containsKey("embeddedMode")) {
                embeddedMode = args.getBoolean("embeddedMode");
            }
            if (args.containsKey("swipeToRefresh")) {
                swipeToRefresh = args.getBoolean("swipeToRefresh");
            }
            if (args.containsKey("searchViewMode")) {
                searchViewMode = (MaterialSearchView.ViewMode) args.getSerializable("searchViewMode");
            }
            if (args.containsKey("searchViewId")) {
                searchViewId = args.getInt("searchViewId");
            }
            if (args.containsKey("changeStatusBarColorOnOpenSearch")) {
                changeStatusBarColorOnOpenSearch = args.getBoolean("changeStatusBarColorOnOpenSearch");
            }
            if (args.containsKey("emptyListLayoutResId")) {
                emptyListLayoutResId = args.getInt("emptyListLayoutResId");
            }
            if (args.containsKey("initialFilter")) {
                initialFilter = args.getString("initialFilter");
            }
            if (args.containsKey("isViewPagerPage")) {
                viewPagerPage = args.getBoolean("isViewPagerPage");
            }
            if (args.containsKey("onScrollListener")) {
                onScrollListener = (RangeListener) args.getSerializable("onScrollListener");
            }
            if (args.containsKey("noOptionsMenu")) {
                noOptionsMenu = args.getBoolean("noOptionsMenu");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // PageListFragment returns null after it has started navigating back; in that case, or on
        // any other null from the parent, fragment_recyclerview is inflated here so the notifier
        // always has a view to search.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener was registered on this notifier in onCreate, so this call reaches
        // onViewChanged only after the parent has set up the view.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, so a field is null when the view is gone or the
        // id is not in the layout; setRefreshColors checks swipeRefreshLayout for null before
        // using it.
        listContainer = (ViewGroup) hasViews.internalFindViewById(R.id.listContainer);
        emptyLayout = (ViewGroup) hasViews.internalFindViewById(R.id.emptyLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        setRefreshColors();
        setUpList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets go of the destroyed hierarchy and makes
        // internalFindViewById return null until a new view is created.
        rootView = null;
        listContainer = null;
        emptyLayout = null;
        swipeRefreshLayout = null;
    }

    @Override
    protected void loadContent() {
        // On the main thread the parent loads at once; from any other thread the call is queued
        // for the main thread with no delay, so the caller returns before loading happens.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loadContent();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GeneratedPageListFragment.super.loadContent();
                }
            }, 0L);
        }
    }

    @Override
    protected void setRefreshing(final boolean refreshing) {
        // Unlike loadContent, this is queued even on the main thread, so the refresh indicator
        // changes on a later loop turn and not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GeneratedPageListFragment.super.setRefreshing(refreshing);
            }
        }, 0L);
    }

    @Override
    protected void setEmptyLayout(final int layoutResId) {
        // Also always queued, so the empty layout is swapped only after the current call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GeneratedPageListFragment.super.setEmptyLayout(layoutResId);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static class Builder<T> extends FragmentBuilder<Builder<T>, PageListFragment<T>> {

        /**
         * Each build makes a new fragment that carries the builder's Bundle; settings never set
         * are absent from it and keep their field defaults in readArguments.
         */
        public PageListFragment<T> build() {
            PageListFragment fragment_ = new GeneratedPageListFragment<T>();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Every setter stores under the key readArguments looks for and returns this, so calls
         * chain in any order and a repeated setter keeps the last value.
         */
        public Builder<T> setChangeStatusBarColorOnOpenSearch(boolean changeStatusBarColorOnOpenSearch) {
            args.putBoolean("changeStatusBarColorOnOpenSearch", changeStatusBarColorOnOpenSearch);
            return this;
        }

        public Builder<T> setEmbeddedMode(boolean embeddedMode) {
            args.putBoolean("embeddedMode", embeddedMode);
            return this;
        }

        public Builder<T> setEmptyListLayoutResId(int emptyListLayoutResId) {
            args.putInt("emptyListLayoutResId", emptyListLayoutResId);
            return this;
        }

        public Builder<T> setEnterListSelectionModeOnStart(boolean enterListSelectionModeOnStart) {
            args.putBoolean("enterListSelectionModeOnStart", enterListSelectionModeOnStart);
            return this;
        }

        public Builder<T> setInitialFilter(String initialFilter) {
            args.putString("initialFilter", initialFilter);
            return this;
        }

        public Builder<T> setListSelectable(boolean isListSelectable) {
            args.putBoolean("isListSelectable", isListSelectable);
            return this;
        }

        public Builder<T> setViewPagerPage(boolean isViewPagerPage) {
            args.putBoolean("isViewPagerPage", isViewPagerPage);
            return this;
        }

        public Builder<T> setNoOptionsMenu(boolean noOptionsMenu) {
            args.putBoolean("noOptionsMenu", noOptionsMenu);
            return this;
        }

        /**
         * The listener goes into the Bundle as a Serializable and comes back through a cast, so
         * the object passed must serialize when the arguments are saved.
         */
        public Builder<T> setOnScrollListener(RangeListener onScrollListener) {
            args.putSerializable("onScrollListener", onScrollListener);
            return this;
        }

        public Builder<T> setPageItemId(String pageItemId) {
            args.putString("pageItemId", pageItemId);
            return this;
        }

        public Builder<T> setPageTitle(String pageTitle) {
            args.putString("pageTitle", pageTitle);
            return this;
        }

        public Builder<T> setSearchViewId(int searchViewId) {
            args.putInt("searchViewId", searchViewId);
            return this;
        }

        public Builder<T> setSearchViewMode(MaterialSearchView.ViewMode searchViewMode) {
            args.putSerializable("searchViewMode", searchViewMode);
            return this;
        }

        public Builder<T> setSwipeToRefresh(boolean swipeToRefresh) {
            args.putBoolean("swipeToRefresh", swipeToRefresh);
            return this;
        }
    }
}
