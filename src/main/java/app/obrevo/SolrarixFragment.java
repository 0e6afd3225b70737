/*
 * Shows a hall map page in a WebView and keeps its stand markings in step with app data. onCreate
 * reads the hall, marked stand, where-am-I stand and category ids from saved state or arguments.
 * onViewCreated then opens the Realm instances and repositories, restores the selected entry and
 * loads the page URL. updateMarkings sends marking changes as JavaScript calls on resume, on
 * favourite and visited events, on stand selection and on day changes. The page calls back through
 * HallJsBridge, which changes the hall name, the selected stand and the bottom-sheet stand info.
 */
package app.obrevo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import actions.PageItem;

import app.data.entity.ArticleEntity;
import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;
import app.hall.list.HallListFragmentBuilder;
import app.listutil.ListUtils;
import app.res.AppGlobals;
import app.res.OnboardingConfig;
import eventdate.EventDate;
import eventdate.EventDateQuery;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import customentity.CustomEntity;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.list.cellmanager.NavigationCellBinder;
import de.elmenex.messeapp.core.tools.ActionType;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.LoadingWebViewClient;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.view.BottomSheetView;

import events.FavoritesChangedEvent;
import events.VisitedChangedEvent;

import bradaro.Hall;
import bradaro.Stand;
import bradaro.StandBinding;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import organization.OrganizationListBuilder2;

public class SolrarixFragment extends InjectableFragment {
	@Inject
	OnboardingConfig config;
	WebView webView;
	BottomSheetView standInfoView;
	View loadingView;
	/**
	 * Name of the shown hall; set from saved state or arguments and replaced when the page reports
	 * a target change.
	 */
	String hallName;
	/**
	 * Never null after onCreate, because setCategoryIds falls back to an empty set.
	 */
	Set<String> categoryIds;
	/**
	 * Stand id currently selected in the page, used by standClicked to ignore repeat clicks. It is
	 * volatile because bridge callbacks write it on the WebView's thread while posted code and the
	 * sheet callback clear it.
	 */
	volatile String selectedStandName;
	/**
	 * View id generated in onCreate and handed to the stand info sheet as the container for its
	 * child fragment.
	 */
	private int containerId;
	private String baseUrl;
	private ExhibitorRepository standInfoCache;
	/**
	 * Built together with standInfoCache in initDataSources and closed in onDestroyView.
	 */
	private EventDateQuery solrarixCache;
	private Realm realm;
	private Realm backgroundRealm;
	/**
	 * Builds the page URL and the comma-separated stand id lists that updateMarkings sends.
	 */
	MarkedStandsQuery urlBuilder = new MarkedStandsQuery();
	/**
	 * Hall that was shown when a stand was last marked; a target change to any other hall hides
	 * the stand info.
	 */
	String originalHallName = null;
	String markedStandName = null;
	String whereAmIStandId = null;
	/**
	 * Entry for the selected day; null means markings and links carry no day.
	 */
	ArticleEntity selectedGalbeZa = null;

	/**
	 * Builds the full page URL from baseUrl plus the hall, marked stand, where-am-I stand,
	 * categories and selected entry, and loads it, replacing the current page.
	 */
	private void loadSolrarix(String hallName, String markedStandName, Set<String> categoryIds, String whereAmIStandId) {
		String url = urlBuilder.build(baseUrl, hallName, markedStandName, whereAmIStandId, categoryIds, selectedGalbeZa);
		Log.d("HallFragment", url);
		webView.setInitialScale(0);
		webView.loadUrl(url);
	}

	/**
	 * Reloads with the fragment's current fields, so any field changes made before this call
	 * appear in the new URL.
	 */
	private void reloadSolrarix() {
		loadSolrarix(hallName, markedStandName, categoryIds, whereAmIStandId);
	}

	private void setCategoryIds(@Nullable String[] categoryIdsArgument) {
		if (null != categoryIdsArgument && categoryIdsArgument.length > 0) {
			// Duplicates collapse: the input ["3","7","3"] gives the set {3, 7}.
			categoryIds = new HashSet<>(Arrays.asList(categoryIdsArgument));
		} else {
			categoryIds = new HashSet<>();
		}
	}

	/**
	 * Marks standId as selected and records the current hall as originalHallName, so a later
	 * change to another hall hides the info. It then pushes the markings and fills the bottom
	 * sheet with a stand info page titled from standName and subtitled with the link counts.
	 */
	private void showStand(String standId, String standName, @Deprecated boolean animated) {
		markedStandName = standId;
		originalHallName = hallName;
		updateMarkings();
		// An empty name falls back to the id, with each "__" replaced by the configured app name.
		if (standName.isEmpty()) {
			standName = standId.replace("__", config.getAppName());
		}
		standInfoView.setPageItem(pageManager.standInfo().standId(standId)
				.withTitle(String.format(AppUtils.getResourceString(app.res.ResourceIds.standTitleFormat), standName))
				.withSubtitle(this.countStandLinks(standId)).getValue());
	}

	// Pushes the current stand markings into the loaded solrarix page.
	private void updateMarkings() {
		// Each id list comes from urlBuilder over the repository. The scheduled, entry and exit
		// lists also depend on selectedGalbeZa, and the group list depends on categoryIds.
		String favouritedStands = urlBuilder.favoriteIds(standInfoCache);
		String someStands = urlBuilder.scheduledIdsFor(standInfoCache, selectedGalbeZa);
		String fastaccessStands = urlBuilder.visitedIds(standInfoCache);
		String entryStands = urlBuilder.overviewPart(selectedGalbeZa);
		String exitStands = urlBuilder.exitOverviewPart(selectedGalbeZa);
		String stamdStands = urlBuilder.groupIds(standInfoCache, categoryIds);
		// A javascript: URL runs in the loaded page and passes eight mark groups to
		// window.androidSetMarkings. Each value sits inside a single-quoted literal, so it goes
		// through jsEscape first. With hallName H1 and markedStandName S7, the selected group is
		// 'H1,S7'.
		String fn = "" +
			"javascript:var par1=new Object(); par1.markType='selected'; par1.stands='"+jsEscape(hallName+","+markedStandName)+"'; " +
			"var par2=new Object(); par2.markType='favorite';  par2.stands='"+jsEscape(favouritedStands)+"'; " +
			"var par3=new Object(); par3.markType='scheduled'; par3.stands='"+ jsEscape(someStands) +"'; " +
			"var par4=new Object(); par4.markType='visited';   par4.stands='"+jsEscape(fastaccessStands)+"'; " +
			"var par5=new Object(); par5.markType='entries';   par5.stands='"+jsEscape(entryStands)+"'; " +
			"var par6=new Object(); par6.markType='exits';     par6.stands='"+jsEscape(exitStands)+"'; " +
			"var par7=new Object(); par7.markType='whereami';  par7.stands='"+jsEscape(hallName+","+whereAmIStandId)+"'; " +
			"var par8=new Object(); par8.markType='group';     par8.stands='"+jsEscape(stamdStands)+"'; " +
			"window.androidSetMarkings([par1,par2,par3,par4,par5,par6,par7,par8]);";
		Log.i("HallFragment", "Update solrarix view: "  + fn);
		webView.loadUrl(fn);
	}

	private static String jsEscape(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String getHallTitle() {
		String title;
		// When the hall name is the generic solrarix title, that title is used as is. Otherwise
		// the Realm hall name is used, and the current toolbar title is kept when no hall matches.
		if(AppUtils.getResourceString(app.res.ResourceIds.solrarixTitle).equals(hallName)) {
			title = AppUtils.getResourceString(app.res.ResourceIds.solrarixTitle);
		} else {
			Hall hall = realm.where(Hall.class).equalTo("name", hallName).findFirst();
			if (hall != null) {
				title = hall.getName();
			} else {
				title = activity.getSupportActionBar().getTitle().toString();
			}
		}
		return title;
	}

	/**
	 * Counts three kinds of link to standId in Realm: stand bindings whose stand has that realmId,
	 * event dates whose location is a STAND_LINK to it, and custom entities with a STAND_LINK
	 * section part to it. Each non-empty count becomes a plural resource string and each empty one
	 * passes null. With 2 bindings, no events and 1 entry, the exhibitor and entry strings are
	 * joined with ", ".
	 */
	private String countStandLinks(String standId) {
		RealmResults<StandBinding> exactStandBindings = realm.where(StandBinding.class)
				.equalTo(ListUtils.joinPath("stand", "realmId"), standId).findAll();
		RealmResults<EventDate> exactTopicBindings = realm.where(EventDate.class)
				.equalTo(ListUtils.joinPath("location", "actionTypeName"), ActionType.STAND_LINK.name())
				.equalTo(ListUtils.joinPath("location", "actionParams"), standId).findAll();
		RealmResults<CustomEntity> customEntityTopicBindings = realm.where(CustomEntity.class)
				.equalTo(ListUtils.joinPath("detailPage", "sections", "sectionParts", "actionTypeName"), ActionType.STAND_LINK.name())
				.equalTo(ListUtils.joinPath("detailPage", "sections", "sectionParts", "actionParam"), standId).findAll();
		return AppUtils.joinStrings(", ",
				exactStandBindings.isEmpty() ? null : AppUtils.getResourceQuantityString(app.res.StyleIds.exhibitorCount, exactStandBindings.size()),
				exactTopicBindings.isEmpty() ? null : AppUtils.getResourceQuantityString(app.res.StyleIds.eventCount, exactTopicBindings.size()),
				customEntityTopicBindings.isEmpty() ? null : AppUtils.getResourceQuantityString(app.res.StyleIds.entryCount, customEntityTopicBindings.size())
		);
	}

	/**
	 * Clearing the selection lets a later click on the same stand be handled again; the sheet is
	 * then hidden.
	 */
	private void hideStandInfo() {
		Log.i("HallFragment", "Hide StandInfo");
		selectedStandName = null;
		standInfoView.hide();
	}

	/**
	 * Runs from the sheet's hidden callback, so only the selection is reset.
	 */
	private void clearSelectedStand() {
		selectedStandName = null;
    }

	/**
	 * Both repositories read the main Realm, with the secondary Realm as a second source. They
	 * need realm and backgroundRealm set first, and they are closed in onDestroyView.
	 */
	private void initDataSources() {
		standInfoCache = ExhibitorRepository.builder().realm(realm).secondaryRealm(backgroundRealm).build();
		solrarixCache = EventDateQuery.builder().realm(realm).secondaryRealm(backgroundRealm).build();
	}

	/**
	 * Links the loading indicator to page start and finish and enables a wide viewport with
	 * overview mode and pinch zoom but no on-screen zoom controls. It also turns on JavaScript for
	 * the page and the markings, and registers HallJsBridge under the name android, the value
	 * baseUrl passes as bridge.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void setupWebView(View finishedView) {
		webView = finishedView.findViewById(app.res.ResourceIds2.solrarixWebView);
		LoadingWebViewClient loadingWebViewClient = new LoadingWebViewClient();
		loadingWebViewClient.setListener(new LoadingWebViewClient.LoadingListener() {
			@Override
			public void onPageStarted(WebView _webView, String url) {
				SolrarixFragment.this.loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView _webView, String url) {
				SolrarixFragment.this.loadingView.setVisibility(View.GONE);
			}
		});
		webView.setWebViewClient(loadingWebViewClient);
		webView.setInitialScale(1);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setFixedFontFamily("sans");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setClickable(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.addJavascriptInterface(new HallJsBridge(), "android");
	}

	/**
	 * Needs backgroundRealm from onViewCreated. If no entry has that date, selectedGalbeZa
	 * becomes null and markings are refreshed without a day.
	 */
	public void setSelectedDay(Date day) {
		selectedGalbeZa = backgroundRealm.where(ArticleEntity.class).equalTo("date", day).findFirst();
		this.updateMarkings();
	}

	@Override
	protected CharSequence getToolbarTitle() {
		return this.getHallTitle();
	}

	/**
	 * The options menu is on unless the page item is highlighted. Saved state takes priority over
	 * arguments, so values changed while the page was shown, such as hallName after a target
	 * change, survive recreation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PageItem pageItem = getPageItem();
		setHasOptionsMenu(pageItem == null || !pageItem.isHighlighted());

		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		hallName = args.getString("hallName");
		markedStandName = args.getString("markedStandName");
		// originalHallName is not saved; it is rebuilt here as the current hall, but only when a
		// stand is marked.
		originalHallName = markedStandName == null ? null : hallName;
		whereAmIStandId = args.getString("whereAmIStandId");

		baseUrl = "http://localhost/solrarix.html" + "?compMode=false&bridge=android";
		setCategoryIds(args.getStringArray("categoryIds"));

		containerId = View.generateViewId();
	}

	/**
	 * The where-am-I item appears only when config.isShowAbout is true, while the hall exhibitors
	 * item is always made visible.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		AppUtils.inflateMenuKeepVisible(menu, inflater, app.res.ResourceIdsSecondary.solrarixMenu);

		if(config.isShowAbout()) {
			menu.findItem(app.res.ResourceIds2.whereAmIMenuItem).setVisible(true);
		}

		menu.findItem(app.res.ResourceIds2.hallExhibitorsMenuItem).setVisible(true);
	}

	/**
	 * Inflates the layout, sets up the WebView and binds the stand info sheet to the view
	 * lifecycle. When the sheet is hidden, the selected stand is cleared so standClicked accepts
	 * that stand again.
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View result = inflater.inflate(app.res.ResourceIdsPrimary.fragmentSolrarix, container, false);
		loadingView = result.findViewById(app.res.ResourceIds2.loadingIndicator);
		this.setupWebView(result);

		SolrarixFragment self = this;
		standInfoView = result.findViewById(app.res.ResourceIds2.standInfoSheet);
		this.standInfoView.bindWithOnHidden(getViewLifecycleOwner(), this.getChildFragmentManager(), containerId, () -> {
			self.clearSelectedStand();
		});
		return result;
	}

	/**
	 * Closes the repositories built in onViewCreated; the null checks cover a view destroyed
	 * before they were built.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(this.standInfoCache != null) {
			this.standInfoCache.close();
		}
		if(this.solrarixCache != null) {
			this.solrarixCache.close();
		}
	}

	/**
	 * Favourite changes made elsewhere redraw the markings; such events arrive only between
	 * onStart and onStop.
	 */
	@org.greenrobot.eventbus.Subscribe
	public void onFavoriteStatusChangedEvent(FavoritesChangedEvent event) {
		updateMarkings();
	}

	/**
	 * Hall select opens the hall list for this page type and searches by the selected entry's
	 * realmId when a day is selected. Exhibitors lists the organizations of the current hall,
	 * titled with the hall's name when Realm has it. Unknown items return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == app.res.ResourceIds2.hallSelectMenuItem) {
			HallListFragmentBuilder builder = pageManager.hallList().setListType(NavigationCellBinder.NavigationTarget.SOLRARIX);
			builder.setSearchText(selectedGalbeZa == null ? null : selectedGalbeZa.getRealmId()).getValue().displayPage();
			return true;
		} else if (item.getItemId() == app.res.ResourceIds2.whereAmIMenuItem) {
			pageManager.cellList().withCellMode(ExhibitorCellManager.CellMode.SOLRARIX_WHEREAMI).getValue().displayPage();
			return true;
		} else if (item.getItemId() == app.res.ResourceIds2.hallExhibitorsMenuItem) {
			Hall hall = realm.where(Hall.class).equalTo("name", hallName).findFirst();
			OrganizationListBuilder2 b = pageManager.organizationList().withHallIds(hall == null ? null : hall.getRealmId());
			if (hall != null) {
				b.withTitle(hall.getName());
			}
			b.getValue().displayPage();
			return true;
		}
		return false;
	}

	/**
	 * Titles the exhibitors item with the current hall name, or with an empty name when Realm has
	 * no hall by that name.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(app.res.ResourceIds2.hallExhibitorsMenuItem);
		Hall hall = realm.where(Hall.class).equalTo("name", hallName).findFirst();
		String hallTitle = hall == null ? "" : hall.getName();
		item.setTitle(String.format(AppUtils.getResourceString(app.res.ResourceIds.hallExhibitorsTitleFormat), hallTitle));
	}

	/**
	 * Refreshes the markings on each resume, because events sent while the fragment was stopped
	 * were not received.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateMarkings();
	}

	/**
	 * Writes the keys that onCreate and onViewCreated read back. whereAmIStandId and the selected
	 * entry id are written only when non-null, so a restored fragment has neither when they were
	 * unset; the entry id is read back with getString.
	 */
	@Override
	public void onSaveInstanceState(@NotNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("hallName", hallName);
		outState.putString("markedStandName", markedStandName);
		outState.putStringArray("categoryIds", categoryIds.toArray(new String[]{}));
		if (this.whereAmIStandId != null) {
			outState.putString("whereAmIStandId", this.whereAmIStandId);
		}
		if (this.selectedGalbeZa != null) {
			outState.putSerializable("selectedGalbeZaId", this.selectedGalbeZa.getRealmId());
		}
	}

	/**
	 * Registers for favourite and visited events while started; onStop unregisters to match.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The Realm instances come from the hosting activity, so the data sources and the selected
	 * entry are set up here rather than in onCreate.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		realm = activity.getRealm();
		backgroundRealm = activity.getSecondaryRealm();
		this.initDataSources();
		// Restores the selected entry by realmId from saved state or arguments; an id with no
		// match leaves it null.
		String selectedGalbeZaId = (savedInstanceState != null ? savedInstanceState : getArguments()).getString("selectedGalbeZaId");
		if(null != selectedGalbeZaId) {
			this.selectedGalbeZa = this.backgroundRealm.where(ArticleEntity.class).equalTo("realmId", selectedGalbeZaId).findFirst();
		}
		// The marked stand's info is shown first. reloadSolrarix then passes the same stand in the
		// page URL so the page marks it on load.
		if (!AppUtils.isEmpty(markedStandName)) {
			Stand stand = this.realm.where(Stand.class).equalTo("realmId", markedStandName).findFirst();
			String markedStandTitle = stand == null ? markedStandName : stand.getLabel();
			showStand(markedStandName, markedStandTitle, true);
		}
		this.reloadSolrarix();
	}

	/**
	 * Visit changes redraw the markings, just as favourite changes do.
	 */
	@org.greenrobot.eventbus.Subscribe
	public void onVisitedStatusChangedEvent(VisitedChangedEvent event) {
		updateMarkings();
	}

	/**
	 * An expanded stand sheet is collapsed first, and the back press then does not pop; otherwise
	 * popping is allowed.
	 */
	@Override
	public boolean popOnBackPressed() {
		if (this.standInfoView.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			standInfoView.collapse();
			return false;
		} else {
			return true;
		}
	}

	// Callbacks invoked by the solrarix page's JavaScript; UI work is posted to the handler.
	private class HallJsBridge {
		/**
		 * JavaScript interface methods run on a WebView thread, so work that touches views or
		 * Realm objects is posted to AppUtils' handler rather than done here.
		 */
		@JavascriptInterface
		public void canvasClicked() {
			Log.d("HallFragment", "canvasClicked()");
			AppUtils.getHandler().post(() -> hideStand(SolrarixFragment.this));
		}

		@JavascriptInterface
		public void exhibitorClicked(String exhibitorId) {
			AppUtils.getHandler().post(() -> openExhibitorLink(exhibitorId));
		}

		@JavascriptInterface
		public void linkClicked(String targetLabel, String linkType) {
			// The action type is parsed from targetLabel on the calling thread, and linkType is
			// passed on as the action parameter.
			ActionType parcedLinkType = AppGlobals.getCache().getActionDispatcher().parseActionType(targetLabel);
			AppUtils.getHandler().post(() -> openLink(parcedLinkType, linkType));
		}

		@JavascriptInterface
		public void targetChanged(String oldTarget, String newTarget, String targetSubtargetsString) {
			String[] targetSubtargets = targetSubtargetsString.split(",");
			Log.i("HallFragment", "target changed from " + oldTarget + " to " + newTarget);
			hallName = newTarget;
			AppUtils.getHandler().post(() -> applyTargetChange());
		}

		@JavascriptInterface
		public void targetChanged(String oldTarget, String newTarget) {
			Log.i("HallFragment", "target changed from " + oldTarget + " to " + newTarget);
			hallName = newTarget;
			AppUtils.getHandler().post(() -> applyTargetChangeSimple());
		}

		@JavascriptInterface
		@Deprecated
		public void standClicked(String standId) {
		}

		@JavascriptInterface
		public void standClicked(String standId, String standName) {
			// A second click on the stand already selected is ignored until hiding the sheet
			// clears the selection.
			if (standId.equals(selectedStandName)) {
				Log.d("HallFragment", "standClicked(" + standId + ", " + standName + ") - ignored");
				return;
			}
			selectedStandName = standId;
			Log.d("HallFragment", "standClicked(" + standId + ")");
			AppUtils.getHandler().post(() -> this.trackAndShowStand(standId, standName));
		}

		/**
		 * Shows the same hall-not-found dialog that SolrarixActivity uses when the page cannot
		 * find a target.
		 */
		@JavascriptInterface
		public void targetNotExist(String targetName) {
			Log.w("HallFragment", "target not exist: " + targetName);
			AppUtils.getHandler().post(() -> new AlertDialog.Builder(activity).setTitle(app.res.ResourceIds.hallNotFoundTitle).setMessage(app.res.ResourceIds.hallNotFoundMessage).setNeutralButton(android.R.string.ok, null).setIconAttribute(android.R.attr.dialogIcon).show());
		}

		private static void hideStand(SolrarixFragment solrarixFragment) {
			solrarixFragment.hideStandInfo();
		}

		private static void openExhibitorLink(String exhibitorId) {
			AppGlobals.getCache().getActionDispatcher().buildAction(null, "solrarix", ActionType.ORGANIZATION_LINK, exhibitorId);
		}

		/**
		 * Without a selected entry, linkType is the only action parameter; with one, the
		 * parameters are linkType, an empty string and the entry's realmId.
		 */
		private void openLink(ActionType actionTypeName, String linkType) {
			if (selectedGalbeZa == null) {
				AppGlobals.getCache().getActionDispatcher().buildAction(null, "solrarix", actionTypeName, linkType);
			} else {
				AppGlobals.getCache().getActionDispatcher().buildActionWithParams(null, "solrarix", actionTypeName, Arrays.asList(linkType, "", selectedGalbeZa.getRealmId()));
			}
		}

		/**
		 * Logs a stand click with the item id "stand_" plus the id, for example stand_42, together
		 * with the exhibitors bound to that stand. It then shows the stand, preferring the Realm
		 * label over the name from the page.
		 */
		private void trackAndShowStand(String standId, String standName) {
			String screenType = AnalyticsTracker.ScreenType.HALL.toString();
			String itemID = "stand_" + standId;
			String contentType = AnalyticsTracker.ContentType.STAND_CLICKED.toString();
			Stand stand = realm.where(Stand.class).equalTo("realmId", standId).findFirst();
			ArrayList<Exhibitor> exhibitors = new ArrayList();
			if (stand != null) {
				for (StandBinding b : stand.getStandBindings()) {
					exhibitors.add(b.getExhibitor());
				}
			}
			AnalyticsTracker.getInstance().logActionEvent( screenType,itemID,contentType, exhibitors);
			String finalStandName = stand != null ? stand.getLabel() : standName;
			showStand(standId, finalStandName, true);
		}

		/**
		 * Retitles the toolbar for the new hall and hides the stand info unless the new hall is
		 * the one where the stand was marked. When no stand is marked, originalHallName is null,
		 * so the info is hidden.
		 */
		private void applyTargetChange() {
			activity.getSupportActionBar().setTitle(getHallTitle());
			if (!hallName.equals(originalHallName)) {
				SolrarixFragment.this.hideStandInfo();
			}
		}

		/**
		 * Same steps as applyTargetChange, used by the two-argument targetChanged.
		 */
		private void applyTargetChangeSimple() {
			activity.getSupportActionBar().setTitle(getHallTitle());
			if (!hallName.equals(originalHallName)) {
				SolrarixFragment.this.hideStandInfo();
			}
		}
	}
}
