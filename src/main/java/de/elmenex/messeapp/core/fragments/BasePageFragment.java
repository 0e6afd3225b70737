/*
 * Base fragment for pages that are tied to a page item, found by an id taken from the fragment
 * arguments. Each lifecycle step (create, view creation, start, resume, pause, stop) posts a
 * matching callback on that item to the main looper, so the item runs after the current lifecycle
 * method has returned. While resumed, the fragment links itself into the shared ScreenHost, and it
 * unlinks on pause and destroy. When the item implements MenuCallbacks, options-menu work is
 * forwarded to it. onAttach must succeed first, because many methods read the activity field it
 * sets.
 */
package de.elmenex.messeapp.core.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import de.elmenex.messeapp.core.activities.BaseActivity;
import actions.AppComponent;
import actions.PageItem;
import app.config.ScreenHost;
import app.res.AppGlobals;

public abstract class BasePageFragment extends Fragment {

    /**
     * Keys read from the arguments in onCreate. The other keys ("PageItem.pageId",
     * "PageItem.isRootPage", "pi_pageTitle") appear as literal strings further down.
     */
    public static final String IS_VIEW_PAGER_PAGE = "isViewPagerPage";
    public static final String IS_FULLSCREEN_DIALOG = "isFullscreenDialog";

    /**
     * Set in onAttach and null before attachment; getActivityPageItem and isMyPageItem check for
     * that null.
     */
    protected BaseActivity activity;

    /**
     * Starts with the value from the app-wide cache. Injection or
     * PageFragmentInjector.injectContextProvider may replace it.
     */
    @Inject
    public ScreenHost contextProvider = AppGlobals.getCache().contextProvider();

    /**
     * Read from the arguments in onCreate. getPageItem and onDestroy use it to look up and remove
     * the page item, and it is null until onCreate has run.
     */
    private String pageItemId;
    /**
     * Non-null only when the page item implements MenuCallbacks. In that case menu creation,
     * preparation and item selection are handed to it.
     */
    private MenuCallbacks actionBarOptionProvider;
    protected boolean isFullscreenDialog;
    protected boolean isViewPagerPage;
    protected boolean isRootPage;
    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is set, onDestroy leaves the
     * page item in the page manager.
     */
    private boolean isInstanceStateSaved;
    /**
     * Set by commitSuicide. Once set, onPageCreate, onPageHidden and menu preparation are skipped.
     */
    private boolean isSuiciding;
    protected AppComponent pageManager = AppGlobals.getCache().getPageManager();
    /**
     * True from the end of onCreate until the first onPause.
     */
    private boolean isCreated;

    protected boolean isCreated() {
        return isCreated(false);
    }

    /**
     * Returns the flag as it was before the optional reset, so a caller can consume it once. With
     * reset true after onCreate, the first call returns true and the second returns false.
     */
    protected boolean isCreated(boolean reset) {
        boolean wasCreated = isCreated;
        if (reset) {
            isCreated = false;
        }
        return wasCreated;
    }

    /**
     * Needs a focused view for its window token. When nothing has focus, nothing is hidden.
     */
    private void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears the host only while it still points to this fragment, so a page that resumed in the
     * meantime keeps its link.
     */
    private void removeContextProviderReferences() {
        ScreenHost contextProvider = this.contextProvider;
        if (contextProvider.getFragment() == this) {
            contextProvider.setFragment(null);
        }
    }

    /**
     * The argument title takes priority over the resource id. With no title and the default id of
     * 0, the action bar keeps whatever title it already shows.
     */
    private void setToolbarTitle() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (getToolbarTitle() != null) {
            actionBar.setTitle(getToolbarTitle());
        } else if (getToolbarTitleResId() > 0) {
            actionBar.setTitle(getToolbarTitleResId());
        }
    }

    /**
     * The flag is set before navigating, so later lifecycle callbacks see it and skip their
     * page-item work.
     */
    protected void commitSuicide() {
        isSuiciding = true;
        activity.navigateBackOrFinish(true);
    }

    /**
     * Unchecked cast to whatever T the caller expects, so a wrong type only fails where the result
     * is used. Returns null before attach.
     */
    @Nullable
    public <T extends PageItem> T getActivityPageItem() {
        BaseActivity activity = this.activity;
        if (activity == null) {
            return null;
        }
        return (T) activity.getCurrentPage();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * Same unchecked cast. Before onCreate the id is null.
     */
    @Nullable
    public final <T extends PageItem> T getPageItem() {
        return (T) pageManager.findPageItem(pageItemId);
    }

    /**
     * Passed straight to setRequestedOrientation in onCreateView. Portrait by default;
     * subclasses override this to allow others.
     */
    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Null when there are no arguments or no "pi_pageTitle" entry. In that case setToolbarTitle
     * falls back to getToolbarTitleResId.
     */
    protected CharSequence getToolbarTitle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("pi_pageTitle");
        }

        return null;
    }

    protected int getToolbarTitleResId() {
        return 0;
    }

    /**
     * True only when the fragment registered under the item's fragment tag is this very instance,
     * so a fragment cannot claim an item shown by another fragment.
     */
    protected boolean isMyPageItem(PageItem pageItem) {
        if (activity == null) {
            return false;
        }

        return pageItem != null && activity.getSupportFragmentManager().findFragmentByTag(pageItem.getFragmentTag()) == this;
    }

    /**
     * Requires the fragment to be added, not removing or detached, with both an activity and a
     * view present.
     */
    protected boolean isSafe() {
        return !isRemoving() &&
                getActivity() != null &&
                !isDetached() && isAdded() && getView() != null;
    }

    protected boolean isSuiciding() {
        return isSuiciding;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Any context other than a BaseActivity is rejected with IllegalStateException.
        if (!(context instanceof BaseActivity)) {
            throw new IllegalStateException(BasePageFragment.class.getSimpleName() + "s can only be attached to instances of " + BaseActivity.class.getSimpleName());
        }
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys read as false or null.
        if (getArguments() != null) {
            isViewPagerPage = getArguments().getBoolean(IS_VIEW_PAGER_PAGE);
            isFullscreenDialog = getArguments().getBoolean(IS_FULLSCREEN_DIALOG);
            pageItemId = getArguments().getString("PageItem.pageId");
            isRootPage = getArguments().getBoolean("PageItem.isRootPage");
        }

        // setup Options Menu
        PageItem pageItem = getPageItem();
        // The options menu is switched on only for MenuCallbacks items, so other pages add no
        // entries through this class.
        if (pageItem instanceof MenuCallbacks) {
            actionBarOptionProvider = (MenuCallbacks) pageItem;
            setHasOptionsMenu(true);
        }

        if (pageItem != null) {
            // The lambda captures the item found now, even if the page manager changes before it
            // runs.
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageStart());
        }
        // Set last, so isCreated() still reads false while onCreate is running.
        isCreated = true;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (actionBarOptionProvider != null) {
            actionBarOptionProvider.onCreateMenu(menu, inflater);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @CallSuper
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base Fragment returns null here unless a layout id was passed to its constructor, so
        // subclasses normally supply the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        PageItem pageItem = getPageItem();
        if (pageItem != null && !isSuiciding()) {
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageCreate());
        }

        // Applies the page's orientation every time a view is created.
        activity.setRequestedOrientation(getScreenOrientation());

        return view;
    }

    @Override
    public void onDestroy() {
        removeContextProviderReferences();
        super.onDestroy();

        // Keeping the item when state was saved preserves it for a recreated fragment. The
        // isMyPageItem check stops this fragment from removing an item that another fragment now
        // holds.
        if (!isInstanceStateSaved && isMyPageItem(getPageItem())) {
            pageManager.removePageItem(pageItemId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (actionBarOptionProvider != null) {
            // A true result from the provider consumes the click; otherwise normal fragment
            // handling runs.
            if (actionBarOptionProvider.onMenuItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        removeContextProviderReferences();
        super.onPause();

        // Pages inside a ViewPager skip hiding the keyboard on pause.
        if (!isViewPagerPage) {
            hideKeyboard();
        }

        PageItem pageItem = getPageItem();
        if (pageItem != null) {
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageDeactivate());
        }

        // After the first pause, isCreated() reports false until onCreate runs again.
        isCreated = false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (actionBarOptionProvider != null && !isSuiciding()) {
            actionBarOptionProvider.onPrepareMenu(menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared because the fragment is live again, so a later destroy without another save
        // removes the page item.
        isInstanceStateSaved = false;

        PageItem pageItem = getPageItem();
        // An item that can no longer display closes the page. With an empty back stack the whole
        // activity finishes; otherwise commitSuicide navigates back. The return skips the title,
        // the host link and activation.
        if (pageItem != null && !pageItem.canDisplay()) {
            if(AppGlobals.getCache().getBackStack().getBackStackDepth() == 0) {
                activity.finish();
            } else {
                commitSuicide();
            }
            return;
        }

        // A highlighted item keeps the title already in the action bar.
        if (pageItem == null || !pageItem.isHighlighted()) {
            setToolbarTitle();
        }

        // link the context provider to this fragment
        ScreenHost contextProvider = this.contextProvider;
        // Undone by removeContextProviderReferences in onPause and onDestroy.
        contextProvider.setFragment(this);

        if (pageItem != null) {
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageActivate());
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super has written the state. onDestroy reads it, and onResume clears it.
        isInstanceStateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        PageItem pageItem = getPageItem();
        if (pageItem != null) {
            // onStart posts onPageResume, while onResume posts onPageActivate.
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageResume());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PageItem pageItem = getPageItem();
        if (pageItem != null) {
            // onStop posts onPageShown, the counterpart of the onPageResume posted from onStart.
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageShown());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PageItem pageItem = getPageItem();
        if (pageItem != null && !isSuiciding()) {
            // onViewCreated posts onPageHidden, skipped once the page is leaving via
            // commitSuicide.
            new Handler(Looper.getMainLooper()).post(() -> pageItem.onPageHidden());
        }

        // Tells the activity that this fragment's view now exists.
        activity.onFragmentChanged(this);
    }

    /**
     * Always true here; subclasses may override it.
     */
    public boolean popOnBackPressed() {
        return true;
    }

    /**
     * Unlike setToolbarTitle, this applies the given title directly and does nothing only when
     * there is no support action bar.
     */
    public void updateToolbarTitle(String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(title);
    }

}
