/*
 * Builds the dashboard. On every resume it empties the navigation container and adds one inflated
 * row per item of each dashboard config group. Each row is tagged with its target tag, so onClick
 * can open a page or start the full update. Row bubbles come from the page items found by that tag
 * and are refreshed on a PageBubbledEvent. A BannerHelper built in onViewsReady drives the sponsor
 * banner through onStart, onStop and onDestroy. A successful UpdateFinishedEvent registers pages
 * again, rebuilds the rows and reattaches the banner. Intent extras can trigger a subevent link or
 * a one-off action.
 */
package de.elmenex.messeapp.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import config.DashboardConfigProvider;
import app.quanolix.SolraRixDataManager;
import app.icon.IconProvider;
import app.pages.ExternalLinkPageItem;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import app.ui.fab.DraggableFabController;
import app.update.UpdateManager;
import actions.PageItem;

import de.elmenex.messeapp.core.tools.ActionFactory;
import de.elmenex.messeapp.core.tools.ActionType;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.DevMenuClickListener;

import drawer.DrawerItemsProvider;

import events.PageBubbledEvent;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rootelement.RootElementConfig;
import rootelement.RootElementGroup;
import rootelement.RootElementItem;

import banner.BannerHelper;
import banner.BannerPlace;

import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sponsor.banner.SponsorBannerManager;

import events.UpdateFinishedEvent;

import app.extensions.ViewUtilsKt;

/**
 * Subclasses can change the screen through getItemLayoutId, useIconCache, getFallbackColor,
 * compactLayout and onDashboardReady.
 */
@EActivity(resName = "activity_dashboard")
public abstract class DashboardActivity extends DashboardBaseActivity
  implements View.OnClickListener {
  @Inject
  protected UpdateManager userSession;

  @Inject
  protected IconProvider iconProvider;

  @Inject
  protected ActionFactory eventTracker;

  @Inject
  protected SponsorBannerManager bannerProvider;
  /**
   * Built in showSponsorBanner rather than injected. onStart, onStop and onDestroy use it without
   * a null check, so they depend on onViewsReady having run first.
   */
  protected BannerHelper bannerHelper;

  @Inject
  protected DashboardConfigProvider dashboardConfigProvider;

  @Inject
  protected DrawerItemsProvider drawerItemsProvider;

  @Inject
  protected SolraRixDataManager solraRixDataManager;

  @Inject
  protected DraggableFabController fabController;

  /**
   * Holds the container last found by refreshNavigationItems, or null if the layout lacks that
   * view; onRebubblePageItemsEvent walks its children.
   */
  private ViewGroup navigationContainer;
  private BannerPlace sponsorBannerPlace;

  /**
   * Reset to false in onCreate. When true, a divider goes before the first row of each group and
   * after every row, and rows get no extra top margin.
   */
  protected boolean compactLayout;

  @Override
  public boolean isRootScreen() {
    return false;
  }

  /**
   * Reads the DASHBOARD groups on each call. A null list logs an error and adds nothing, and an
   * empty list adds nothing. Rows are appended in group order, then item order.
   */
  protected void addDashboardItems(LayoutInflater inflater, final ViewGroup parent) {
    List<RootElementGroup> allGroups = dashboardConfigProvider
      .getConfigsByType(RootElementConfig.RootElementType.DASHBOARD);

    if (allGroups == null) {
      Log.e("Dashboard", "no dashboard configs provided");
      return;
    }

    for (RootElementGroup rootElementGroup : allGroups) {
      // Despite its name, lastItem is true only for the first item of each group and is cleared
      // after each row, so it marks the start of a group.
      boolean lastItem = true;
      for (RootElementItem item : rootElementGroup.getItems()) {
        int paddingTop;

        View navigationItem = inflater.inflate(getItemLayoutId(), parent, false);

        if (lastItem) {
          // 10dp in pixels, for example 20px at density 2.0. In compact layout it becomes the
          // divider's top margin. Otherwise it becomes the row's margin, but the block below
          // overwrites that.
          paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
            getResources().getDisplayMetrics());

          if (compactLayout) {
            View line = inflater.inflate(ResourceIdsPrimary.resourceIdLowerPSub0, parent, false);

            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line
              .getLayoutParams();
            lineParams.topMargin = paddingTop;
            line.setLayoutParams(lineParams);

            parent.addView(line);
          } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navigationItem
              .getLayoutParams();
            params.topMargin = paddingTop;
            navigationItem.setLayoutParams(params);
          }
        }

        if (!compactLayout) {
          // Group-start rows get 12dp and the other rows 3dp, for example 24px and 6px at density
          // 2.0. So in non-compact layout the 10dp set above never remains.
          paddingTop = (int) (lastItem ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
            getResources().getDisplayMetrics()) : TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

          LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) navigationItem
            .getLayoutParams();
          itemParams.topMargin = paddingTop;

          navigationItem.setLayoutParams(itemParams);
        }

        // The tag is the only link from a row back to its page. Both onClick and
        // onRebubblePageItemsEvent read it back.
        navigationItem.setTag(item.getTargetTag());
        navigationItem.setOnClickListener(this);

        TextView titleText = navigationItem.findViewById(ResourceIds2.resIdKb);
        titleText.setText(item.getTitle());

        TextView bubbleView = navigationItem.findViewById(ResourceIds2.resIdz9);
        bubbleView.setVisibility(View.GONE);

        // The fallback color is handed to the icon provider as a hex string via
        // AppUtils.toHexColor.
        final String colorString = AppUtils.toHexColor(getFallbackColor());
        ImageView iconView = navigationItem.findViewById(ResourceIds2.resIdw4);

        // useIconCache chooses getIcon, otherwise getDrawable. A null drawable hides the icon view
        // instead of leaving it empty.
        Drawable drawable = useIconCache() ?
          iconProvider.getIcon(item.getIconName(), colorString) :
          iconProvider.getDrawable(item.getIconName(), colorString);

        if (drawable == null) {
          iconView.setVisibility(View.GONE);
        } else {
          iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          iconView.setImageDrawable(drawable);
        }

        updateBubbleView(navigationItem, item.getTargetTag());
        parent.addView(navigationItem);

        if (compactLayout) {
          // Passing true attaches the divider straight to parent, right after the row just added.
          inflater.inflate(ResourceIdsPrimary.resourceIdLowerPSub0, parent, true);
        }

        lastItem = false;
      }
    }
  }

  @ColorInt
  protected int getFallbackColor() {
    return Color.BLACK;
  }

  /**
   * External link pages are displayed directly. For any other id that finds no page, the root page
   * is displayed instead.
   */
  public void onPageItemSelected(String id, int position) {
    PageItem page = pageManager.findPageItem(id);
    if (page instanceof ExternalLinkPageItem) {
      page.displayPage();
    } else {
      if (page == null) {
        page = pageManager.getRootPage();
      }
      page.displayPage();
    }
  }

  /**
   * The container is looked up again on each call and stored for rebubble events. All children are
   * removed first, so repeated resumes don't stack duplicate rows.
   */
  protected void refreshNavigationItems() {
    ViewGroup navList = findViewById(ResourceIds2.resIdF7);
    navigationContainer = navList;

    if (navList != null) {
      navList.removeAllViews();
      addDashboardItems(getLayoutInflater(), navList);
    }
  }

  protected boolean useIconCache() {
    return true;
  }

  /**
   * Request code 1 with RESULT_OK stays here and never reaches super. A null intent is ignored,
   * and a runUpdate extra of true starts the full update. Every other result goes to super.
   */
  @Override
  protected void onActivityResult(int requestCode, int responseCode, Intent data) {
    if (requestCode == 1 && responseCode == Activity.RESULT_OK) {
      if (data == null) {
        return;
      }

      Bundle extras = data.getExtras();
      if (extras != null && extras.getBoolean("runUpdate")) {
        userSession.startFullService();
      }
    } else {
      super.onActivityResult(requestCode, responseCode, data);
    }
  }

  /**
   * A tag equal to the update resource string starts the full update. A tag "3|news" splits into
   * two parts and opens "news" with position 3. Any other part count, such as "a|b|c", uses the
   * whole tag as id with position 0. A non-numeric first part makes Integer.parseInt throw, and
   * non-String tags are ignored.
   */
  @Override
  public void onClick(View view) {
    Object tag = view.getTag();

    if (tag instanceof String) {
      String sTag = (String) tag;

      if (tag.equals(AppUtils.getResourceString(ResourceIds.resId_Ue))) {
        userSession.startFullService();
      } else {
        String[] parts = sTag.split("\\|");

        if (parts.length == 2) {
          onPageItemSelected(parts[1], Integer.parseInt(parts[0]));
        } else {
          onPageItemSelected(sTag, 0);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppUtils.setTranslucentStatusBar(this, true);

    super.onCreate(savedInstanceState);

    if (userSession.shouldShowUpdate()) {
      userSession.showDefaultUpdateDialog();
    }

    // Pages are registered only when canSkipUpdate allows it. Any exception is logged, so onCreate
    // carries on.
    try {
      if (userSession.canSkipUpdate()) {
        pageManager.registerPageItems();
      }
    } catch (Exception e) {
      Log.e("Dashboard", "registerPageItems failed", e);
    }

    // A subeventId extra is turned into an EVENTDATE_LINK action.
    String subEventId = getIntent().getStringExtra("subeventId");
    if (subEventId != null) {
      eventTracker.buildAction(null, null, ActionType.EVENTDATE_LINK, subEventId);
    }

    compactLayout = false;
  }

  // hook for subclasses, called once the sponsor banners are set up
  protected void onDashboardReady() {}

  @Override
  protected void onDestroy() {
    bannerHelper.release();
    super.onDestroy();
  }

  /**
   * Received from the event bus. Children whose tag isn't a String are logged and skipped, and the
   * rest refresh their bubble from the current page items.
   */
  @Subscribe
  @Override
  public void onRebubblePageItemsEvent(PageBubbledEvent event) {
    // Nothing to refresh until refreshNavigationItems has found a container.
    if (navigationContainer == null) {
      return;
    }

    for (int i = 0; i < navigationContainer.getChildCount(); i++) {
      View child = navigationContainer.getChildAt(i);
      Object tag = child.getTag();

      if (!(tag instanceof String)) {
        Log.w("Dashboard", "no string tag at navi item");
        continue;
      }

      updateBubbleView(child, (String) tag);
    }
  }

  /**
   * Rows, preload and drawer are refreshed on every resume. The action extras are used once: both
   * keys are removed after the action runs, so a later resume on the same intent won't repeat it.
   * Without an action type, the extras are left in place.
   */
  @Override
  protected void onResume() {
    super.onResume();

    refreshNavigationItems();
    checkSolraRixPreload();
    refreshDrawer();

    String actionType = getIntent().getStringExtra("Extra.ActionType");
    String actionParam = getIntent().getStringExtra("Extra.ActionParam");
    // The same key is read both as a string and as a string array. The string form wins when it is
    // non-null.
    String[] actionParams = getIntent().getStringArrayExtra("Extra.ActionParam");

    if (actionType != null) {
      if (actionParam != null) {
        eventTracker.buildUrlAction(null, null, actionType, actionParam);
      } else if (actionParams != null) {
        eventTracker.buildKindAction(null, null, actionType, Arrays.asList(actionParams));
      }

      getIntent().removeExtra("Extra.ActionType");
      getIntent().removeExtra("Extra.ActionParam");
    }
  }

  /**
   * Starts the banner helper that onViewsReady built.
   */
  @Override
  protected void onStart() {
    super.onStart();

    showVersion();

    if (drawer != null) {
      drawer.setSelectionAtPosition(1, false);
    }

    bannerHelper.start();
  }

  /**
   * Pauses, then stops, the banner helper after super.onStop.
   */
  @Override
  protected void onStop() {
    super.onStop();

    bannerHelper.pause();
    bannerHelper.stop();
  }

  /**
   * A failed update only shows the update dialog again when shouldShowUpdate says so, then returns
   * without touching rows or banner. A success registers pages, rebuilds rows, syncs the drawer
   * and shows the version before the banner work.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateFinishedEvent(UpdateFinishedEvent event) {
    if (!event.getResult().isSuccessful()) {
      if (userSession.shouldShowUpdate())
        userSession.showDefaultUpdateDialog();

      return;
    }

    pageManager.registerPageItems();

    refreshNavigationItems();

    syncDrawerSelection();
    showVersion();

    // The banner is recreated after a successful update and attached to the banner view again,
    // even if an earlier place is already attached.
    sponsorBannerPlace = bannerProvider
      .createBannerPlace("SponsorDashboardBanner", "SponsorDashboardBanner");

    // Without a banner place, nothing is attached or shown.
    if (sponsorBannerPlace == null) {
      return;
    }
    View child = findViewById(ResourceIds2.resIdH8);
    if (child != null) {
      bannerHelper.attach(child, sponsorBannerPlace);
      bannerHelper.show(child);
    }
  }

  /**
   * Banner setup runs here because it needs the inflated banner view. The dev menu listener is set
   * only when the layout has that view, and the FAB goes into the resIdL6 container.
   */
  @Override
  protected void onViewsReady() {
    super.onViewsReady();

    showSponsorBanner();

    View devMenuView = findViewById(ResourceIds2.resIdM9);
    if (devMenuView != null) {
      devMenuView.setOnClickListener(new DevMenuClickListener(true));
    }

    fabController.showFab((ViewGroup) findViewById(ResourceIds2.resIdL6));
  }

  /**
   * Preloading runs only when the setting is on and canSkipUpdate is true.
   */
  private void checkSolraRixPreload() {
    if (!settings.isSolraRixPreloadEnabled()) {
      return;
    }

    if (userSession.canSkipUpdate()) {
      solraRixDataManager.preloadDataAsync(false);
    }
  }

  /**
   * The dashboard banner place is attached to resIdH8 when that view exists, but the helper is set
   * to GONE. The splash banner is shown only when the intent has no action type. onDashboardReady
   * runs last, once both places exist.
   */
  private void showSponsorBanner() {
    sponsorBannerPlace = bannerProvider.createBannerPlace("SponsorDashboardBanner", "SponsorDashboardBanner");

    View child = findViewById(ResourceIds2.resIdH8);
    bannerHelper = BannerHelper.builder()
      .withActivity(this)
      .withProvider(bannerProvider)
      .build();
    if (child != null) {
      bannerHelper.attach(child, sponsorBannerPlace);
    }
    bannerHelper.setVisibility(View.GONE);

    BannerPlace sponsorBannerSplashscreen = bannerProvider
      .createSplashBannerPlace("SponsorSplashscreen");

    if (getIntent().getStringExtra("Extra.ActionType") == null) {
      bannerHelper.showPlace(sponsorBannerSplashscreen);
    }

    onDashboardReady();
  }

  /**
   * A page id that finds no page is logged, and the row's bubble is left as it is.
   */
  private void updateBubbleView(View view, String pageId) {
    PageItem p = pageManager.findPageItem(pageId);
    if (p == null) {
      Log.w("Dashboard", "cannot update bubble view for page item " + pageId + ", not found");
      return;
    }

    bindBubbleView(view, p);
  }

  /**
   * A null bubble text hides the bubble. Otherwise it is shown, and its text turns white only when
   * the fill color is dark; if not, the layout's text color stays.
   */
  private void bindBubbleView(View view, PageItem item) {
    TextView bubbleView = view.findViewById(ResourceIds2.resIda1);
    String t = item.getBubbleText();

    if (t == null) {
      bubbleView.setVisibility(View.GONE);
    } else {
      bubbleView.setVisibility(View.VISIBLE);

      final int bubbleColor = getResources().getColor(ColorIds.bubble_color_fill);
      final boolean isDark = ViewUtilsKt.isDarkColor(bubbleColor);

      if (isDark) {
        bubbleView.setTextColor(Color.WHITE);
      }

      bubbleView.setText(t);
    }
  }

  /**
   * Row layout inflated per item. A replacement must hold the same title, bubble and icon ids, or
   * the findViewById results are null when used.
   */
  protected int getItemLayoutId() {
    return ResourceIdsPrimary.resourceIdNSub2;
  }

}
