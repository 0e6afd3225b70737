package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import actions.AppComponent;

import app.data.entity.EntityRecord;
import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;
import app.extensions.ViewUtilsKt;
import app.layout.PaddingHolder;
import app.res.AppGlobals;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import app.res.StringIds;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.view.BadgesLayout;

import events.FavoritesChangedEvent;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import sync.ChangeStamp;

/**
 * Binds Exhibitor cells. The cell mode decides what a tap does: DETAIL and PLANNING open the
 * exhibitor's page, SOLRARIX_WHEREAMI marks the exhibitor's stand as the user's position on the
 * hall plan. The options switch the favorite badge and the swipe action.
 */
public class ExhibitorCellManager implements CellManager<Exhibitor> {

  public enum CellMode {
    DETAIL,
    /**
     * Lists opened to plan one day; the cells offer no swipe action.
     */
    PLANNING,
    SOLRARIX_WHEREAMI
  }

  public enum Option {
    /**
     * A favorite shows as a badge on the cell instead of as a swipe action.
     */
    FAVORITE_ALWAYS_AS_BADGE,
    NO_BADGE,
    NO_OPTION
  }

  private final AppComponent navigator;
  private final ExhibitorRepository favoriteManager;
  private final EnumSet<Option> options = EnumSet.noneOf(Option.class);
  private CellMode cellMode = CellMode.DETAIL;
  private boolean showHeaderImage = true;
  private boolean standsMode;

  public ExhibitorCellManager(AppComponent navigator, ExhibitorRepository favoriteManager) {
    this.navigator = navigator;
    this.favoriteManager = favoriteManager;
  }

  public void setCellMode(CellMode cellMode) {
    this.cellMode = cellMode;
  }

  /**
   * The argument belongs to the list (the planned day); the cell only needs the mode.
   */
  public void setCellMode(CellMode cellMode, Object cellModeArg) {
    setCellMode(cellMode);
  }

  /**
   * In stands mode the list is sectioned by main and other stands, so the cell names the exhibitor's
   * hall and stand where it otherwise names the city and country.
   */
  public void setStandsMode(boolean standsMode) {
    this.standsMode = standsMode;
  }

  /**
   * Without the header image the cell's logo view is hidden and nothing is loaded into it.
   */
  public void setShowHeaderImage(boolean showHeaderImage) {
    this.showHeaderImage = showHeaderImage;
  }

  /**
   * Replaces the options set before.
   */
  public void configure(Option... options) {
    this.options.clear();
    Collections.addAll(this.options, options);
  }

  @Override
  public void bind(@NonNull View cell, @NonNull Exhibitor exhibitor) {
    ((TextView) cell.findViewById(ResourceIds2.resIdC6)).setText(exhibitor.getName());

    AppUtils.setTextOrHide(standsMode ? AppUtils.joinStrings(", ", exhibitor.getHallName(), exhibitor.getStandNumber())
        : AppUtils.joinStrings(", ", exhibitor.getCity(), exhibitor.getCountry()),
        cell.findViewById(ResourceIds2.resIdZ6));

    ImageView logo = cell.findViewById(ResourceIds2.resIdr6);
    logo.setVisibility(showHeaderImage ? View.VISIBLE : View.GONE);
    if (showHeaderImage) {
      ViewUtilsKt.loadImage(logo, exhibitor.getLogoUrl(), DrawableIds.drawableQ2);
    }

    bindFavoriteBadge(cell, exhibitor);
  }

  @Override
  public int getLayoutId() {
    return ResourceIdsPrimary.resourceIdA;
  }

  @Nullable
  @Override
  public PaddingHolder getStyle() {
    final PaddingHolder holder = PaddingHolder.create();
    holder.padding.left = AppUtils.getResourceDimensionPx(DimenIds.dimenA);
    return holder;
  }

  @Override
  public void onItemClick(@NonNull View cell, @NonNull Exhibitor exhibitor) {
    if (cellMode == CellMode.SOLRARIX_WHEREAMI) {
      navigator.solraRix()
          .hallName(exhibitor.getHallName())
          .whereAmIStandId(exhibitor.getStandNumber())
          .build()
          .displayPage();
    } else {
      navigator.exhibitorDetail()
          .setExhibitorId(exhibitor.getRealmId())
          .build()
          .displayPage();
    }
  }

  /**
   * Offers the favorite toggle unless favorites are off, the cell is planning a day, or an option
   * hides it. The id of the swipe view is returned either way.
   */
  @Override
  public int addActions(@NonNull RecyclerOptions options, @NonNull Exhibitor exhibitor) {
    if (!AppGlobals.getCache().getConfig().isFavoritesDisabled()
        && cellMode != CellMode.PLANNING
        && !this.options.contains(Option.NO_OPTION)
        && !this.options.contains(Option.FAVORITE_ALWAYS_AS_BADGE)) {
      final boolean favorite = favoriteManager.getRecord(exhibitor).isActiveOffset();
      options.addAction(
          0,
          favorite ? ResourceIds.resId_v : ResourceIds.resId_u,
          favorite ? DrawableIds.drawableD0 : DrawableIds.drawableF0);
    }

    return ResourceIds2.resIdN7;
  }

  @Override
  public void performAction(int action, @NonNull Exhibitor exhibitor, @NonNull ItemCallback callback) {
    favoriteManager.getRecordRealm().executeTransaction(realm -> toggleFavorite(exhibitor, realm));

    AppGlobals.getCache().getFavoriteManager().syncFavorites();
    callback.onComplete();
  }

  private void toggleFavorite(Exhibitor exhibitor, Realm realm) {
    final EntityRecord record = favoriteManager.getRecord(exhibitor);
    // Stamps the current time together with the state before the toggle.
    record.applyState(new ChangeStamp(new Date().getTime(), record.isActiveOffset()));

    EventBus.getDefault().post(new FavoritesChangedEvent());
  }

  private void bindFavoriteBadge(View cell, Exhibitor exhibitor) {
    final BadgesLayout badges = cell.findViewById(ResourceIds2.resIdU);
    // Recycled cells keep old badges unless cleared here.
    badges.removeAllViews();

    if (!options.contains(Option.NO_BADGE)
        && options.contains(Option.FAVORITE_ALWAYS_AS_BADGE)
        && favoriteManager.getRecord(exhibitor).isActiveOffset()) {
      final int cellColor = AppUtils.getResourceColor(StringIds.stringH);
      badges.addIconBadge(DrawableIds.drawableH0, cellColor, cellColor);
    }

    badges.setVisibility(badges.getChildCount() == 0 ? View.GONE : View.VISIBLE);
  }
}
