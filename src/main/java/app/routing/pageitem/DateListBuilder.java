/*
 * Builds an exhibitor routing list page and copies the stored date onto the page the parent
 * builder produces.
 */
package app.routing.pageitem;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Provider;

public class DateListBuilder extends ListPageItemBuilder<DateListBuilder, ExhibitorRoutingListPage, ExhibitorRoutingListPage.ListItem> {

	private Date date;

	@Inject
	DateListBuilder(Provider<ExhibitorRoutingListPage> listPageProvider) {
		super(listPageProvider);
	}

	@NonNull
	@Override
	public ExhibitorRoutingListPage getValue() {
		// The date is applied on every getValue call; if setDate was never called, null is passed
		// on.
		final ExhibitorRoutingListPage page = super.getValue();
		page.setDate(date);
		return page;
	}

	public DateListBuilder setDate(Date date) {
		this.date = date;
		return this;
	}
}
