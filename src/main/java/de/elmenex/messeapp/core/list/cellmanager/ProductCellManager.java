/*
 * Binds Product items to cell_product_item2 cells, with two public flags tuning the display.
 * hideDescription hides the exhibitor summary, and showBadge swaps the swipe favorite action for a
 * favorite icon badge. Taps route by the global product tap action to a detail, trademark or
 * exhibitor page. Favorite state lives in records from the ProductRepository passed to the
 * constructor; performAction stamps the record inside its source Realm, then syncs favorites and
 * calls back.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import actions.AppComponent;

import app.res.AppGlobals;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import category.Badge;
import app.entitytype.EntityType;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.TextFormatter;
import de.elmenex.messeapp.core.view.BadgesLayout;

import events.DataChangedEvent;


import app.extensions.ViewUtilsKt;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.layout.PaddingHolder;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import app.product.Product;
import app.product.ProductRepository;

import sync.ChangeStamp;


public class ProductCellManager implements CellManager<Product> {
  /**
   * When true, favorites are shown as a badge in bindBadges, and addActions offers no swipe
   * action.
   */
  public boolean showBadge = false;
  public boolean hideDescription = false;
  private final AppComponent navigator;
  private final ProductRepository favoriteManager;

  public ProductCellManager(
      AppComponent navigator,
      ProductRepository manager
  ) {

    this.navigator = navigator;
    this.favoriteManager = manager;
  }

  @Override
  public void bind(@NonNull View cell, @NonNull Product product) {
    ((TextView) cell.findViewById(ViewIds.text_title_2)).setText(product.getName());

    TextView details = cell.findViewById(ViewIds.text_subtitle_0);
    TextView summary = cell.findViewById(ViewIds.text_subtitle_1);
    // The details line shows productName only when the product has stands; VISIBLE is reset on
    // each bind because cells are reused.
    if (product.stands.isEmpty()) {
      details.setVisibility(View.GONE);
    } else {
      details.setVisibility(View.VISIBLE);
      details.setText(TextFormatter.INSTANCE.productName(product));
    }

    // The summary shows productExhibitors unless hideDescription is set or the product has no
    // sessions.
    if (hideDescription || product.getSessions().isEmpty()) {
      summary.setVisibility(View.GONE);
    } else {
      summary.setVisibility(View.VISIBLE);
      summary.setText(TextFormatter.INSTANCE.productExhibitors(product));
    }

    final ImageView image = cell.findViewById(ViewIds.image_2);
    // Loads the product image into image_2, with placeholder_universal as its placeholder.
    ViewUtilsKt.loadImage(image, product.getImageUrl(), DrawableIds.placeholder_universal);

    bindBadges(cell, product);
  }

  @Override
  public int getLayoutId() {
    return LayoutIds.cell_product_item2;
  }

  @Override
  @Nullable
  public PaddingHolder getStyle() {
    var result = PaddingHolder.create();
    result.padding.left = AppUtils.getResourceDimensionPx(DimenIds.padding_universal_0dot5);

    return result;
  }

  public void onItemClick(@NonNull View cell, @NonNull Product product) {
    // Tap action values other than the three cases below do nothing.
    switch (AppGlobals.getCache().getSettings().getProductTapAction()) {
      case DETAIL_PAGE:
        navigator.getProductPages()
            .setProductId(product.getRealmId())
            .build()
            .displayPage();
        break;
      case TRADEMARK:
        var trademarks = product.getTickets();
        // Trademarks come from getTickets: none means no navigation, exactly one opens its page,
        // and two or more open a trademark list filtered by this product's id.
        if (trademarks.isEmpty()) {
          break;
        }

        if (trademarks.size() == 1) {
          navigator.getTrademarkPages()
              .setTrademarkId(trademarks.get(0).getRealmId())
              .build()
              .displayPage();
        } else {
          navigator.getTrademarkListPages()
              .products(product.getRealmId())
              .build()
              .displayPage();
        }
        break;
      case EXHIBITOR:
        var exhibitors = product.getSessions();
        // Exhibitors come from getSessions and follow the same rule: none, one page, or a list
        // filtered by the product id.
        if (exhibitors.isEmpty()) {
          break;
        }

        if (exhibitors.size() == 1) {
          navigator.getExhibitorPages()
              .setExhibitorId(exhibitors.get(0).getRealmId())
              .build()
              .displayPage();
        } else {
          navigator.getExhibitorListPages()
              .withProductIds(product.getRealmId())
              .build()
              .displayPage();
        }
        break;
    }
  }

  public int addActions(@NonNull RecyclerOptions options, @NonNull Product product) {
    // Guests and showBadge mode get no favorite action; the swipe view id is returned either way.
    // Example: an inactive record gives button_fab_inactive with the "mark as attending"
    // description.
    if (!AppGlobals.getCache().getSettings().isGuestMode() && !showBadge) {
      var favoriteRecord = favoriteManager.getRecord(product);
      final int favoriteBackgroundRes = favoriteRecord.isActiveOffset() ? DrawableIds.button_fab_active : DrawableIds.button_fab_inactive;
      options.addAction(
          0,
          favoriteRecord.isActiveOffset() ? StringIds.content_description_profile_mark_as_not_attending : StringIds.content_description_profile_mark_as_attending,
          favoriteBackgroundRes);
    }

    return ViewIds.swipe;
  }

  public void performAction(int position, @NonNull Product product, @NonNull ItemCallback itemCallback) {
    // The transaction runs on the repository's source Realm; the sync and onComplete follow after
    // it returns.
    favoriteManager.getSourceRealm().executeTransaction(realm -> toggleFavorite(product, realm));

    AppGlobals.getCache().getFavoriteManager().syncFavorites();

    itemCallback.onComplete();
  }

  private void toggleFavorite(Product product, Realm realm) {
    var profileRecord = favoriteManager.getRecord(product);
    // Stamps the record with the current time in milliseconds and its present isActiveOffset
    // value; DataChangedEvent is posted from inside the transaction.
    profileRecord.applyState(
        new ChangeStamp(new Date().getTime(), profileRecord.isActiveOffset()));

    EventBus.getDefault().post(new DataChangedEvent());
  }

  private void bindBadges(View cell, Product product) {
    BadgesLayout badges = cell.findViewById(ViewIds.badges_2);
    // Clears badges from a previous bind before adding new ones.
    badges.removeAllViews();
    final var colorRes = AppUtils.getResourceColor(ColorIds.color_b0);

    // The favorite icon badge comes first, and only in showBadge mode for an active record.
    if (showBadge && favoriteManager.getRecord(product).isActiveOffset()) {
      badges.addIconBadge(DrawableIds.ic_favorites, colorRes, colorRes);
    }

    List<Badge> primaryBadges = new ArrayList<>();
    List<Badge> secondaryBadges = new ArrayList<>();
    List<Badge> badgeObjects = new ArrayList<>();

    // Without categories, only the favorite badge can appear.
    if (product.getCategories() != null) {
      badgeObjects = AppGlobals.getCache().getCategoryQuery().queryCategories(product.getCategories(), EntityType.PRODUCT);
    }

    // Category badges are split by slot, so primary ones render before secondary ones; badges in
    // any other slot are dropped.
    for (var badge : badgeObjects) {
      switch (badge.getSlot()) {
        case PRIMARY:
          primaryBadges.add(badge);
          break;
        case SECONDARY:
          secondaryBadges.add(badge);
          break;
      }
    }

    for (Badge badge : primaryBadges) {
      // A primary badge without an icon becomes a colored label; with an icon, only its image URL
      // and colors are passed.
      if (badge.getIcon() == null) {
        badges.addColoredBadge(
            badge.getLabel(), badge.getTextColor(),
            badge.getBackgroundColor(), badge.getBorderColor());
      } else {
        badges.addTextBadge(
            badge.getIcon().getImageUrl(),
            badge.getBackgroundColor(), badge.getBorderColor());
      }
    }

    for (Badge badge : secondaryBadges) {
      badges.addColoredBadge(
          badge.getLabel(), badge.getTextColor(),
          badge.getBackgroundColor(), badge.getBorderColor());
    }


    // Hides the container when no badge was added.
    if (badges.getChildCount() == 0) {
      badges.setVisibility(View.GONE);
    } else {
      badges.setVisibility(View.VISIBLE);
    }
  }

}
