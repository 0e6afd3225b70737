/*
 * Shared lifecycle for the app's screens, tying a page item, the navigation drawer, the toolbar
 * and two Realm instances to the activity. onCreate opens both Realms, prepares a DrawerBuilder
 * unless the screen is root, reads the page id from the intent and may open a target page.
 * onViewsReady then attaches the toolbar and builds the drawer. onResume insists that onViewsReady
 * ran, registers with EventBus and refreshes title and drawer, and onPause undoes the
 * registration. The activityTracker is pointed at this activity on create, start, resume and
 * results, and released on pause and destroy only if it still points here.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.pages.PageItemActivity;
import app.res.AppGlobals;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.LocaleManager;
import app.res.OnboardingConfig;
import app.res.ResourceIds;
import app.res.ViewIds;
import drawer.DrawerItem;
import drawer.DrawerItemsProvider;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import events.ActivityResultEvent;
import events.StartupErrorEvent;
import events.PageBubbledEvent;
import actions.AppComponent;
import actions.PageItem;
import io.reactivex.Observable;
import request.RequestCode;
import app.config.ScreenHost;
import app.share.ShareManager;
import events.TopicSwitchedEvent;
import text.StringUtils;

import de.elmenex.messeapp.core.fragments.BasePageFragment;
import de.elmenex.messeapp.core.fragments.FragmentNavigator;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.DevMenuClickListener;

import io.realm.Realm;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity
public abstract class BaseActivity extends GeneratedComponentActivity {

	/**
	 * Sees every MotionEvent the activity dispatches, before the view hierarchy does; a listener
	 * cannot consume the event.
	 */
	@FunctionalInterface
	public interface TouchEventListener {
		void dispatchTouchEvent(@NonNull final MotionEvent event);
	}

	/**
	 * Opened from the providers in onCreate, replaced on each topic switch and closed in
	 * onDestroy; null before onCreate.
	 */
	protected Realm realm;
	protected Realm secondaryRealm;
	@Inject protected Provider<Realm> realmProvider;
	@Inject @Named("user-content") protected Provider<Realm> secondaryRealmProvider;
	protected Toolbar toolbar;
	protected Drawer drawer;
	@Inject protected AppComponent pageManager;
	@Inject protected DrawerItemsProvider menuItems;
	@Inject protected ShareManager resultHandler;
	/**
	 * Set in onCreate only for non-root screens and consumed by setupToolbar, so root screens
	 * never get a drawer.
	 */
	private DrawerBuilder drawerBuilder;
	@Inject protected OnboardingConfig settings;
	/**
	 * Set by onViewsReady; onResume throws while it is still false.
	 */
	private boolean afterViewsCalled;
	/**
	 * Created on the first addTouchListener call, so dispatchTouchEvent and removeTouchListener
	 * must tolerate null.
	 */
	private List<TouchEventListener> touchListeners;
	private boolean active;
	/**
	 * Key of this screen's page, read from the PageItem.pageId extra; used by getCurrentPage and
	 * released in onDestroy or when onNewIntent brings a different id.
	 */
	private String pageId;
	@Inject
	public ScreenHost activityTracker;
	@Inject
	public FragmentNavigator navigationGuard;

	/**
	 * True between onSaveInstanceState and the next onResume; onDestroy keeps the page registered
	 * while it is true.
	 */
	private boolean instanceStateSaved;

	/**
	 * Both launchers are registered during construction because AndroidX requires registration
	 * before the activity reaches STARTED. Results of this one point the tracker back at this
	 * activity.
	 */
	public final ActivityResultLauncher<Intent> startActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onStartActivityResult);

	/**
	 * Results of this launcher are passed on to the ShareManager.
	 */
	public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

	/**
	 * Overrides must call super so the tracker's context is restored to this activity after the
	 * launched one returns.
	 */
	@CallSuper
	protected void onStartActivityResult(ActivityResult result) {
		this.activityTracker.setContext(this);
	}

	/**
	 * Runs after AndroidAnnotations has bound the content views, so findToolbar can find the
	 * toolbar here but not in onCreate.
	 */
	@AfterViews
	@CallSuper
	protected void onViewsReady() {
		this.setupToolbar();
		this.afterViewsCalled = true;
	}

	/**
	 * Without a toolbar nothing else is set up, so such screens get neither a drawer nor a
	 * navigation icon. Root screens get the up arrow and, if configured, the placeholder icon.
	 * Other screens get a drawer built from the current menu items, whose clicks go to the same
	 * DrawerItemsProvider.
	 */
	private void setupToolbar() {
		this.toolbar = this.findToolbar();
		if (this.toolbar == null) {
			return;
		}

		this.setSupportActionBar(this.toolbar);
		final ActionBar supportActionBar = this.getSupportActionBar(); if (this.isRootScreen()) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			// An icon resource of 0 means none is configured, so the default navigation icon
			// stays.
			if (this.settings.getPlaceholderIconRes() != 0) {
				this.toolbar.setNavigationIcon(this.settings.getPlaceholderIconRes()); }
		} else {
			final IDrawerItem[] drawerItems = this.menuItems.get().toArray(new IDrawerItem[0]);

			this.drawer = this.drawerBuilder
				.withToolbar(this.toolbar)
				.addDrawerItems(drawerItems)
				.withOnDrawerItemClickListener(this.menuItems)
				.build();
			this.drawer.getDrawerLayout().setStatusBarBackground(ColorIds.primary);
			// Selects the first position without firing the click listener, so building the drawer
			// triggers no navigation.
			this.drawer.setSelectionAtPosition(0, false);
			if (this.settings.getHeaderIconRes() != 0) {
				this.toolbar.setNavigationIcon(this.settings.getHeaderIconRes());
			}
		}
	}

	public Realm getRealm() { return this.realm; }

	public Realm getSecondaryRealm() { return this.secondaryRealm; }

	/** Null until onViewsReady has looked the toolbar up, and on screens without one. */
	public Toolbar getToolbar() { return this.toolbar; }

	public Toolbar findToolbar() {
		return this.findViewById(ViewIds.toolbar);
	}

	/**
	 * Subclasses return non-null to replace the default title resource; updateTitle calls it twice
	 * per update.
	 */
	@Nullable
	protected String getCustomTitle() { return null; }
	protected int getDefaultTitleResId() { return ResourceIds.defaultTitle; }
	/**
	 * Called from onResume; a custom title wins over getDefaultTitleResId, and without a toolbar
	 * nothing happens.
	 */
	private void updateTitle() {
		if (this.toolbar == null) {
			return;
		}

		if (this.getCustomTitle() != null) {
			this.toolbar.setTitle(this.getCustomTitle());
			return;
		}

		this.toolbar.setTitle(this.getDefaultTitleResId());
	}

	/**
	 * Subclasses return the id of the view that hosts their content; the base returns 0.
	 */
	public int getContentViewId() {
		return 0;
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		this.instanceStateSaved = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate inflates anything, so vector drawables referenced from
		// resources load through the compat path.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		this.prepareBeforeCreate();
		super.onCreate(savedInstanceState);

		this.activityTracker.setContext(this);

		// Both Realms are fetched here and closed in onDestroy.
		this.realm = this.realmProvider.get();
		this.secondaryRealm = this.secondaryRealmProvider.get();
		if (!this.isRootScreen()) {
			// Header and builder are made here with the saved state, so setupToolbar can finish
			// the drawer once views exist.
			final AccountHeader drawerConfig = this.buildDrawerConfig(savedInstanceState);
			this.drawerBuilder = new DrawerBuilder()
				.withActivity(this)
				.withAccountHeader(drawerConfig)
				.withSavedInstance(savedInstanceState);
		}

		this.pageId = this.getIntent().getStringExtra("PageItem.pageId");
		final PageItem page = this.getCurrentPage();
		if (this.isTopicPage(page)) {
			// Posting to the main looper defers onPageStart until the current lifecycle callback
			// has returned.
			new Handler(Looper.getMainLooper()).post(page::onPageStart);
		}

		this.active = true;

		final String targetPageId = this.getIntent().getStringExtra("PageItem.targetPageId");
		if (!StringUtils.isEmpty(targetPageId)) {
			// The extra is removed so a recreated activity reusing this intent does not open the
			// target page again.
			this.getIntent().removeExtra("PageItem.targetPageId");
			final PageItem pageItem = this.pageManager.findPage(targetPageId);
			// A missing page finishes the activity; a page that cannot display finishes it only
			// when restoring. Otherwise a fresh create shows the page as root, while a restore of
			// a displayable page does nothing here.
			if (pageItem == null || (!pageItem.canDisplay() && savedInstanceState != null)) {
				this.finish();
			} else if (savedInstanceState == null) {
				pageItem.displayAsRootOn(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Launchers are unregistered and the tracker released before super.onDestroy; the Realms
		// are closed last.
		this.startActivityLauncher.unregister();
		this.activityResultLauncher.unregister();

		this.clearTrackers();

		super.onDestroy();

		// Skipped when state was saved, so a recreated activity can still find its page.
		if (!this.instanceStateSaved) {
			this.pageManager.releasePage(this.pageId);
		}

		this.closeQuietly(this.realm);
		this.closeQuietly(this.secondaryRealm);
	}

	/**
	 * Sticky, so a startup failure posted before this activity registered in onResume still
	 * finishes it.
	 */
	@Subscribe(sticky = true)
	public void onInitFailedEvent(final StartupErrorEvent event) {
		this.finish();
	}

	/**
	 * Opens the target page as root when PageItem.displayAsRoot is set, otherwise as non-root. If
	 * the page is missing, the activity finishes and returns before setIntent, so getIntent keeps
	 * the old intent.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		this.activityTracker.setContext(this);

		final String targetPageId = intent.getStringExtra("PageItem.targetPageId");
		final boolean displayAsRoot = intent.getBooleanExtra("PageItem.displayAsRoot", false);
		if (!StringUtils.isEmpty(targetPageId)) {
			intent.removeExtra("PageItem.targetPageId");
			intent.removeExtra("PageItem.displayAsRoot");
			PageItem pageItem = this.pageManager.findPage(targetPageId);
			if (pageItem == null) {
				this.finish();
				return;
			} else if (displayAsRoot) {
				pageItem.displayAsRootOn(null);
			} else {
				pageItem.displayNonRootOn(null);
			}
		}

		final String addPageId = intent.getStringExtra("PageItem.pageId");
		// The new page id is adopted only when one is already held and it differs, and the old
		// page is released first. With pageId null, the new id is not taken up.
		if (this.pageId != null && !this.pageId.equals(addPageId)) {
			this.pageManager.releasePage(this.pageId);
			this.pageId = addPageId;
		}

		super.onNewIntent(intent);
		this.setIntent(intent);
	}

	/**
	 * Home acts like back: the current fragment may pop its own stack, otherwise the activity
	 * finishes with its transition. Other items return false without calling super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				final BasePageFragment currentFragment = this.activityTracker.getFragment();
				if (currentFragment == null || currentFragment.popOnBackPressed()) {
					this.supportFinishAfterTransition();
				}
				return true;
		}

		return false;
	}

	@SuppressWarnings("squid:S2095") @Deprecated
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.activityTracker.setContext(this);
		// Only the listed request codes are forwarded to EventBus subscribers as an
		// ActivityResultEvent. Results for any other code end here after super has handled them.
		final RequestCode requestUID = RequestCode.getEnumForRequestCode(requestCode);

		if (requestUID == RequestCode.MATCH_PROFILE || requestUID == RequestCode.MATCH_CONNECTION
			|| requestUID == RequestCode.ROUTING_GATE_PICKER_ACTIVIY || requestUID == RequestCode.MATCH_PROFILE_PICTURE
			|| requestUID == RequestCode.MATCH_PROFILE_INTERESTS
			|| requestUID == RequestCode.UNDEFINED) {

			final ActivityResultEvent event = new ActivityResultEvent(requestUID, resultCode, data);
			EventBus.getDefault().post(event);
		}
	}

	private void handleActivityResult(final ActivityResult result) {
		this.resultHandler.handle(result);
	}

	/**
	 * Resets each tracker entry only if it still refers to this activity, so an activity that has
	 * already taken over the tracker is not overwritten. The context falls back to the application
	 * instance rather than null.
	 */
	private void clearTrackers() {
		final Context trackedContext = this.activityTracker.getContext();
		final Toolbar trackedToolbar = this.activityTracker.getToolbar();
		if (trackedContext == this) {
			this.activityTracker.setContext(AppGlobals.appInstance);
		}
		if (trackedToolbar == this.toolbar) {
			this.activityTracker.setToolbar(null);
		}
	}

	@Override
	protected void onPause() {
		this.clearTrackers();

		super.onPause();

		// Matches the register in onResume, so this activity's subscribers receive events only
		// while resumed.
		EventBus.getDefault().unregister(this);

		final PageItem page = this.getCurrentPage();
		if (this.isTopicPage(page)) {
			new Handler(Looper.getMainLooper()).post(page::onPageDeactivate);
		}
		this.active = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Another BaseActivity may have taken the tracker while this one was stopped, so it is
		// claimed again before the page is told to resume.
		this.activityTracker.setContext(this);

		final PageItem page = this.getCurrentPage();
		if (this.isTopicPage(page)) {
			new Handler(Looper.getMainLooper()).post(page::onPageResume);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		final PageItem page = this.getCurrentPage();
		if (this.isTopicPage(page)) {
			new Handler(Looper.getMainLooper()).post(page::onPageShown);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.activityTracker.setContext(this);

		// Cleared here so that a destroy after this resume releases the page again.
		this.instanceStateSaved = false;

		// The check runs on every resume and throws for any subclass whose views were not bound
		// through onViewsReady.
		if (!this.afterViewsCalled) {
			throw new IllegalStateException("afterViews() in " + BaseActivity.class.getCanonicalName() +
				" never called");
		}

		// EventBus rejects a second registration of the same subscriber, so this relies on onPause
		// having unregistered.
		EventBus.getDefault().register(this);

		final int statusBarTop = AppUtils.getStatusBarVisibleTop();
		// Only a positive status-bar top is stored; a reading of 0 or less keeps the previously
		// stored value.
		if (statusBarTop > 0) {
			AppUtils.setState(statusBarTop);
		}

		final PageItem page = this.getCurrentPage();
		// A topic page that can no longer be displayed closes the screen before title, tracker or
		// drawer are touched.
		if (this.isTopicPage(page) && !page.canDisplay()) {
			this.finish();
			return;
		}

		this.updateTitle();
		// Hands the toolbar to the tracker; clearTrackers takes it back on pause if it is still
		// this one.
		this.activityTracker.setToolbar(this.toolbar);

		this.syncDrawerSelection();

		if (this.isTopicPage(page)) {
			new Handler(Looper.getMainLooper()).post(page::onPageActivate);
		}
	}

	private void prepareBeforeCreate() { }

	/**
	 * Subclasses return false to veto finish; finish then does nothing, including for the calls in
	 * onCreate, onNewIntent and onResume.
	 */
	protected boolean canFinish() {
		return true;
	}

	/**
	 * Runs just before super.finish, and only when canFinish allowed it.
	 */
	protected void onBeforeFinish() { }

	@Override
	public final void finish() {
		if (this.canFinish()) {
			this.onBeforeFinish();
			super.finish();
		}
	}

	/**
	 * Pops one fragment off the navigator's back stack if there is any. With an empty stack it
	 * finishes only when finishAtRoot is true, otherwise it does nothing.
	 */
	public final void navigateBackOrFinish(final boolean finishAtRoot) {
		if (!this.navigationGuard.isBackStackEmpty()) {
			this.navigationGuard.popBackStack(false);
		} else if (finishAtRoot) {
			this.finish();
		}
	}

	/**
	 * The current fragment decides first: default back handling runs only when there is none or
	 * popOnBackPressed returns true.
	 */
	@Override
	@CallSuper
	public void onBackPressed() {
		final BasePageFragment currentFragment = this.activityTracker.getFragment();
		if (currentFragment == null || currentFragment.popOnBackPressed()) {
			super.onBackPressed();
		}
	}

	public void onFragmentChanged(final BasePageFragment fragment) { }

	public void closeDrawer() {
		if (this.drawer == null) { return; }
		this.drawer.closeDrawer();
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice per event.
	 */
	public void addTouchListener(final TouchEventListener listener) {
		if (this.touchListeners == null) {
			this.touchListeners = new ArrayList<>();
		}

		this.touchListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent e) {
		// Listeners observe every event but cannot stop it; the return value comes from super
		// alone.
		if (this.touchListeners != null) {
			for (final TouchEventListener listener: this.touchListeners) {
				listener.dispatchTouchEvent(e);
			}
		}

		return super.dispatchTouchEvent(e);
	}

	/**
	 * The cast is unchecked, so asking for the wrong page type fails with ClassCastException at
	 * the caller, not here.
	 */
	@Nullable
	public <T extends PageItem> T getCurrentPage() {
		return (T) this.pageManager.findPage(this.pageId);
	}

	/**
	 * Overrides must call super so both Realms are closed and replaced by fresh ones from the
	 * providers after a topic switch.
	 */
	@Subscribe
	@CallSuper
	public void onTopicSwitchedEvent(final TopicSwitchedEvent event) {
		this.closeQuietly(this.realm);
		this.closeQuietly(this.secondaryRealm);

		this.realm = this.realmProvider.get();
		this.secondaryRealm = this.secondaryRealmProvider.get();
	}

	/**
	 * Accepts null, and swallows IOException so closing one Realm cannot stop the other from
	 * closing.
	 */
	private void closeQuietly(@Nullable final Closeable closeable) {
		if (closeable == null) { return; }
		try { closeable.close(); } catch (final IOException ignored) { }
	}

	/**
	 * Ties a focus-clearing touch listener to lifecycleOwner: it is added on ON_CREATE and removed
	 * on ON_DESTROY. The lifecycle replays ON_CREATE to observers added later, so binding an owner
	 * that is already created still adds the listener.
	 */
	public void bindTouchListener(final LifecycleOwner lifecycleOwner, final int layoutId) {
		final TouchEventListener listener = this.createTouchListener(layoutId);
		lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (lo, event) -> this.dispatchLifecycleEvent(listener, lo, event));
	}

	/**
	 * Acts only on ACTION_DOWN while an EditText has focus. A touch outside the field's visible
	 * rectangle clears its focus, hides the keyboard and hands focus to the view layoutId.
	 * Example: with the field at (0,100)-(1080,250), a touch at (500,400) is outside and closes
	 * the keyboard, while a touch at (500,200) leaves it open.
	 */
	private void clearFocusOnOutsideTouch(final int layoutId, final MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) { return; }

		final View v = this.getCurrentFocus();
		if (v instanceof EditText) {
			final Rect outRect = new Rect();
			v.getGlobalVisibleRect(outRect);
			if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
				v.clearFocus();
				final InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				this.findViewById(layoutId).requestFocus();
			}
		}
	}

	@NonNull
	private TouchEventListener createTouchListener(final int layoutId) {
		return e -> this.clearFocusOnOutsideTouch(layoutId, e);
	}

	private void dispatchLifecycleEvent(final TouchEventListener listener, final LifecycleOwner lifecycleOwner, final Lifecycle.Event event) {
		if (event == Lifecycle.Event.ON_CREATE) {
			this.addTouchListener(listener);
		} else if (event == Lifecycle.Event.ON_DESTROY) {
			this.removeTouchListener(listener);
		}
	}

	/**
	 * Removes a <code>TouchListener</code> from the list of notified touch event listeners
	 * @param listener The listener to remove from the list of notified touch event listeners
	 */
	public void removeTouchListener(final TouchEventListener listener) {
		if (this.touchListeners != null) {
			this.touchListeners.remove(listener);
		}
	}

	@Override
	protected void attachBaseContext(final Context base) {
		// The activity's resources and configuration come from the context applyLocale returns,
		// since that is what reaches super.
		final Context newBase = LocaleManager.applyLocale(base);
		super.attachBaseContext(newBase);
	}

	/**
	 * Header drawables are looked up by name at runtime; if either exists, the one with the larger
	 * resource id is used, otherwise a plain primary-color background. Example: drawer_header
	 * found and drawer_header_statusbar not (id 0), so max picks drawer_header. Cover mode selects
	 * the translucent layout and status bar, and the menu setting enables the selection list.
	 */
	private AccountHeader buildDrawerConfig(final Bundle savedState) {
		final Resources res = this.getResources();
		final int headerId = res.getIdentifier("drawer_header", "drawable", this.getPackageName());
		final int headerStatusbarId = res.getIdentifier("drawer_header_statusbar", "drawable", this.getPackageName());

		final Drawable headerBackground = Math.max(headerId, headerStatusbarId) > 0
			? res.getDrawable(Math.max(headerId, headerStatusbarId))
			: new ColorDrawable(this.getResources().getColor(ColorIds.primary));

		final boolean translucent = this.settings.isShowCover();
		final boolean isMenuVisible = this.settings.isShowMenu();

		final int headerLayoutId = translucent ? LayoutIds.drawerHeaderTranslucent : LayoutIds.drawerHeader;
		return new AccountHeaderBuilder()
			.withActivity(this)
			.withTranslucentStatusBar(translucent)
			.withAccountHeader(headerLayoutId)
			.withHeaderBackground(headerBackground)
			.withSavedInstance(savedState)
			.withSelectionListEnabled(isMenuVisible)
			.build();
	}

	/**
	 * Forgets the remembered selection, so the sync below selects position 0.
	 */
	public void refreshDrawer() {
		this.menuItems.clearSelectedTag();
		this.syncDrawerSelection();
	}

	/**
	 * No-op without a drawer or on root screens. Otherwise it reloads all items and selects the
	 * one whose tag equals the stored tag. Positions are one past the list index, and 0 is used
	 * when nothing matches; for example, a tag found at index 2 selects position 3.
	 */
	public void syncDrawerSelection() {
		if (this.drawer == null) { return; }
		if (this.isRootScreen() || this.drawer == null) {
			return;
		}

		final Object selectedTag = this.menuItems.getSelectedTag();
		final List<IDrawerItem> menuModel = this.menuItems.get();

		this.drawer.setItems(menuModel);

		int position = 0;
		if (selectedTag != null) {
			for (int index = 0, len = menuModel.size(); index < len; ++index) {
				final IDrawerItem item = menuModel.get(index);
				if (selectedTag.equals(item.getTag())) {
					position = index + 1;
					break;
				}
			}
		}

		this.drawer.setSelectionAtPosition(position, false);
	}

	/**
	 * Refreshes badges: each DrawerItem whose tag is a String naming a known page gets that page's
	 * bubble text and is redrawn. Items of other types, non-String tags and unknown pages are
	 * skipped.
	 */
	@Subscribe
	public void onRebubblePageItemsEvent(final PageBubbledEvent event) {
		if (this.drawer == null) { return; }

		// blockingGet completes at once on the calling thread, since fromIterable runs without a
		// scheduler.
		final List<IDrawerItem> selectableItems = Observable.fromIterable(this.drawer.getDrawerItems()).filter(item -> isSelectable(item)).toList().blockingGet();
		for (final IDrawerItem listItem : selectableItems) {
			final DrawerItem item = (DrawerItem) listItem;
			final Object identifier = item.getTag();
			if (!(identifier instanceof String)) { continue; }
			final PageItem pageItem = this.pageManager.findPage((String)identifier);
			if (pageItem == null) { continue; }

			item.withBadge(pageItem.getBubbleText());
			this.drawer.updateItem(item);
		}
	}

	private static boolean isSelectable(final IDrawerItem item) throws Exception {
		return item instanceof DrawerItem;
	}

	/**
	 * Only PageItemActivity pages receive lifecycle callbacks; null never matches.
	 */
	private boolean isTopicPage(final PageItem page){
		return page instanceof PageItemActivity;
	}

	/**
	 * True gives a toolbar with an up arrow and no drawer; false makes onCreate and setupToolbar
	 * build the drawer.
	 */
	public abstract boolean isRootScreen();
	public void showVersion() {
		this.showVersionText(null);
	}

	/**
	 * The view is found by the resource name textViewVersion, inside layout, or in the whole
	 * activity when layout is null. If the id or the view is missing nothing happens; otherwise it
	 * shows the full version string and passes clicks to a DevMenuClickListener.
	 */
	public void showVersionText(ViewGroup layout) {
		final TextView versionTextView;
		int textViewVersionId = this.getResources().getIdentifier("textViewVersion",
			"id", this.getPackageName());
		if(textViewVersionId > 0){
			if (layout == null) {
				versionTextView = findViewById(textViewVersionId);
			} else {
				versionTextView = layout.findViewById(textViewVersionId);
			}
			if(versionTextView == null) return;
			versionTextView.setText(AppUtils.getFullVersionString());
			versionTextView.setVisibility(View.VISIBLE);
			versionTextView.setOnClickListener(new DevMenuClickListener(true));
		}
	}
}
