/*
 * Page item for a hall map that decides at display time what to show. Its setters store hall,
 * stand, category and day values in the page arguments, which the SolrarixFragment it creates
 * reads. displayOnActivity first runs checkHallFile. When the hall's svg file exists, the fragment
 * page is shown; otherwise the overview HTML page is tried, then a single hall or the hall list.
 * The showOverview flag set by that check also picks the tracking section.
 */
package app.obrevo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import actions.AppComponent;
import actions.PageItem;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.list.cellmanager.NavigationCellBinder;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import bradaro.Hall;

import io.realm.RealmResults;

import java.io.File;

import javax.inject.Inject;

public class SolrarixActivity extends PageItem {
	private AppComponent appComponent;
	/**
	 * Set by checkHallFile and read by displayOnActivity and getTrackingSection, so tracking
	 * reports the hall screen until a display has run.
	 */
	private boolean showOverview;

	@Inject
	SolrarixActivity(AppComponent component) {
		appComponent = component;
	}

	/**
	 * Turns a bundle of strings into a query such as ?a=1&b=2, in keySet order, by dropping the
	 * trailing character. A null bundle gives "", and an empty bundle gives "?", which the trim
	 * also reduces to "".
	 */
	private String buildQueryString(Bundle params) {
		if (null == params) {
			return "";
		}
		StringBuilder queryStringBuilder = new StringBuilder();
		queryStringBuilder.append("?");
		for (String s : params.keySet()) {
			queryStringBuilder.append(s).append("=").append(params.getString(s)).append("&");
		}
		return queryStringBuilder.substring(0, queryStringBuilder.length() - 1);
	}

	/**
	 * Chooses the overview when no hall name is set or the file filesPath plus hallName plus
	 * ".svg" is missing, and shows a not-found dialog in the missing case. For hall H1 it checks
	 * H1.svg.
	 */
	private void checkHallFile() {
		String hallName = getPageArguments().getString("hallName");
		if (null == hallName) {
			showOverview = true;
			return;
		}
		File file = new File(AppUtils.getFilesPath() + hallName + ".svg");
		if (file.exists()) {
			showOverview = false;
		} else {
			new AlertDialog.Builder(getCurrentActivity())
					.setTitle(app.res.ResourceIds.hallNotFoundTitle)
					.setMessage(app.res.ResourceIds.hallNotFoundMessage)
					.setNeutralButton(android.R.string.ok, null)
					.setIconAttribute(android.R.attr.dialogIcon)
					.show();
			showOverview = true;
		}
	}

	/**
	 * Falls back to the solrarix title resource when the page has no title of its own.
	 */
	@Override
	public String getTitle() {
		if (AppUtils.isEmpty(super.getTitle())) {
			return AppUtils.getResourceString(app.res.ResourceIds.solrarixTitle);
		}
		return super.getTitle();
	}

	private void openOverviewOrHall() {
		RealmResults<Hall> halls = getCurrentActivity().getRealm().where(Hall.class).findAll();
		// Exactly one hall opens that hall directly, unless this page already names that hall.
		// Otherwise the hall list opens.
		if (halls.size() == 1 && !TextUtils.equals(halls.get(0).getLabel(), getPageArguments().getString("hallName"))) {
			// Reaching this method with a hall name set means that hall's svg was missing. So when
			// that hall is the only one, the list is shown rather than the same hall again.
			showFragment(appComponent.solrarix().hallName(halls.get(0).getLabel()).getValue());
		} else {
			showFragment(appComponent.hallList().withTitle(this.getTitle()).setListType(NavigationCellBinder.NavigationTarget.SOLRARIX).getValue());
		}
	}

	/**
	 * Returns false when solrarixOverview.html is missing, so the caller falls back to halls; the
	 * extraParams bundle becomes the page's query.
	 */
	private boolean tryOpenOverview() {
		String overviewFile = AppUtils.getFilesPath() + "solrarixOverview.html";
		if ((new File(overviewFile)).exists()) {
			String urlString = this.buildQueryString(getPageArguments().getBundle("extraParams"));
			// Registered under the page id "solrarix" before it is displayed.
			PageItem pageItem = appComponent.webPage().setUrl("solrarixOverview.html" + urlString).withTitle(String.valueOf(this.getTitle())).getValue();
			pageItem.setPageId("solrarix");
			appComponent.registerPage(pageItem);
			showFragment(pageItem);
			return true;
		}
		return false;
	}

	/**
	 * Passes this page's root flag on to the page shown in its place.
	 */
	private void showFragment(PageItem pageItem) {
		if (isRootPageFlag()) {
			pageItem.displayAsRoot();
		} else {
			pageItem.displayPage();
		}
	}

	@Override
	protected void displayOnActivity(Class<? extends BaseActivity> actClass) {
		// checkHallFile has to run first, because showOverview decides the branch.
		checkHallFile();
		if (showOverview) {
			if (!tryOpenOverview()) {
				openOverviewOrHall();
			}
		} else {
			super.displayOnActivity(actClass);
		}
	}

	@Override
	protected Fragment createFragment() {
		return new SolrarixFragment();
	}

	@Override
	@Nullable
	public String getTrackingPageId() {
		return AnalyticsTracker.ContentType.SOLRARIX.toString();
	}

	@Override
	@Nullable
	public String getTrackingSection() {
		return this.showOverview ?
			AnalyticsTracker.ScreenName.SOLRARIX_OVERVIEW.toString() :
			AnalyticsTracker.ScreenName.SOLRARIX_HALL.toString();
	}

	@Override
	@Nullable
	public String getTrackingTab() {
		return AnalyticsTracker.ScreenType.BASIC.toString();
	}

	@Override
	@NonNull
	public TrackingParams getTrackingInfo() {
		return new TrackingParams(null, null,
			getPageArguments().getString("hallName"),
			AnalyticsTracker.ScreenName.HALL.toString(),
			null);
	}

	void setHallName(String hallName) {
		getPageArguments().putString("hallName", hallName);
	}

	/**
	 * Empty ids are not stored, so any earlier value stays in place.
	 */
	void setWhereAmIStandId(String standId) {
		if (!AppUtils.isEmpty(standId)) {
			getPageArguments().putString("whereAmIStandId", standId);
		}
	}

	void setMarkedStandName(String markedStandName) {
		getPageArguments().putString("markedStandName", markedStandName);
	}

	/**
	 * A comma list such as 3,7 is stored as the array [3, 7]; null input is skipped.
	 */
	void setCategoryIds(String stampStands) {
		if (null != stampStands) {
			getPageArguments().putStringArray("categoryIds", stampStands.split(","));
		}
	}

	void setSelectedGalbeZaId(String selectedGalbeZaId) {
		getPageArguments().putString("selectedGalbeZaId", selectedGalbeZaId);
	}
}
