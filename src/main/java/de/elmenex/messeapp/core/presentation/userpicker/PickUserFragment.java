/*
 * User-picker list fragment that AndroidAnnotations wires to its layout and its arguments. A
 * nested builder fills an arguments bundle, and onCreate copies those arguments into fields before
 * the superclass onCreate runs. onCreateView keeps the root view, onViewCreated fires the
 * notifier, and onViewChanged binds the list, empty and refresh views and then sets up the list.
 * setRefreshing, setEmptyLayout and loadContent are moved onto the main thread, and onDestroyView
 * drops the view references.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.elmenex.messeapp.core.business.domain.model.appsync.User;
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.bundle.BundleHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.layout.RangeListener;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class PickUserFragment extends de.elmenex.messeapp.core.presentation.userpicker.InjectablePickUserFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById depends on this.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PickUserFragmentBuilder newBuilder() {
        return new PickUserFragmentBuilder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the view, so onViewChanged binds against the
        // finished hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before initContent and before super.onCreate, so both already see the
        // supplied values.
        readArgumentsIntoFields_();
        initContent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made before the view exists, or after it is destroyed, yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Builds PickUserFragment instances typed as UserPickerFragment; the keys written here must
     * match those read in readArgumentsIntoFields_.
     */
    public static class PickUserFragmentBuilder extends FragmentBuilder<PickUserFragmentBuilder, UserPickerFragment> {

        @Override
        public UserPickerFragment build() {
            PickUserFragment fragment_ = new PickUserFragment();
            // args is the bundle that the setters below filled in.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PickUserFragmentBuilder setSelectedUsers(User[] selectedUsers) {
            args.putParcelableArray("selectedUsers", selectedUsers);
            return this;
        }

        public PickUserFragmentBuilder setLimit(Integer limit) {
            // Stored as Serializable so that null can be kept. Example: setLimit(null) leaves the
            // key present, and readArgumentsIntoFields_ then sets limit to null.
            args.putSerializable("limit", limit);
            return this;
        }

        public PickUserFragmentBuilder setSearchViewId(int searchViewId) {
            args.putInt("searchViewId", searchViewId);
            return this;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed hierarchy be collected while the fragment lives on;
        // the next onCreateView and onViewChanged assign them again.
        contentView_ = null;
        listContainer = null;
        emptyLayout = null;
        swipeRefreshLayout = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_pick_user only when the superclass supplies no view; attachToRoot is
        // false because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(ResourceIdsPrimary.fragment_pick_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers on it and the superclass
        // onCreate runs, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so a missing id leaves null in the field,
        // and a view of another type makes the cast throw.
        listContainer = ((ViewGroup) hasViews.internalFindViewById(ResourceIds2.view_group));
        emptyLayout = ((RelativeLayout) hasViews.internalFindViewById(ResourceIds2.relative_layout));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(ResourceIds2.swipe_refresh_layout));
        // Called only after the three fields are assigned, so both calls can rely on them.
        setRefreshColors();
        setUpList();
    }

    @Override
    protected void setRefreshing(final boolean value) {
        // Always handed to UiThreadExecutor, even on the main thread, so the change can take
        // effect after this method returns. PickUserFragment.super reaches the parent method
        // instead of recursing into this override.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PickUserFragment.super.setRefreshing(value);
            }
        }, 0L);
    }

    @Override
    protected void loadContent() {
        // On the main thread the parent method runs at once; from any other thread it is queued to
        // the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loadContent();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    PickUserFragment.super.loadContent();
                }
            }, 0L);
        }
    }

    @Override
    protected void setEmptyLayout(final int value) {
        // Like setRefreshing, this is always posted and calls the parent implementation from the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PickUserFragment.super.setEmptyLayout(value);
            }
        }, 0L);
    }

    private void readArgumentsIntoFields_() {
        Bundle args = getArguments();
        // A null bundle leaves every field unchanged. Each key is copied only when present, so
        // missing keys keep the field defaults.
        if (args != null) {
            if (args.containsKey("pageItemId")) {
                pageItemId = args.getString("pageItemId");
            }
            if (args.containsKey("pageTitle")) {
                pageTitle = args.getString("pageTitle");
            }
            // The bundle key and the field name differ here and for isViewPagerPage, so both the
            // writer and this reader must use the key.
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
                // Serializable values are cast back, so a value of another type under this key
                // throws ClassCastException.
                searchViewMode = ((MaterialSearchView.ViewMode) args.getSerializable("searchViewMode"));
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
                onScrollListener = ((RangeListener) args.getSerializable("onScrollListener"));
            }
            if (args.containsKey("selectedUsers")) {
                // BundleHelper returns the array typed as User[]; a plain cast of the Parcelable[]
                // that Bundle gives back would not.
                selectedUsers = BundleHelper.getParcelableArray(args, "selectedUsers", User[].class);
            }
            if (args.containsKey("noOptionsMenu")) {
                noOptionsMenu = args.getBoolean("noOptionsMenu");
            }
            if (args.containsKey("limit")) {
                // Example: setLimit(5) on the builder arrives here as limit == 5.
                limit = ((Integer) args.getSerializable("limit"));
            }
        }
    }

}
