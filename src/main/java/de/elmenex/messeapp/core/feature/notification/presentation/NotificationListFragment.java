/*
 * Lists the notifications of one NotificationTab, chosen through the builder's setType. onCreate
 * installs this fragment's own view-change notifier, registers the fragment on it, copies the
 * arguments into inherited fields and starts content setup. onCreateView supplies the root view,
 * and onViewCreated fires the notifier, so onViewChanged binds the empty layout, list container
 * and swipe layout and sets up the list. onDestroyView drops those references. Refresh,
 * empty-layout and load calls are routed to the main thread.
 */
package de.elmenex.messeapp.core.feature.notification.presentation;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.notification.NotificationTab;

import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.feed.ItemListFragment;
import app.layout.RangeListener;
import app.res.ResourceIds2;

public final class NotificationListFragment extends HiltBaseFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static NotificationListFragmentBuilder builder() {
        return new NotificationListFragmentBuilder();
    }

    private void setUp(Bundle savedInstanceState) {
        // The listener is registered on whichever notifier is current, which onCreate has just set
        // to this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        initContent();
    }

    private void readArguments() {
        Bundle argumentsSafe = getArguments();
        // Each key overwrites its inherited field only when present; absent keys and a null bundle
        // leave the defaults in place. Serializable values are cast back to their declared types.
        if (argumentsSafe != null) {
            if (argumentsSafe.containsKey("pageItemId")) {
                pageItemId = argumentsSafe.getString("pageItemId");
            }
            if (argumentsSafe.containsKey("pageTitle")) {
                pageTitle = argumentsSafe.getString("pageTitle");
            }
            if (argumentsSafe.containsKey("isListSelectable")) {
                listSelectable = argumentsSafe.getBoolean("isListSelectable");
            }
            if (argumentsSafe.containsKey("enterListSelectionModeOnStart")) {
                enterListSelectionModeOnStart = argumentsSafe.getBoolean("enterListSelectionModeOnStart");
            }
            if (argumentsSafe.containsKey("embeddedMode")) {
                embeddedMode = argumentsSafe.getBoolean("embeddedMode");
            }
            if (argumentsSafe.containsKey("swipeToRefresh")) {
                swipeToRefresh = argumentsSafe.getBoolean("swipeToRefresh");
            }
            if (argumentsSafe.containsKey("searchViewMode")) {
                searchViewMode = (MaterialSearchView.ViewMode) argumentsSafe.getSerializable("searchViewMode");
            }
            if (argumentsSafe.containsKey("searchViewId")) {
                searchViewId = argumentsSafe.getInt("searchViewId");
            }
            if (argumentsSafe.containsKey("changeStatusBarColorOnOpenSearch")) {
                changeStatusBarColorOnOpenSearch = argumentsSafe.getBoolean("changeStatusBarColorOnOpenSearch");
            }
            if (argumentsSafe.containsKey("emptyListLayoutResId")) {
                emptyListLayoutResId = argumentsSafe.getInt("emptyListLayoutResId");
            }
            if (argumentsSafe.containsKey("initialFilter")) {
                initialFilter = argumentsSafe.getString("initialFilter");
            }
            if (argumentsSafe.containsKey("isViewPagerPage")) {
                viewPagerPage = argumentsSafe.getBoolean("isViewPagerPage");
            }
            if (argumentsSafe.containsKey("onScrollListener")) {
                onScrollListener = (RangeListener) argumentsSafe.getSerializable("onScrollListener");
            }
            if (argumentsSafe.containsKey("noOptionsMenu")) {
                noOptionsMenu = argumentsSafe.getBoolean("noOptionsMenu");
            }
            if (argumentsSafe.containsKey("type")) {
                type = (NotificationTab) argumentsSafe.getSerializable("type");
            }
        }
    }

    @Override
    protected void setRefreshing(final boolean visible) {
        // Posts the superclass call to the main thread through UiThreadExecutor, so callers on
        // background threads can change the refresh indicator.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                NotificationListFragment.super.setRefreshing(visible);
            }
        }, 0L);
    }

    @Override
    protected void setEmptyLayout(final int position) {
        // Same main-thread handoff as setRefreshing, here for the empty-list layout at the given
        // position.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                NotificationListFragment.super.setEmptyLayout(position);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared rootView, so
        // lookups never reach a destroyed view tree.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in setUp land on it. The
        // previous notifier is put back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        setUp(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence. The notification layout is inflated only
        // when it returns null, with attachToRoot false because the fragment manager adds the view
        // to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(de.elmenex.di.R.layout.fragment_notification_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view tree be collected; onViewChanged binds them
        // again after the next onViewCreated.
        rootView = null;
        emptyLayout = null;
        listContainer = null;
        swipeRefreshLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups go through internalFindViewById on rootView, so they rely on onCreateView
        // having run, which is true once onViewCreated fires.
        emptyLayout = hasViews.internalFindViewById(ResourceIds2.emptyListContainer);
        listContainer = hasViews.internalFindViewById(ResourceIds2.contentLayout);
        swipeRefreshLayout = hasViews.internalFindViewById(ResourceIds2.swipeRefreshLayout);
        setRefreshColors();
        setUpList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists and calls onViewChanged on this fragment, the listener
        // registered in setUp.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    // Runs directly when already on the main thread, otherwise posts to it.
    @Override
    protected void loadContent() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    NotificationListFragment.super.loadContent();
                }
            }, 0L);
        } else {
            super.loadContent();
        }
    }

    public static class NotificationListFragmentBuilder extends FragmentBuilder<NotificationListFragment.NotificationListFragmentBuilder, ItemListFragment> {

        @Override
        public ItemListFragment build() {
            // The args bundle filled by setters such as setType becomes the fragment's arguments,
            // which readArguments reads in onCreate.
            NotificationListFragment fragment_ = new NotificationListFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NotificationListFragmentBuilder setType(NotificationTab value) {
            // Stored as Serializable under the same "type" key that readArguments reads back.
            args.putSerializable("type", value);
            return this;
        }
    }
}
