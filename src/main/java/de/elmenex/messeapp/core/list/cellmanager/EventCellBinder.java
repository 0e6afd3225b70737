/*
 * Fills a list cell from an Event and opens its detail screen on click. bind sets the title, shows
 * the location name as a subtitle or hides it, then hands off to bindDates and bindBadges.
 * bindDates joins the lines from buildDateLines with newlines and tightens the spacing for three
 * lines. bindBadges rebuilds the badge row from scratch: an item-count badge, then primary badges,
 * then secondary ones. The AppComponent passed to the constructor is the only way out to other
 * screens.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.DateFormatter;
import de.elmenex.messeapp.core.view.BadgesLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.layout.PaddingHolder;

import category.Badge;
import app.entitytype.EntityType;

import org.jetbrains.annotations.Nullable;

import actions.AppComponent;

import app.res.AppGlobals;
import app.res.DimenIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import app.res.StringIds;
import app.res.StyleIds;

import events.Event;

import datetime.DateRanges;

public class EventCellBinder implements CellManager<Event>
{
    private AppComponent container;
    private DateFormat dateFormat;

    public EventCellBinder(AppComponent container)
    {
        this.container = container;
        // One formatter is created per binder and reused for every date it formats.
        this.dateFormat = DateFormatter.createDateFormat(true);

    }

    /**
     * Returns zero to three lines. Example: a start and an end date for which daysBetween yields
     * entries give [start, "···", end]. Two different instants with no days between give [start,
     * end]. An equal start and end give [start]. A null start gives [].
     */
    private List<String> buildDateLines(Event event)
    {
        Date startDate = event.getStartDate();
        Date endDate = event.getEndDate();
        List<String> lines = new ArrayList<>();

        if (startDate == null)
        {
            // A missing start date also drops the end date, even when one is set.
            return lines;
        }

        lines.add(dateFormat.format(startDate));

        if (endDate != null)
        {
            // marks that the event spans further days in between
            if (DateRanges.daysBetween(startDate, endDate).size() > 0)
            {
                lines.add("···");
            }

            // Date.equals compares exact milliseconds, so two times on the same day still produce
            // two lines.
            if (!startDate.equals(endDate))
            {
                lines.add(dateFormat.format(endDate));
            }
        }

        return lines;
    }

    private void bindBadges(View rootView, Event event)
    {
        BadgesLayout container = rootView.findViewById(ResourceIds2.resIdU);
        List<Badge> primaryBadges, secondaryBadges, badges;

        primaryBadges = new ArrayList<>();
        secondaryBadges = new ArrayList<>();
        badges = Collections.emptyList();

        // The same root view can be bound again; without clearing it, badges from an earlier bind
        // would pile up.
        container.removeAllViews();

        // A non-null but empty item list still adds a badge, with the quantity string picked for
        // 0.
        if (event.getItems() != null)
        {
            final int size = event.getItems().size();
            final String icon = AppUtils.getResourceQuantityString(StyleIds.styleL, size);
            final int color = AppUtils.getResourceColor(StringIds.stringK);

            container.addColoredBadge(icon, color, color, 0);
        }

        if (event.getBadgeKeys() != null)
        {
            badges = AppGlobals.getCache().getCategoryQuery().queryCategories(event.getBadgeKeys(), EntityType.EVENT);
        }

        // The switch has no default, so any priority other than PRIMARY or SECONDARY is dropped.
        for (Badge badge : badges)
        {
            switch (badge.getPriority())
            {
                case PRIMARY:
                    primaryBadges.add(badge);
                    break;
                case SECONDARY:
                    secondaryBadges.add(badge);
                    break;
            }
        }

        for (Badge badge : primaryBadges)
        {
            // A primary badge with an image passes the image URL to addTextBadge; without an image
            // it gets the label form, which secondary badges always use.
            if (badge.getImage() == null)
            {
                container.addColoredBadge(badge.getLabel(), badge.getBackgroundColor(), badge.getBorderColor(), badge.getBadgeStyle());
            }
            else
            {
                container.addTextBadge(badge.getImage().getUrl(), badge.getBorderColor(), badge.getBadgeStyle());
            }
        }

        for (Badge badge : secondaryBadges)
        {
            container.addColoredBadge(badge.getLabel(), badge.getBackgroundColor(), badge.getBorderColor(), badge.getBadgeStyle());
        }

        // The row is hidden when nothing was added, for example when there are no items and no
        // matching badge keys.
        if (container.getChildCount() == 0)
        {
            container.setVisibility(View.GONE);
        }
        else
        {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void bindDates(TextView textView, Event event)
    {
        final List<String> lines = buildDateLines(event);

        // Only the start, "···", end case reaches three lines. Both branches set the spacing so a
        // reused view does not keep an old value.
        if (lines.size() >= 3)
        {
            textView.setLineSpacing(0, 0.75f);
        }
        else
        {
            textView.setLineSpacing(0, 1f);
        }

        textView.setText(AppUtils.join("\n", lines));
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIdsPrimary.resourceIdSSub1;
    }

    @Nullable
    @Override
    public PaddingHolder getStyle()
    {
        final PaddingHolder config = PaddingHolder.create();

        config.padding.left = AppUtils.getResourceDimensionPx(DimenIds.dimenA);

        return config;
    }

    public void bind(@NonNull View rootView, Event event)
    {
        final TextView title, subtitle, dates;

        title = rootView.findViewById(ResourceIds2.resIdC6);
        subtitle = rootView.findViewById(ResourceIds2.resIdZ6);
        dates = rootView.findViewById(ResourceIds2.resIdQ6);

        title.setText(event.getName());

        // The else branch sets VISIBLE again because a reused cell may have been hidden by an
        // event without a location.
        if (event.getLocation() == null)
        {
            subtitle.setVisibility(View.GONE);
        }
        else
        {
            subtitle.setText(event.getLocation().getName());
            subtitle.setVisibility(View.VISIBLE);
        }

        bindDates(dates, event);
        bindBadges(rootView, event);
    }

    public void onItemClick(@NonNull View cell, Event event)
    {
        container.eventDetail().setEventId(event.getId()).build().show();
    }
}
