/*
 * Builds the navigation drawer's item list and handles taps on it. get() assembles the items in
 * order: an optional home item, then one item per entry across all navigation-drawer config
 * groups, then fixed update, settings, imprint and debug entries separated by dividers. Each
 * item's tag is either a page id or a fixed keyword. onItemClick first sends the tap to
 * handleItemTap, which logs it, updates selectedTag and handles the keywords; any other tag opens
 * the matching page as a new root. selectedTag is shared state, read through getSelectedTag and
 * reset by clearSelectedTag or by a tap made while the dashboard is showing.
 */
package drawer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.activities.DashboardActivity;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.extensions.ViewUtilsKt;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.jetbrains.annotations.NotNull;

import rootelement.RootElementConfig;
import rootelement.RootElementGroup;
import rootelement.RootElementItem;

import app.interests2.IsDebugModeEnabled;

import config.DashboardConfigProvider;

import app.icon.IconProvider;

import app.config.ScreenHost;

import io.reactivex.Observable;

import actions.AppComponent;
import actions.PageItem;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringIds;

@Singleton
public class DrawerItemsProvider implements Provider<List<IDrawerItem>>, Drawer.OnDrawerItemClickListener
{
  private ScreenHost activityProvider;
  private DashboardConfigProvider configRepository;
  private IconProvider dataStore;

  private AppComponent pageItemManager;
  private IsDebugModeEnabled debugFlags;

  /**
   * Tag of the last selectable item tapped. It is null after a tap on a non-selectable item, after
   * clearSelectedTag, or after a tap while the logger's activity is the dashboard. It is compared
   * against the next tap so a repeat tap on the current list page can be swallowed.
   */
  private Object selectedTag;

  private static final String TAG = "c";

  /**
   * DrawerItemsFactory.create also calls this constructor directly.
   */
  @Inject
  DrawerItemsProvider(ScreenHost activityProvider, DashboardConfigProvider configRepository, IconProvider dataStore, AppComponent pageItemManager, IsDebugModeEnabled debugFlags)
  {
      this.activityProvider   = activityProvider  ;
      this.configRepository   = configRepository  ;
      this.dataStore          = dataStore         ;
      this.pageItemManager    = pageItemManager   ;
      this.debugFlags         = debugFlags        ;
  }

  @Override
  public List<IDrawerItem> get()
  {
      // Each call builds a fresh list; nothing is cached between calls.
      return buildDrawerItems();
  }

  @Override
  public boolean onItemClick(View v, int position, IDrawerItem item)
  {

      // Every path through this method returns false, whether the tap was handled here or not.
      if (handleItemTap(position, item)) {
          return false;
      }

      String tag = (String)item.getTag();

      if (tag == null) {
          Log.e(TAG, "malformed drawer tag: " + item.getTag());
          return false;
      }

      // Tags that reach this point are page ids, and passing true opens the page with openAsRoot.
      openPage(tag, true);

      return false;
  }

    public Object getSelectedTag()
    {
        return selectedTag;
    }

    public void clearSelectedTag()
    {
        selectedTag = null;
    }

    /**
     * Logs a start-page view before acting. On the dashboard, runUpdate starts the full update
     * service; otherwise nothing more happens. On any other activity, runUpdate sets RESULT_OK
     * with a "runUpdate" extra and finishes the activity. Without runUpdate it starts the main
     * activity with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
     * instance.
     */
    private void finishWithUpdate(boolean runUpdate)
    {
        TrackingParams tp = new TrackingParams();
        AnalyticsTracker.getInstance().logScreenView(AnalyticsTracker.ScreenType.BASIC.toString(), AnalyticsTracker.ContentType.BASIC.toString(), AnalyticsTracker.ScreenName.STARTPAGE.toString(), tp);

        BaseActivity activity = activityProvider.getActivity();
        if (activity instanceof DashboardActivity) {
            if (runUpdate) {
                AppGlobals.getCache().getUpdateManager().startFullService();
            }
        }
        else {
            if (runUpdate) {
                Intent intent = new Intent();
                intent.putExtra("runUpdate", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            else {
                Intent intent = new Intent(activity, AppGlobals.appInstance.getMainActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

  /**
   * Returns true when the tap is fully handled here, and false to let onItemClick open the tag as
   * a page. For example, a tap on "settings" sets selectedTag to "settings", opens "menu_options"
   * on top of the stack and returns true.
   */
  private boolean handleItemTap(int position, IDrawerItem item)
  {
      AnalyticsTracker.getInstance().logActionEvent(AnalyticsTracker.ScreenType.BASIC.toString(), "menu_" + item.getTag().toString(), AnalyticsTracker.ContentType.MENU.toString(), null);

      // Clearing selectedTag first means a repeat tap on a list page is never swallowed while the
      // dashboard is showing.
      if (AppGlobals.getCache().getLogger().getActivity() instanceof DashboardActivity) {
          selectedTag = null;
      }

      String pageId = (String) item.getTag();
      PageItem pageItem = pageItemManager.findPageItem(pageId);

      // tapping the already selected list page again is consumed
      if (selectedTag != null && selectedTag.equals(pageId) && pageItem instanceof ListPageItem) {
          // This returns before selectedTag is updated and before any page is opened.
          return true;
      }

      // Non-selectable items, such as "update", clear the tag instead of becoming the selection.
      if (item.isSelectable()) {
          selectedTag = item.getTag();
      } else {
          selectedTag = null;
      }

      if (item.getTag().equals("home")) {

          finishWithUpdate(false);
          return true;

      } else if (item.getTag().equals("update")) {

          finishWithUpdate(true);
          return true;

      } else if (item.getTag().equals("settings")) {

          // Settings opens the fixed page id "menu_options" on the current stack rather than as a
          // root.
          openPage("menu_options", false);
          return true;

      } else if (item.getTag().equals("imprint")) {

          // The imprint page id comes from the app config, not from the tag.
          openPage(AppGlobals.getCache().getConfig().getImprintPageId(), false);
          return true;

      } else if (item.getTag().equals("debug")) {

          // The debug page comes straight from the page item manager, without the registry lookup
          // that openPage does.
          togglePage(pageItemManager.getDebugMenu().getValue(), false);
          return true;

      }

      return false;
  }

  /**
   * Looks up the page by id. An unknown id is only logged and nothing opens.
   */
  private void openPage(String id, boolean root)
  {
      PageItem pageItem = pageItemManager.findPageItem(id);
      if (pageItem == null) {
          Log.e(TAG, "no page item registered for id " + id);
          return;
      }

      togglePage(pageItem, root);
  }

  /**
   * resetStack chooses between openAsRoot and a plain open.
   */
  private void togglePage(@NotNull PageItem pageItem, boolean resetStack)
  {
      if (resetStack) {
          pageItem.openAsRoot();
      } else {
          pageItem.open();
      }
  }

  /**
   * A new style object is built for each item. Dark colours get Color.WHITE through withTextColor.
   */
  private BadgeStyle createItemStyle()
  {
      // The badge colour comes from a resource, with 20dp corners, 8dp horizontal padding and a
      // minimum width of 24dp converted to pixels.
      int color = activityProvider.getContext().getResources().getColor(StringIds.stringH);

      BadgeStyle style = new BadgeStyle()
            .withColor(color)
            .withCornersDp(20)
            .withPaddingLeftRightDp(8)
            .withMinWidth(AppUtils.dpToPx(24.0F))
      ;

      if (ViewUtilsKt.isDarkColor(color)) {
          style.withTextColor(Color.WHITE);
      }

      return style;
  }

  /**
   * Returns the page's bubble text, not its title. The result becomes the item's badge text and is
   * null when no page is registered for the id.
   */
  private String findPageTitle(String id)
  {
      PageItem pageItem = pageItemManager.findPageItem(id);
      if (pageItem == null) {
          return null;
      } else {
          return pageItem.getBubbleText();
      }
  }

  private List<IDrawerItem> buildDrawerItems()
  {
      List<IDrawerItem> items = new ArrayList<>();

      AppCompatActivity activity = activityProvider.getActivity();
      if (activity == null) {
          // With no activity, the result is an empty list: no home item, no config items and no
          // fixed menu entries.
          return items;
      }

      // add home item
      if (!AppGlobals.getCache().getConfig().isHomeInDrawerConfig()) {
          items.add(new DrawerItem()
                  .setTitleRes(ResourceIds.resId_V6)
                  .setIconRes(DrawableIds.drawableUpperA)
                  .setSelectedIconRes(DrawableIds.drawableUpperB)
                  .setTag("home")
          );
      }

      List<RootElementGroup> navigationDrawerCfgs = configRepository.getConfigsByType(RootElementConfig.RootElementType.NAVIGATION_DRAWER);

      if (navigationDrawerCfgs == null) {
          Log.w(TAG, "no drawer configs provided");
          // Even without configs, the fixed menu entries are still appended.
          addMenuItems(items);
          return items;
      }

      // Flattens the items of every group, in group order, into one list. blockingGet returns
      // synchronously because the source is an in-memory list.
      List<RootElementItem> q = (List<RootElementItem>) Observable.fromIterable(navigationDrawerCfgs)
              .map(DrawerItemsProvider::getRealm)
              .flatMap(Observable::fromIterable)
              .toList()
              .blockingGet();

      boolean isFirst = true;

      for (RootElementItem item : q) {

          // Both colours are converted to hex strings and passed to the icon provider, which
          // builds the normal and selected icons in those colours.
          String color = AppUtils.toHexColor(ResourcesCompat.getColor(activity.getResources(), StringIds.stringT, null));
          String selectedColor = AppUtils.toHexColor(ResourcesCompat.getColor(activity.getResources(), StringIds.stringV, null));

          Drawable icon = dataStore.getIcon(item.getIconName(), color);
          Drawable selectedIcon = dataStore.getIcon(item.getSelectedIconName(), selectedColor);

          // the first configured item takes the place of the home item
          String itemId = AppGlobals.getCache().getConfig().isHomeInDrawerConfig() && isFirst ? "home" : item.getPageId();

          // With home placed in the drawer config and configured pages A and B, the tags come out
          // as "home" and "B". The badge for the first item is still looked up by page id A.
          items.add(new DrawerItem().setTitle(item.getTitle())
                          .setIconDrawable(icon)
                          .setSelectedIcon(selectedIcon)
                          .setTag(itemId)
                          .withBadgeStyle(createItemStyle())
                          .withBadge(findPageTitle(item.getPageId()))
          );

          isFirst = false;
      }

      addMenuItems(items);

      return items;
  }

  /**
   * The throws clause fits the signature of the function that map expects.
   */
  private static RealmList getRealm(RootElementGroup group) throws Exception
  {
      return group.getItems();
  }

  /**
   * Appends, in order: a divider, the non-selectable update entry, a divider, settings only when
   * analytics is enabled, imprint, and, when the debug flag is active, a divider followed by the
   * debug entry.
   */
  private void addMenuItems(List<IDrawerItem> items)
  {
      items.add(new DividerDrawerItem());

      items.add(new DrawerItem().setTitleRes(ResourceIds.resId_N)
                      .setIconRes(DrawableIds.drawableUpperH0)
                      .setTag("update")
                      .withBadgeStyle(createItemStyle())
                      .withBadge(findPageTitle("update"))
                      .withSelectable(false)
      );

      items.add(new DividerDrawerItem());

        if (AppUtils.isAnalyticsEnabled()) {
            items.add(new DrawerItem().setTitleRes(ResourceIds.resId_A)
                    .setIconRes(DrawableIds.drawableUpperD)
                    .setTag("settings")
                    .withBadgeStyle(createItemStyle())
                    .withBadge(findPageTitle("settings"))
            );
        }

      items.add(new DrawerItem().setTitleRes(ResourceIds.resId_w)
                      .setTag("imprint")
                      .setIconRes(DrawableIds.drawableUpperD)
                      .withBadgeStyle(createItemStyle())
                      .withBadge(findPageTitle("imprint"))
      );

      // DEBUG MENU
      if (debugFlags.isActive()) {
          items.add(new DividerDrawerItem());
          items.add(new DrawerItem().setTitle("Debug Menu")
                          .setTag("debug")
                          .setIconRes(DrawableIds.drawableUpperV)
                          .withBadgeStyle(createItemStyle())
                          .withBadge(findPageTitle("debug"))
          );
      }
  }
}
