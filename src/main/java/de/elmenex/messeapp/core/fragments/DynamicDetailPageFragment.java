/*
 * Shows a detail page for a custom entity. onCreate loads the page, its entity and the entity's
 * stored record from Realm, using the page id in the fragment arguments. onCreateView then renders
 * the header and one section view per section; each section's items become clickable rows or
 * switch on the favorite, share and calendar actions. Those flags are known only after the views
 * are built, so addItemButtons invalidates the options menu, and onCreateOptionsMenu then shows or
 * hides the matching items. Favorite toggles write the shared favoriteState record in a Realm
 * transaction, and that record's event id also sets the calendar menu title.
 */
package de.elmenex.messeapp.core.fragments;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import actions.PageItem;
import app.res.OnboardingConfig;
import de.elmenex.di.R;
import calendar.CalendarRepository;
import sync.ChangeStamp;
import com.squareup.picasso.Picasso;
import permission.view.PermissionCoordinatorFragment;
import customentity.CustomEntity;
import customentity.CustomEntityManager;
import detail.DetailComponent;
import detail.DetailItem;
import detail.DetailPage;
import detail.DetailSection;
import events.ContentChangedEvent;
import util.CategoryUtils;
import app.config.ScreenHost;
import io.realm.Realm;
import app.permission.PermissionTracker;
import app.data.entity.EntityRecord;
import request.RequestCode;
import app.share.ShareManager;
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem;
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType;
import de.elmenex.messeapp.core.tools.ActionFactory;
import de.elmenex.messeapp.core.tools.ActionType;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.TextHelper;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class DynamicDetailPageFragment extends ComponentManagerFragment implements View.OnClickListener {

	private static final String LOG_TAG = "DynamicDetailPageFrag";

	private View headerView;
	private ImageView headerImage;
	private TextHelper textHelper;
	/**
	 * Links each inflated button row to its item so onClick can find the action and target; filled
	 * in addItemButtons.
	 */
	private Map<View, DetailItem> viewItemMap;
	private CustomEntityManager detailComponent;
	private DetailComponent pageComponent;
	/**
	 * The three flags start false and are set by handleOption while sections are built, then read
	 * when the options menu is rebuilt.
	 */
	private boolean shareEnabled;
	private boolean favoriteEnabled;
	private boolean calendarEnabled;
	private MenuItem calendarMenuItem;

	public PermissionTracker permissionChecker;

	@Inject public OnboardingConfig pageLoader;
	@Inject public PermissionTracker.PermissionTrackerFactory permissionFactory;
	@Inject public ScreenHost activityProvider;
	@Inject public CalendarRepository calendarRepository;
	@Inject public ShareManager shareManager;
	@Inject public ActionFactory navigator;

	private MenuItem favoriteMenuItem, favoriteCheckItem;
	private CustomEntity entity;
	/**
	 * Record for the current entity: its active flag drives the favorite menu and tracking, and
	 * its event id drives the calendar menu title.
	 */
	private EntityRecord favoriteState;
	private DetailPage detailPage;
	private String title;

	@Override
	protected CharSequence getToolbarTitle() {
		return title;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCode.CALENDAR_REQUEST_CODE.requestCode) {
			// Waits one second on the main thread before posting the change event and refreshing
			// the calendar title.
			new Handler(Looper.getMainLooper()).postDelayed(this::notifyFavoriteChanged, 1000);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View view) {
		if (view == headerView) {
			// Tracking runs before the save so it still sees the old state, which decides between
			// a favorite add and a favorite remove event.
			trackFavoriteChange();
			saveFavoriteAsync();
		} else {
			// Only button rows with a non-empty target get this listener, and each is put into
			// viewItemMap first, so any view other than the header resolves to its item here.
			DetailItem item = viewItemMap.get(view);
			ActionType actionType = item.getActionType();
			String target = item.getTarget();

			if (actionType == ActionType.PAGE_LINK && target != null) {
				// target format: pageId|key=value&key=value
				String[] split = target.split("\\|");

				PageItem page = pageManager.getPageById(split[0]);

				// An unknown page id is ignored silently.
				if (page != null) {
					Map<String, String> extraParams = new HashMap<>();

					if (split.length > 1) {
						String[] paramItems = split[1].split("&");
						for (String paramItem : paramItems) {
							String[] paramParts = paramItem.split("=");

							extraParams.put(paramParts[0], paramParts.length > 1 ? paramParts[1] : "");
						}
					}

					page.setExtraParams(extraParams);

					page.displayPage();
				}
			} else if (actionType == ActionType.STAND_LINK && target != null) {
				// Passes the part before the first "__" plus the full target, so "abc__12" becomes
				// ["abc", "abc__12"].
				List<String> arguments = Arrays.asList(target.split("__")[0], target);

				navigator.buildActionWithParams(null, "customEntityDetail", actionType, arguments);
			} else if (actionType != null) {
				navigator.buildAction(null, "customEntityDetail", actionType, target);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		viewItemMap = new HashMap<>();

		// Both components are built on the activity's Realm instances and are closed again in
		// onDestroy.
		pageComponent = DetailComponent.builder()
				.realm(activity.getRealm())
				.build();

		detailComponent = CustomEntityManager.builder()
				.secondaryRealm(activity.getSecondaryRealm())
				.realm(activity.getRealm())
				.build();


		// onCreateView and the menu code use detailPage, entity, textHelper and favoriteState set
		// here, so the fragment needs arguments with a detailPageId.
		if (bundle != null) {
			title = bundle.getString("pi_pageTitle");

			String pageId = bundle.getString("detailPageId");
			// The lookup is restricted to custom-entity pages, which is what makes the
			// CustomEntity cast below valid.
			detailPage = pageComponent.findDetailPage(pageId, DynamicDetailPageFragment::isCustomEntity);
			entity = (CustomEntity) detailPage.getEntity();
			favoriteState = detailComponent.getRecord(entity);
			textHelper = TextHelper.of(entity.getPropertyMap());

			// The title passed in the arguments wins; the entity's formatted title is used only
			// when none was given.
			if (title == null && entity.getTitleItem() != null) {
				title = textHelper.format(entity.getTitleItem().getTitle());
			}

			permissionChecker = permissionFactory.create(null);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		AppUtils.inflateMenuKeepVisible(menu, inflater, R.menu.seo_toolbar_fav_cal_share);

		// The shared toolbar menu resource holds items this screen never uses, so they are hidden.
		menu.findItem(R.id.item_show_content).setVisible(false);
		menu.findItem(R.id.item_hide_sortfilter).setVisible(false);
		menu.findItem(R.id.item_settings).setVisible(false);
		menu.findItem(R.id.item_messe_search).setVisible(false);
		favoriteMenuItem = menu.findItem(R.id.item_showfav);
		favoriteCheckItem = menu.findItem(R.id.item_hidefav);

		// favoriteEnabled is true only if a section had a "favorite" option; otherwise both
		// favorite entries stay hidden.
		if (favoriteEnabled) {
			updateFavoriteMenu();
		} else {
			favoriteMenuItem.setVisible(false);
			favoriteCheckItem.setVisible(false);
		}

		if (!shareEnabled) {
			menu.findItem(R.id.item_shares).setVisible(false);
		}

		calendarMenuItem = menu.findItem(R.id.item_add_entity_to_calendar);
		// The item is first made visible, then hidden again below unless a "calendar" option
		// switched the action on.
		calendarMenuItem.setVisible(true);

		if (calendarEnabled) {
			updateCalendarMenuTitle();
		} else {
			calendarMenuItem.setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(layoutInflater, container, savedInstanceState);

		ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.seo_dynamic_detailpage_fragment, container, false);

		headerView = rootView.findViewById(R.id.seo_header);
		TextView detailPageTitle = headerView.findViewById(R.id.seo_itemtitle);
		TextView detailPageSubtitle = headerView.findViewById(R.id.seo_itemsubtitle);
		headerImage = headerView.findViewById(R.id.detail_headerimage);
		// The header never shows a subtitle on this page.
		detailPageSubtitle.setVisibility(View.GONE);

		detailPageTitle.setText(textHelper.format(detailPage.getTitle()));

		// With no header image URL the image view is removed; otherwise Picasso loads it
		// asynchronously.
		if (AppUtils.isEmpty(detailPage.getHeaderImageUrl())) {
			headerImage.setVisibility(View.GONE);
		} else {
			Picasso.get()
					.load(detailPage.getHeaderImageUrl())
					.into(headerImage);
		}

		addSections(layoutInflater, (ViewGroup) rootView.findViewById(R.id.detail_content));
		// Runs after addSections, because calendarEnabled is set only while the sections are
		// built.
		updateCalendarMenuTitle();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		detailComponent.close();
		pageComponent.close();
	}

	@Override
	public void onDestroyView() {
		// Clears the drawable so the detached image view no longer holds the loaded bitmap.
		headerImage.setImageDrawable(null);
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		// Both the text item and the icon item toggle the favorite in the same way.
		if (itemId == R.id.item_hidefav || itemId == R.id.item_showfav) {
			trackFavoriteChange();
			saveFavoriteAsync();
			return true;
		} else if (itemId == R.id.item_shares) {
			shareDetailPage();
			return true;
		} else if (itemId == R.id.item_add_entity_to_calendar) {
			// Adding to the calendar goes through the permission check first.
			requestCalendarPermission();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	protected void startCalendarIntent() {
		if (entity.getCalendarContext() == null) {
			Log.w(LOG_TAG, "no calendar context");
			return;
		}

		// The new id is saved in preferences under "lastCalendarEventId" before the calendar app
		// opens.
		final long eventId = calendarRepository.createEventId();

		AppUtils.getPreferences()
				.edit()
				.putLong("lastCalendarEventId", eventId)
				.apply();

		final Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		intent.setData(CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, textHelper.format(entity.getCalendarContext().getTitle()));
		// Only a formatted value equal to "true", ignoring case, marks the event as all-day.
		intent.putExtra(CalendarContract.Events.ALL_DAY, "true".equalsIgnoreCase(textHelper.format(entity.getCalendarContext().getAllDay())));

		// Both dates are parsed before either extra is set, so if either parse fails, neither
		// begin nor end is passed and the intent still starts.
		try {
			Date beginTime = AppUtils.getDateFormat().parse(textHelper.format(entity.getCalendarContext().getBeginTime()));
			Date endTime = AppUtils.getDateFormat().parse(textHelper.format(entity.getCalendarContext().getEndTime()));

			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime == null ? null : beginTime.getTime());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime == null ? null : endTime.getTime());
		} catch (ParseException e) {
			Log.e(LOG_TAG, "failed parsing dates", e);
		}

		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, textHelper.format(entity.getCalendarContext().getLocation()));

		// Launched through the host fragment with the calendar request code, so the result comes
		// back through onActivityResult.
		activityProvider.getFragment().startActivityForResult(intent, RequestCode.CALENDAR_REQUEST_CODE.requestCode);
		trackCalendarAdd();
	}

	private void addItemButtons(final DetailSection page, final LayoutInflater layoutInflater, final View contentParent) {
		// Rows, dividers and any section content are added to this holder; if it stays empty, the
		// whole section is hidden.
		final ViewGroup contentHolder = (ViewGroup) contentParent.findViewById(R.id.seo_cardholder);
		boolean isFirst = true;

		for (DetailItem item : page.getItems()) {
			switch (item.getItemType()) {
				case BUTTON:
					final View dynamicContentLayout = layoutInflater.inflate(R.layout.seo_dynamic_content_layout, contentHolder, false);

					String subtitle = textHelper.format(item.getSubtitle());
					String title = textHelper.format(item.getTitle());

					// A button whose formatted title and subtitle are both empty is skipped before
					// isFirst changes, so it does not cause a later divider.
					if (AppUtils.isEmpty(subtitle) && AppUtils.isEmpty(title)) {
						continue;
					}

					// A divider goes before each added row except the first; isFirst also turns
					// false after OPTION and ENTITY items, even though they add no view.
					if (!isFirst) {
						LayoutInflater sInflater = AppUtils.getLayoutInflater(activity);
						View dividerView = sInflater.inflate(R.layout.seo_divider_of_card, contentHolder, false);
						contentHolder.addView(dividerView);
					}

					TextView titleTextView = (TextView) dynamicContentLayout.findViewById(R.id.seo_title);
					TextView subtitleTextView = (TextView) dynamicContentLayout.findViewById(R.id.seo_subtitle);
					titleTextView.setText(textHelper.format(item.getTitle()));
					AppUtils.setTextOrHide(textHelper.format(item.getSubtitle()), subtitleTextView);

					contentHolder.addView(dynamicContentLayout);
					viewItemMap.put(dynamicContentLayout, item);

					// Rows without a target stay in the map but are not clickable.
					if (!AppUtils.isEmpty(item.getTarget())) {
						dynamicContentLayout.setOnClickListener(this);
					}
					break;
				case OPTION:
					// Option items add no view and only switch on a menu action.
					handleOption(item, layoutInflater, contentHolder);
					break;
				case ENTITY:
					Log.i(LOG_TAG, "not yet implemented: entity");
					break;
			}

			isFirst = false;
		}

		if (contentHolder.getChildCount() == 0) {
			contentParent.setVisibility(View.GONE);
		}

		// Rebuilds the toolbar menu now that the option flags may have changed.
		getActivity().invalidateOptionsMenu();
	}

	private void addSections(final LayoutInflater layoutInflater, final ViewGroup contentHolder) {
		for (DetailSection section : detailPage.getDetailSections()) {
			final View sectionView = layoutInflater.inflate(R.layout.seo_detail_single_section, contentHolder, false);
			TextView seo_head_section_heading = (TextView) sectionView.findViewById(R.id.seo_head_section_heading);

			// A section without a title hides both its heading and the heading holder.
			if (section.getTitle() == null) {
				sectionView.findViewById(R.id.seo_head_section_heading).setVisibility(View.GONE);
				sectionView.findViewById(R.id.seo_head_section_holder).setVisibility(View.GONE);
			} else {
				seo_head_section_heading.setText(textHelper.format(section.getTitle()));
			}

			contentHolder.addView(sectionView);
			// The section view is attached before its items are added, so an empty section can
			// hide itself.
			addItemButtons(section, layoutInflater, sectionView);
		}
	}

	private void addToCalendar(EntityRecord record) {
		// Opens the stored event only if its id is non-zero and the calendar repository still
		// finds it.
		if (hasStoredEvent(record)) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, record.getEventId()));
			activityProvider.getFragment().startActivityForResult(viewIntent, RequestCode.CALENDAR_REQUEST_CODE.requestCode);
		} else {
			// Otherwise the stale id is reset to 0 in a transaction and a toast is shown.
			activity.getRealm().executeTransaction(realm -> clearEventId(record, realm));
			AppUtils.showToastResource(R.string.res_no_calendar_app_available);
		}
	}

	private void addCalendarEvent() {
		Realm realm = activity.getRealm();
		EntityRecord stored = CategoryUtils.findEntityRecord(realm, entity, true);

		// A positive stored event id means the entity was added before, so that event is handled;
		// otherwise a new insert intent starts.
		if (stored.getEventId() > 0) {
			addToCalendar(stored);
		} else {
			startCalendarIntent();
		}
	}

	/**
	 * Predicate passed to findDetailPage to pick custom-entity pages.
	 */
	private static boolean isCustomEntity(DetailPage page) throws Exception {
		return page.getPageType() == DetailPage.PageType.CUSTOM_ENTITY;
	}

	private static void clearEventId(EntityRecord record, Realm realm) {
		record.setEventId(0);
	}

	private void handleOption(final DetailItem option, final LayoutInflater layoutInflater, final ViewGroup contentHolder) {
		// Options without an action, or with any action other than the three below, change
		// nothing.
		if (option.getAction() == null) {
			return;
		}

		switch (option.getAction()) {
			case "share":
				// Sharing is switched on only if the entity has a share context.
				if (entity.getShareContext() == null) {
					Log.w(LOG_TAG, "Item not shareable: shareContext is null!");
					return;
				}

				this.shareEnabled = true;
				break;
			case "calendar":
				this.calendarEnabled = true;
				break;
			case "favorite":
				// Making the header clickable is what lets onClick toggle the favorite.
				headerView.setOnClickListener(this);
				this.favoriteEnabled = true;
				break;
		}
	}

	private void notifyFavoriteChanged() {
		// Other screens can react to the entity change through the EventBus event keyed by the
		// entity id.
		EventBus.getDefault().post(new ContentChangedEvent(entity.getEntityId()));
		updateCalendarMenuTitle();
	}

	private boolean hasStoredEvent(EntityRecord stored) {
		return stored.getEventId() != 0
				&& calendarRepository.findEvent(stored.getEventId()) != null;
	}

	private void requestCalendarPermission() {
		// A fresh checker is created on each request.
		permissionChecker = permissionFactory.create(null);

		List<PermissionCoordinatorItem> items = Collections.singletonList(new PermissionCoordinatorItem(PermissionType.CALENDAR, true));

		// When the permission must still be requested, the coordinator screen is shown and no
		// event is added on this call.
		if (permissionChecker.shouldShowPermissions(activity, items)) {
			PermissionCoordinatorFragment.show(activity.getSupportFragmentManager(), items);
		} else {
			addCalendarEvent();
		}
	}

	private void saveFavoriteState(Realm realm) {
		// Applies a ChangeStamp built from the current time and the record's current active flag,
		// then refreshes the menu.
		favoriteState.applyState(new ChangeStamp(new Date().getTime(), favoriteState.isActiveOffset()));
		updateFavoriteMenu();
	}

	private void saveFavoriteAsync() {
		// Runs the save synchronously inside a Realm transaction on the activity's Realm.
		activity.getRealm().executeTransaction(this::saveFavoriteState);
	}

	private void shareDetailPage() {
		if (entity.getShareContext() == null) {
			Log.w(LOG_TAG, "no share context");
			return;
		}

		String shareTitle = textHelper.format(this.entity.getShareContext().getShareTitle());
		String shareText = textHelper.format(this.entity.getShareContext().getShareUrl());
		PageItem pageItem = getPageItem();
		// Tracking tab and page id are null when this fragment has no page item.
		String trackingTab = pageItem != null ? pageItem.getTrackingTab() : null;
		String trackingPageId = pageItem != null ? pageItem.getTrackingPageId() : null;
		// The entity id is passed as the entity type for sharing.
		String entityType = entity.getEntityId();

		shareManager.shareDetails(shareTitle, shareText, trackingTab, trackingPageId, "sfiDetails", entityType, null);
	}

	private void updateFavoriteMenu() {
		if (!favoriteEnabled) {
			return;
		}

		// Defaults show the add state; an active record switches to the remove title and the
		// active icon.
		int checkIcon = R.drawable.ic_favorite_inactive;
		int favTitle = R.string.scr_favorites_menu_fav;
		if (favoriteState.isActiveOffset()) {
			favTitle = R.string.scr_favorites_menu_fav_del;
			checkIcon = R.drawable.ic_favorite_active;
		}
		// The menu items are null until onCreateOptionsMenu has run, so each one is checked.
		if (favoriteMenuItem != null) {
			favoriteMenuItem.setTitle(favTitle);
		}
		if (favoriteCheckItem != null) {
			favoriteCheckItem.setIcon(checkIcon);
			favoriteCheckItem.setChecked(favoriteState.isActiveOffset());
		}
	}

	private void trackFavoriteChange() {
		String trackerName = AnalyticsTracker.ScreenType.CUSTOM_ENTITY.toString();
		String screenName = "customEntity_" + entity.getEntityId();
		String category;

		if (favoriteState.isActiveOffset()) {
			category = AnalyticsTracker.ContentType.FAVORITE_REMOVE.toString();
		} else {
			category = AnalyticsTracker.ContentType.FAVORITE_ADD.toString();
		}
		AnalyticsTracker.getInstance().logActionEvent(trackerName, screenName, category, null);
	}

	private void trackCalendarAdd() {
		String trackerName = AnalyticsTracker.ScreenType.CUSTOM_ENTITY.toString();
		String screenName = "customEntity_" + entity.getEntityId();
		String category = AnalyticsTracker.ContentType.CALENDAR_DATE_ADD.toString();

		AnalyticsTracker.getInstance().logActionEvent(trackerName, screenName, category, null);
	}

	private void updateCalendarMenuTitle() {
		if (!this.calendarEnabled) {
			return;
		}

		if (calendarMenuItem != null) {
			// A positive event id shows the remove-from-calendar title; 0 shows the add title.
			if (favoriteState.getEventId() > 0) {
				calendarMenuItem.setTitle(R.string.res_remove_from_calendar);
			} else {
				calendarMenuItem.setTitle(R.string.scr_detail_add_to_calendar);
			}
		}
	}
}
