/*
 * Builds an exhibitor schedule page whose default title is the schedule title resource string. It
 * copies the selected date, the selectable dates, the hall ids and a sort order onto the page the
 * parent builder produces.
 */
package app.routing.pageitem;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Provider;

import app.res.StringIds;

public class TimeAwareListBuilder extends ListPageItemBuilder<TimeAwareListBuilder, ExhibitorSchedulePage, Object> {

	private Date date;
	private Date[] dates;
	/**
	 * Passed on to the page as its hall ids.
	 */
	private String[] categories;
	private ExhibitorSchedulePage.SortOrder timeMode;

	@Inject
	TimeAwareListBuilder(Provider<ExhibitorSchedulePage> listPage) {
		super(listPage);
	}

	public TimeAwareListBuilder setDate(Date date) {
		this.date = date;
		return this;
	}

	public TimeAwareListBuilder setDates(Date[] dates) {
		this.dates = dates;
		return this;
	}

	public TimeAwareListBuilder setCategories(String[] categories) {
		this.categories = categories;
		return this;
	}

	public TimeAwareListBuilder setTimeMode(ExhibitorSchedulePage.SortOrder timeMode) {
		this.timeMode = timeMode;
		return this;
	}

	@Override
	@NonNull
	protected String getDefaultPageTitle() {
		// The string is looked up through the app's resource helper by its id.
		return AppUtils.getResourceString(StringIds.schedule_title);
	}

	@NonNull
	@Override
	public ExhibitorSchedulePage getValue() {
		final ExhibitorSchedulePage page = super.getValue();
		page.setSelectedDates(dates);
		// A null timeMode falls back to TIME_AWARE; for example, never calling setTimeMode gives
		// TIME_AWARE. Null dates, date and categories, by contrast, are passed on as null.
		page.setSortOrder(timeMode != null ? timeMode : ExhibitorSchedulePage.SortOrder.TIME_AWARE);
		page.setSelectedDate(date);
		page.setHallIds(categories);
		return page;
	}
}
