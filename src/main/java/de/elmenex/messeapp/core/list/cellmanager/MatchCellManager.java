/*
 * Renders MatchEntry items whose look and behaviour depend on whether matching is enabled in the
 * global settings. With it off, cells use a card layout showing only the name, and taps do
 * nothing. With it on, bind fills title, subtitle, edited marker, avatar and badges, and taps open
 * a match or profile page. The swipe action reads and writes the person's record through the
 * PersonListData given to the constructor, inside its write Realm, then syncs favorites and
 * completes the callback.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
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

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.MatchEntry;
import de.elmenex.messeapp.core.tools.TextFormatter;
import de.elmenex.messeapp.core.view.BadgesLayout;
import de.elmenex.messeapp.core.view.IconView;

import events.DataChangedEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.layout.PaddingHolder;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import app.model3.PersonListData;

import sync.ChangeStamp;

import text.StringUtils;

public class MatchCellManager implements CellManager<MatchEntry> {
  private AppComponent navigator;
  private PersonListData matchManager;

  public MatchCellManager(AppComponent navigator, PersonListData matchManager) {
    this.navigator = navigator;
    this.matchManager = matchManager;
  }

  @Override
  public void bind(@NonNull View cell, @NonNull MatchEntry matchEntry) {
    bindDetails(cell, matchEntry);
  }

  @Override
  public int getLayoutId() {
    // This check must agree with the one in bindDetails, since the two layouts expose different
    // title view ids (text_title versus text_title_2).
    if (AppGlobals.getCache().getSettings().isMatchingEnabled()) {
      return LayoutIds.cell_match_item2;
    }

    return LayoutIds.cell_match_card_edited;
  }

  @Override
  @Nullable
  public PaddingHolder getStyle() {
    // A new holder on each call, with only the left padding set, in pixels converted from
    // padding_universal_0dot5.
    var result = PaddingHolder.create();
    result.padding.left = AppUtils.getResourceDimensionPx(DimenIds.padding_universal_0dot5);

    return result;
  }

  public void onItemClick(@NonNull View cell, @NonNull MatchEntry matchEntry) {
    if (!AppGlobals.getCache().getSettings().isMatchingEnabled()) {
      return;
    }

    var match = matchEntry.getMatchProfile();
    var person = matchEntry.getPerson();

    // The match profile is tested first: the match page opens when its id equals the source person
    // id, else the profile page when the person's id does; otherwise nothing opens.
    if (match != null && match.getId().equals(matchEntry.getSourcePersonId())) {
      navigator.getMatchPages().setSotUserId(match.getId()).build().displayPage();
    } else if (person != null && person.getId().equals(matchEntry.getSourcePersonId())) {
      navigator.getProfilePages().setPersonId(person.getId()).build().displayPage();
    }
  }

  public int addActions(@NonNull RecyclerOptions options, @NonNull MatchEntry matchEntry) {
    var person = matchEntry.getPerson();
    // The favorite action is offered only to non-guests, for entries that have a person and are
    // not verified; in every case the swipe view id is returned.
    if (!AppGlobals.getCache().getSettings().isGuestMode()
        && person != null && !matchEntry.getVerified()) {
      var favoriteRecord = matchManager.getRecord(person);
      final int favoriteBackgroundRes = favoriteRecord.isActiveOffset() ? DrawableIds.button_fab_active : DrawableIds.button_fab_inactive;
      options.addAction(
          0,
          favoriteRecord.isActiveOffset() ? StringIds.content_description_profile_mark_as_not_attending : StringIds.content_description_profile_mark_as_attending,
          favoriteBackgroundRes);
    }

    return ViewIds.swipe;
  }

  public void performAction(int position, @NonNull MatchEntry matchEntry, @NonNull ItemCallback itemCallback) {
    // Without a person there is no record to update, so the method returns before the transaction,
    // the sync and the callback.
    if (matchEntry.getPerson() == null) {
      return;
    }

    // The record is updated inside a transaction on the PersonListData's write Realm; the sync and
    // onComplete follow once it returns.
    matchManager.getWriteRealm().executeTransaction(realm -> sendConnectionRequest(matchEntry, realm));

    AppGlobals.getCache().getFavoriteManager().syncFavorites();
    itemCallback.onComplete();
  }

  private void sendConnectionRequest(MatchEntry matchEntry, Realm realm) {
    var profileRecord = matchManager.getRecord(matchEntry.getPerson());
    // Stamps the record with the current time in milliseconds and its present isActiveOffset
    // value, then posts DataChangedEvent.
    profileRecord.applyState(new ChangeStamp(new Date().getTime(), profileRecord.isActiveOffset()));

    EventBus.getDefault().post(new DataChangedEvent());
  }

  private void bindDetails(@NonNull View cell, @NonNull MatchEntry matchEntry) {
    if (!AppGlobals.getCache().getSettings().isMatchingEnabled()) {
      var title = (TextView) cell.findViewById(ViewIds.text_title);
      title.setText(matchEntry.getName());
      return;
    }

    var title = (TextView) cell.findViewById(ViewIds.text_title_2);
    title.setText(matchEntry.getName());

    final TextView subtitle = cell.findViewById(ViewIds.text_subtitle_0);

    var subtext = TextFormatter.INSTANCE.personDisplayName(matchEntry);
    // A blank display name hides the subtitle; VISIBLE is set explicitly because a reused cell may
    // have hidden it in an earlier bind.
    if (StringUtils.isBlank(subtext)) {
      subtitle.setVisibility(View.GONE);
    } else {
      subtitle.setText(subtext);
      subtitle.setVisibility(View.VISIBLE);
    }

    var match = matchEntry.getMatchProfile();
    // The edited icon shows only for a non-null, valid match profile.
    if (match != null && match.getValid()) {
      cell.findViewById(ViewIds.image_edited_icon).setVisibility(View.VISIBLE);
    } else {
      cell.findViewById(ViewIds.image_edited_icon).setVisibility(View.GONE);
    }

    final var icon = (IconView) cell.findViewById(ViewIds.image_2);
    var placeHolder = TextFormatter.INSTANCE.personInitials(matchEntry);
    icon.setIconWithPlaceHolder(matchEntry.getCompany(), placeHolder);

    bindBadges(cell, matchEntry);
  }

  private void bindBadges(@NonNull View cell, @NonNull MatchEntry matchEntry) {
    BadgesLayout badges = cell.findViewById(ViewIds.badges_2);
    // Clears badges left from a previous bind of this reused cell.
    badges.removeAllViews();

    final var connectionStatus = matchEntry.getConnectionStatus();
    final var colorRes = AppUtils.getResourceColor(ColorIds.color_b0);

    // One status icon badge precedes the category badges; HOLLYWOOD and CONNECTED share one icon,
    // and any other status adds none.
    switch (connectionStatus) {
      case REQUESTED:
        badges.addIconBadge(DrawableIds.ic_connect_outgoing_request, colorRes, colorRes);
        break;
      case OPENREQUEST:
        badges.addIconBadge(DrawableIds.ic_connect_incoming_request, colorRes, colorRes);
        break;
      case IGNORED:
        badges.addIconBadge(DrawableIds.ic_ignored, colorRes, colorRes);
        break;
      case HOLLYWOOD:
      case CONNECTED:
        badges.addIconBadge(DrawableIds.button_connected_person, colorRes, colorRes);
        break;
    }

    List<Badge> primaryBadges = new ArrayList<>();
    List<Badge> secondaryBadges = new ArrayList<>();

    var currentActivity = AppGlobals.getCache().getActivityHolder().getActivity();
    // Without a current activity or its Realm, category badges are skipped and the method ends
    // here.
    if (currentActivity == null) return;

    var realm = (currentActivity).getRealm();
    if (realm == null) {
      return;
    }

    var matchBadges = matchEntry.buildBadges(AppGlobals.getCache().getCategoryQuery());

    // Badges are split by slot so primaries render before secondaries whatever the input order:
    // [S1, P1, S2] becomes P1, S1, S2. Badges in other slots are dropped.
    for (Badge badge : matchBadges) {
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
      // A primary badge without an icon renders as a colored label; with one, only its icon image
      // URL and colors are used.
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

    // Hides the container when nothing was added, the status badge included.
    if (badges.getChildCount() == 0) {
      badges.setVisibility(View.GONE);
    } else {
      badges.setVisibility(View.VISIBLE);
    }
  }
}
