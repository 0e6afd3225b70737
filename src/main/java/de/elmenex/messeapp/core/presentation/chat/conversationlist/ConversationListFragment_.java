/*
 * Concrete conversation-list fragment that copies bundle arguments into inherited fields and binds
 * the list, empty area and refresh layout once its view exists. When the superclass supplies no
 * view, it inflates a swipe-refresh list layout. onCreate registers the fragment on its own view
 * notifier and reads the arguments; onViewCreated later fires that notifier, which runs
 * onViewChanged. UI-changing overrides hand their work to the main thread, and the nested builder
 * creates instances that carry their arguments.
 */
package de.elmenex.messeapp.core.presentation.chat.conversationlist;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.layout.RangeListener;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ConversationListFragment_ extends ConversationListBaseFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// A null from super means no custom view, so the default layout is inflated. It is not
		// attached because the fragment manager adds the returned view to the container itself.
		if (rootView == null) {
			rootView = inflater.inflate(ResourceIdsPrimary.entity_list_swipe_refresh_layout, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged, which binds listContainer, emptyLayout and swipeRefreshLayout
		// and then sets up the list.
		viewChangedNotifier.notifyViewChanged(this);
	}

	public static ConversationListFragmentBuilder builder() {
		return new ConversationListFragmentBuilder();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping view references after the view is destroyed keeps the fragment from holding the
		// old hierarchy. They are rebound on the next onViewCreated.
		rootView = null;
		listContainer = null;
		emptyLayout = null;
		swipeRefreshLayout = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listContainer = hasViews.internalFindViewById(ResourceIds2.entity_list);
		emptyLayout = hasViews.internalFindViewById(ResourceIds2.search_view_container);
		swipeRefreshLayout = hasViews.internalFindViewById(ResourceIds2.entity_list_swipe_refresh_layout);
		setRefreshColors();
		setUpList();
	}

	@Override
	public <T extends View> T internalFindViewById(int resourceId) {
		// Returns null before onCreateView and after onDestroyView, so onViewChanged would bind
		// null fields at those times.
		return rootView == null ? null : rootView.findViewById(resourceId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Making this fragment's notifier current lets initialize register against it. The
		// previous notifier is restored once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	private void initialize(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are read before initContent and super.onCreate run, so both see the
		// argument-backed fields.
		readArguments();
		initContent();
	}

	@Override
	protected void setRefreshing(final boolean refreshing) {
		// Always posted through UiThreadExecutor with zero delay, so any thread may call it and
		// the change lands on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConversationListFragment_.super.setRefreshing(refreshing);
			}
		}, 0L);
	}

	@Override
	protected void setEmptyLayout(final int layoutId) {
		// Posted the same way as setRefreshing, so the empty layout is only swapped on the main
		// thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConversationListFragment_.super.setEmptyLayout(layoutId);
			}
		}, 0L);
	}

	@Override
	protected void loadContent() {
		// On the main thread the load runs immediately. From another thread it is posted and
		// completes after this call returns.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			ConversationListFragment_.super.loadContent();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ConversationListFragment_.super.loadContent();
				}
			}, 0L);
		}
	}

	private void readArguments() {
		Bundle args = getArguments();
		// Only keys that are present overwrite fields, so missing arguments leave the fields'
		// existing values. With no bundle at all, no field changes.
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
				// The stored value must be a MaterialSearchView.ViewMode or the cast throws
				// ClassCastException. A stored null stays null.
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
				// Same rule here: the bundle must hold a RangeListener stored as a Serializable.
				onScrollListener = (RangeListener) args.getSerializable("onScrollListener");
			}
			if (args.containsKey("noOptionsMenu")) {
				noOptionsMenu = args.getBoolean("noOptionsMenu");
			}
		}
	}

	/**
	 * build() returns a ConversationListFragment_ carrying this builder's arguments, typed as
	 * ConversationListFragment.
	 */
	public static class ConversationListFragmentBuilder extends FragmentBuilder<ConversationListFragmentBuilder, ConversationListFragment> {

		@Override
		public ConversationListFragment build() {
			// Arguments are set before the fragment is returned, so readArguments finds them
			// during onCreate.
			ConversationListFragment_ fragment = new ConversationListFragment_();
			fragment.setArguments(args);
			return fragment;
		}

	}
}
