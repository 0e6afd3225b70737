/*
 * Runs a list screen whose behavior comes from a page item. In onCreate the item is kept as a
 * menu, refresh or list callback for each of those interfaces it implements, and at lifecycle
 * points its page hooks are posted to the main looper, so they run after the current callback
 * returns. Selection mode is driven by EventBus events, received between onStart and onStop and
 * matched to this fragment by tag; they start and finish a support ActionMode titled with the
 * selected count. If the page item refuses display or content setup throws, the fragment navigates
 * back and stops building its view.
 */
package app.listutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;

import actions.PageItem;

import app.model.values.CountedKey;
import app.model.values.CountedLabel;
import app.model.values.LabelValue;
import app.model.values.ListSelectionModeLeftEvent;
import app.res.AppGlobals;
import de.elmenex.di.R;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.fragments.MenuCallbacks;
import de.elmenex.messeapp.core.listengine.recycler.ListDelegate;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListFragment;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;

import events.ScheduledStatusChangedEvent;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(resName = "fragment_recyclerview")
public class PageListFragment<T> extends RecyclerListFragment<T> {
    private RefreshCallback pageRefresher;
    /**
     * Set when an empty-list event names this fragment; it keeps the select entry out of the menu
     * until a query submit clears it.
     */
    private boolean listEmpty;
    private MenuCallbacks actionCallback;

    private ActionMode actionMode;

    @FragmentArg
    protected boolean noOptionsMenu;
    /**
     * Set once the fragment has asked the activity to go back; onCreateView and setRefreshColors
     * then skip their work. Nothing resets it.
     */
    private boolean suiciding;
    private MenuItem selectMenuItem;
    /**
     * True from the end of onCreate until onPause.
     */
    private boolean created;

    private boolean isPageItemList(PageItem pageItem) {
        return pageItem instanceof ListPageItem;
    }

    /**
     * Navigation goes through whichever activity the tracker holds at the moment; with none, only
     * the flag is set and the screen stays.
     */
    private void commitSuicide() {
                           suiciding = true;
                           BaseActivity baseActivity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (baseActivity != null) {
            baseActivity.navigateBackOrFinish(true);
        }
    }

    private boolean isSuiciding() {
               return suiciding;
    }

    /**
     * Ends the ActionMode if one is open, then leaves selection mode only if the delegate is still
     * in it.
     */
    public void finishSelection() {
                           ListDelegate<T> delegate = getListDelegate();
        if (actionMode != null) {
                           actionMode.finish();
                                   actionMode = null;
        }
        if (!delegate.isSelectionMode()) {
                       return;
        }
                       delegate.leaveSelectionMode();
    }

    /**
     * selectAll runs before the mode check, so selection mode is entered with every item already
     * selected; the count returned reflects that.
     */
    public int toggleSelectAll() {
                           getListDelegate().selectAll();
        if (!getListDelegate().isSelectionMode()) {
            // initialize select mode
                                   getListDelegate().enterSelectionMode();
        }
               return getListDelegate().getSelectedCount();
    }

    /**
     * Fills the selected_count string with the delegate's count; with no ActionMode open nothing
     * changes.
     */
    public void updateTitle() {
        if (actionMode != null) {
                           String title = String.format(AppUtils.getResourceString(R.string.selected_count), getListDelegate().getSelectedCount());
                       actionMode.setTitle(title);
        }
    }

    @Override
    public void popActivity() {
                           BaseActivity baseActivity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (baseActivity != null) {
            baseActivity.closeDrawer();
        }
    }

    protected boolean isCreated() {
               return created;
    }


    /*
     * CALLBACK METHODS:
     */

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The page item's menu callback gets the first chance; the built-in select and deselect
        // actions are handled only if it declines.
        if (null != actionCallback && actionCallback.onActionItemClicked(mode, item)) {
            return true;
        }

                           ListDelegate<T> delegate = getListDelegate();
        int itemId = item.getItemId();
        if (itemId == R.id.action_select_all) {
                Log.i("ListFragment", "Select All");
                                   delegate.selectAll();
                updateTitle();
                return true;
        }
        if (itemId == R.id.action_deselect_all) {
                Log.i("ListFragment", "Deselect All");
                // Deselect all closes the ActionMode, and onDestroyActionMode then calls
                // finishSelection to leave selection mode.
                actionMode.finish();
                return true;
        }
                return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page item may implement any mix of these interfaces, and each match is kept so later
        // menu, refresh and list events reach it.
        ListPageItem<?> pageItem = getPageItem();
        if (pageItem instanceof MenuCallbacks) {
                                                                           actionCallback = (MenuCallbacks) pageItem;
        }
        if (pageItem instanceof RefreshCallback) {
                                                                           pageRefresher = (RefreshCallback) pageItem;
        }
        if (pageItem instanceof ListCallbacks) {
                                                                           listCallbacks = (ListCallbacks) pageItem;
        }
        if (isPageItemList(pageItem)) {
                                                                                       // Posting defers onPageStart to a later main-loop
                                                                                       // turn, after the current lifecycle step has
                                                                                       // finished.
                                                                                       Handler handler = new Handler(Looper.getMainLooper());
            handler.post(pageItem::onPageStart);
        }
                       created = true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
                       MenuInflater inflater = getActivity().getMenuInflater();
        // The callback is asked first so it can add its own action items. The default list menu is
        // added only when options menus are allowed, and the mode is created if either one
        // contributed.
        boolean hasCallback = actionCallback != null && actionCallback.onCreateActionMode(mode, menu, inflater);
        setHasOptionsMenu(!noOptionsMenu || hasCallback);
        if (!noOptionsMenu) {
                                                                                                   inflater.inflate(R.menu.default_list_menu, menu);}
        return !noOptionsMenu || hasCallback;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The select entry appears only for selectable lists not reported empty;
        // onOptionsItemSelected recognizes it by identity through selectMenuItem.
        if (listSelectable && !listEmpty) {
                           selectMenuItem = menu.add(R.string.select);
        }
        if (actionCallback != null) {
                           actionCallback.onCreateMenu(menu, inflater);
        }
        if (searchView != null) {
            inflater.inflate(R.menu.action_menu_now_main, menu);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After commitSuicide no view is built here, and GeneratedPageListFragment falls back to
        // inflating its own layout.
        if (isSuiciding()) {
                       return null;
        }

                           View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Embedded lists and lists with noOptionsMenu never take part in the options menu;
        // otherwise a menu is needed if the list is selectable, a callback exists, or the flag was
        // already on.
        setHasOptionsMenu(!embeddedMode && !noOptionsMenu && (listSelectable || actionCallback != null || hasOptionsMenu()));
        if (searchView != null) {
                           searchView.reset();
        }

        PageItem pageItem = getPageItem();
        if (isPageItemList(pageItem)) {
                                                                                       new Handler(Looper.getMainLooper()).post(pageItem::onPageCreate);
        }

        Activity activity = getActivity();
        if (activity != null) {
                           // Each list screen locks its activity to portrait when its view is
                           // created.
                           activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

               return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // instanceStateSaved is true only between onSaveInstanceState and the next onResume, so
        // the page item leaves the store only when the fragment is destroyed without a saved
        // state.
        if (!instanceStateSaved) {
                                                                           AppGlobals.getCache().getPageItemStore().removePageItem(pageItemId);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        if (actionCallback != null) {
                           actionCallback.onDestroyActionMode(mode);
        }
                       // Runs after the callback has been told, so list selection mode ends
                       // whenever the ActionMode closes.
                       finishSelection();
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (actionCallback != null) {
                           actionCallback.onMenuClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListEmptyEvent(LabelValue event) {
                           // Only the fragment whose tag equals the event label marks itself empty
                           // and rebuilds the activity menu, which drops the select entry.
                           String tag = getTag();
        if (event.label.equals(tag)) {
            listEmpty = true;
                           getActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSelectionChangedEvent(CountedKey event) {
 // Only allow single fragment to react
                           String tag = getTag();
        if (!noOptionsMenu && event.key.equals(tag)) {
                           updateTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSelectionModeEnteredEvent(CountedLabel event) {
 // Only allow single fragment to react
                           String tag = getTag();
        if (!noOptionsMenu && event.label.equals(tag)) {
                           // A 50 ms vibration marks the start of selection mode. The ActionMode
                           // is started on the tracked activity with this fragment as its callback
                           // and kept so updateTitle and finishSelection can reach it.
                           Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);

                                   actionMode = AppGlobals.getCache().getActivityTracker().getActivity().startSupportActionMode(PageListFragment.this);
                                   updateTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSelectionModeLeftEvent(ListSelectionModeLeftEvent event) {
        // Selection mode ended elsewhere closes this fragment's ActionMode only when it has one
        // open.
        if (!noOptionsMenu && actionMode != null) {
                           finishSelection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The select entry does not return here, so after toggling, the item still goes through
        // the search check and on to the callback or the parent.
        if (item == selectMenuItem) {
                           toggleSelectAll();
                           updateTitle();
        }
        // The search entry opens the activity's search bar, whose queries filter this list.
        if (searchView != null && item.getItemId() == R.id.now_main_action_search) {
            searchView.open(true);
            return true;
        }
               // Unhandled items go to the page item's callback first, then to the parent.
               return (actionCallback != null && actionCallback.onMenuItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        if (actionCallback != null) {
                           actionCallback.onMenuUpdated(menu);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageItem pageItem = getPageItem();
        // onPageDeactivate is posted and created is cleared on every pause.
        if (isPageItemList(pageItem)) {
                                                                                       new Handler(Looper.getMainLooper()).post(pageItem::onPageDeactivate);
        }
                       created = false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);
        // With options menus disabled, the action menu is left as it is, and false tells the
        // framework that nothing changed.
        if (noOptionsMenu) {
               return false;
        }

                           ListDelegate<T> delegate = getListDelegate();
        for (int index = 0; index < menu.size(); index++) {
                           MenuItem menuItem = menu.getItem(index);

            if (delegate == null) {
                                                   menuItem.setVisible(false);
                               continue;
            }
            int id = menuItem.getItemId();
            // Every item shows only in selection mode; select all is also hidden once everything
            // is selected, deselect all once nothing is, and all items are hidden when there is no
            // delegate.
            boolean visibility = delegate.isSelectionMode();

            if (id == R.id.action_select_all) {
                                               visibility &= !delegate.isAllSelected();
            } else if (id == R.id.action_deselect_all) {
                                               visibility &= !delegate.isNoneSelected();
            }
                                   menuItem.setVisible(visibility);
        }
               // The visibility changes above are made either way, but the return value reports
               // only the callback's answer.
               return actionCallback != null && actionCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (actionCallback != null) {
                           actionCallback.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
                           // A new query may bring results, so the empty flag is cleared and the
                           // menu rebuilt, letting the select entry come back.
                           listEmpty = false;
                           getActivity().invalidateOptionsMenu();
               return super.onQueryTextSubmit(query);
    }

    @Override
    public void onRefresh() {
        if (pageRefresher != null) {
                           // Swipe-to-refresh is handed to the page item when it implements
                           // RefreshCallback; otherwise the gesture does nothing here.
                           pageRefresher.applyTo(swipeRefreshLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
                       // Cleared on every resume, so onDestroy only sees a save made since then.
                       instanceStateSaved = false;
        PageItem pageItem = getPageItem();
        if (isPageItemList(pageItem)) {
                                                   // A page item that refuses display sends the user
                                                   // back and skips onPageActivate.
                                                   if (!pageItem.canDisplay()) {
                Log.w("ListFragment", "access restricted, going back");
                                   commitSuicide();
                               return;
            }
                                                                                       new Handler(Looper.getMainLooper()).post(pageItem::onPageActivate);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
                       instanceStateSaved = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduledStatusChangedEvent(ScheduledStatusChangedEvent event) {
                           adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handlers receive events only while the fragment is started; onStop unregisters.
        EventBus.getDefault().register(this);
                           PageItem pageItem = getPageItem();
        if (pageItem != null) {
                                                                                       // Posted for any non-null page item, not only for
                                                                                       // list page items as the other hooks are.
                                                                                       new Handler(Looper.getMainLooper()).post(pageItem::onPageResume);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
                           PageItem pageItem = getPageItem();
        if (pageItem != null) {
                                                                                       new Handler(Looper.getMainLooper()).post(pageItem::onPageShown);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A search view on a non-embedded list gets its hint and turns the options menu on so the
        // search entry can be shown.
        if (searchView != null && !embeddedMode) {
            searchView.setHint(getString(R.string.now_search_view_hint));
            setHasOptionsMenu(true);
        }
                           PageItem pageItem = getPageItem();
        if (isPageItemList(pageItem)) {
                           new Handler(Looper.getMainLooper()).post(pageItem::onPageHidden);
        }
    }


    /*
     * INTERNAL METHODS:
     */

    @Override
    protected void setRefreshColors() {
        // Skipped after commitSuicide; the swipe layout is checked because the view may lack it.
        if (isSuiciding()) {
                       return;
        }
                       super.setRefreshColors();
        if (swipeRefreshLayout != null) {
                           swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipe_refresh_color));
        }
    }

    @Override
    protected void initContent() {
        // Any Throwable from content setup, errors included, is logged and turns into navigating
        // back.
        try {
                       super.initContent();
        } catch (Throwable e) {
                       Log.e("ListFragment", "fragment init failed", e);
                           commitSuicide();
        }
    }
}
