/*
 * Shows a web page or a stored news item in a WebView page, with optional share and favorite
 * actions in the toolbar. onCreateView reads the arguments, opens a news repository over the
 * activity's two Realms, resolves an optional news item, configures the WebView and loads the URL
 * with extra query parameters appended. The favorite menu state and the favorite toggle both use
 * that repository, and onDestroyView closes it. share() and toggleFavorite() both branch on, or
 * depend on, whether a news item was resolved.
 */
package de.elmenex.messeapp.core.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import actions.PageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.AuthenticatingWebViewClient;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import app.data.entity.EntityRecord;
import io.realm.Realm;
import app.news.NewsItem;
import app.news.NewsItemRepository;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.OnboardingConfig;
import app.res.ResourceIds;
import app.res.ThemeIds;
import app.res.ViewIds;
import app.share.ShareManager;
import sync.ChangeStamp;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class NewsWebFragment extends HiltPageFragmentBase {

	/**
	 * Holds the "url" argument; extra parameters are appended only on the non-news path, after
	 * setupWebView has already read it.
	 */
	protected String url;
	protected boolean showShareButton;
	protected WebView webView;
	protected View loadingView;
	@Inject protected OnboardingConfig config;
	@Inject protected ShareManager shareManager;
	private NewsItemRepository newsRepository;
	private NewsItem newsItem;
	private boolean autoRotate;
	private String pageTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	protected int getScreenOrientation() {
		// Only the "auto_rotate" argument, read in onCreateView, unlocks full user rotation;
		// otherwise the inherited orientation applies.
		return autoRotate ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER : super.getScreenOrientation();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The favorite item needs a resolved news item and the search-bar setting; its checked
		// state comes from the stored record, and icon and title follow it.
		if (newsItem != null && config.isShowSearchBar()) {
			inflater.inflate(MenuIds.news_web_menu, menu);
			final MenuItem favoriteMenuItem = menu.findItem(ViewIds.menu_item_favorite);
			favoriteMenuItem.setChecked(newsRepository.getRecord(newsItem).isActiveOffset());
			if (favoriteMenuItem.isChecked()) {
				favoriteMenuItem.setIcon(DrawableIds.favorite_checked);
				favoriteMenuItem.setTitle(ResourceIds.favorite_checked_title);
			} else {
				favoriteMenuItem.setIcon(DrawableIds.favorite_unchecked);
				favoriteMenuItem.setTitle(ResourceIds.favorite_unchecked_title);
			}
		}
		if (showShareButton) {
			inflater.inflate(MenuIds.browser_menu, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must be non-null here, because every value below is read from it.
		Bundle args = getArguments();
		autoRotate = args.getBoolean("auto_rotate", false);
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(LayoutIds.news_web_fragment, container, false);
		// The field keeps this value even when a news item later rewrites the "url" argument.
		url = args.getString("url");
		pageTitle = args.getString("pi_pageTitle");
		// Created for each view and closed in onDestroyView, so it lives exactly as long as the
		// view.
		newsRepository = NewsItemRepository.builder()
				.secondaryRealm(activity.getSecondaryRealm())
				.realm(activity.getRealm())
				.build();
		String newsItemId = args.getString("newsItemId");
		if (newsItemId != null) {
			newsItem = newsRepository.findItem(newsItemId);
			args.putString("url", newsItem.getUrl());
		}
		showShareButton = args.getBoolean("showShareButton");
		final String additionalUrlParameters = buildQueryString(args.getBundle("extraParams"));
		loadingView = view.findViewById(ViewIds.news_web_loading);
		webView = (WebView)view.findViewById(ViewIds.news_web_webview);
		webView.getSettings().setTextZoom(getTextZoom());
		// Runs before the non-news branch appends parameters, so credentials are parsed from the
		// URL exactly as it was passed in.
		setupWebView(view);
		// credentials embedded in the url are stripped before logging
		if (newsItem != null) {
			webView.loadUrl(newsItem.getUrl() + additionalUrlParameters);
			Log.i("web view", (newsItem.getUrl() + additionalUrlParameters).replaceFirst("://[^/@]+@", "://"));
		} else {
			url += additionalUrlParameters;
			webView.loadUrl(url);
			Log.i("web view", url.replaceFirst("://[^/@]+@", "://"));
		}
		return view;
	}

	@Override
	protected CharSequence getToolbarTitle() {
		return pageTitle;
	}

	/**
	 * Example: extras {a="1", b="2"} give "?a=1&b=2&", and the last character is cut to leave
	 * "?a=1&b=2". An empty bundle yields "?", which the cut turns into "", the same result as a
	 * null bundle. Values are read with getString, so a non-string extra appears as "null".
	 */
	private String buildQueryString(Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		final StringBuilder url = new StringBuilder();
		url.append("?");
		for (String key : bundle.keySet()) {
			url.append(key).append("=").append(bundle.getString(key)).append("&");
		}
		return url.substring(0, url.length() - 1);
	}

	/**
	 * Example: a 30 px text size at scaledDensity 2.0 with 1 item per row gives 15, and a font
	 * scale of 1.0 then yields a zoom of 1500. Without the attribute, getDimension falls back to
	 * 15 px.
	 */
	private int getTextZoom() {
		final float globalScale = getResources().getConfiguration().fontScale;
		final int[] textSizeAttr = new int[] { android.R.attr.textSize };
		final TypedArray a = getContext().obtainStyledAttributes(ThemeIds.web_content_text, textSizeAttr);
		final double scaledPixels = a.getDimension(0, 15);
		final float scalePixels = getContext().getResources().getDisplayMetrics().scaledDensity;
		final double value = scaledPixels / scalePixels / (double)config.getItemsPerRow();
		a.recycle();
		return (int) (value * globalScale * 100);
	}

	private String[] parseCredentials(String url) {
		if (url == null) {
			return null;
		}

		final Matcher authMatcher = Pattern.compile("\\w+://([^/@]+)@.*").matcher(url);
		if (authMatcher.find()) {
			return authMatcher.group(1).split(":");
		}
		return null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void setupWebView(View view) {
		// A missing password part leaves passward null, so the client gets a user name alone.
		final String[] authentication = parseCredentials(newsItem != null ? newsItem.getUrl() : url);
		final String username = authentication == null ? null : authentication[0];
		final String passward = authentication == null || authentication.length < 2 ? null : authentication[1];

		final AuthenticatingWebViewClient webViewClient = new AuthenticatingWebViewClient(username, passward);
		// The loading view is shown from page start until page finish, driven by the client's
		// callbacks.
		webViewClient.setPageLoadListener(new AuthenticatingWebViewClient.PageLoadListener() {

			@Override
			public void onPageLoadStarted(WebView view, String url) {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageLoadFinished(WebView view, String url) {
				loadingView.setVisibility(View.GONE);
			}
		});

		AppUtils.configureWebView(webView, null);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		newsRepository.close();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		if (id == ViewIds.share) {
			share();
			return true;
		} else if (id == ViewIds.menu_item_favorite) {
			// The toggle runs inside a write transaction on the activity's main Realm, so the
			// record update in toggleFavorite happens within that transaction.
			activity.getRealm().executeTransaction(realm -> toggleFavorite(item, realm));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Flips the menu check, logs an add or remove event, swaps icon and title, then writes a
	 * ChangeStamp carrying the current time and the inverse of the new checked state.
	 */
	private void toggleFavorite(final MenuItem item, Realm realm) {
		final boolean oldValue = item.isChecked();
		final boolean newValue =  !oldValue;

		item.setChecked(newValue);

		EntityRecord data = newsRepository.getRecord(newsItem);

		final long now = new Date().getTime();
		final String screenId = AnalyticsTracker.ScreenType.NEWS.toString();
		final String contentId = newsItem.getTitle() + "_" + newsItem.getUrl();
		final List<String> categoryIds = newsItem.getCategory() == null ? Collections.<String> emptyList() : Collections.singletonList(newsItem.getCategory());
		if (item.isChecked()) {
			AnalyticsTracker.getInstance().logActionEvent(screenId, contentId, AnalyticsTracker.ContentType.FAVORITE_ADD.toString(), null);
			item.setIcon(DrawableIds.favorite_checked);
			item.setTitle(ResourceIds.favorite_checked_title);
		} else {
			AnalyticsTracker.getInstance().logActionEvent(screenId, contentId, AnalyticsTracker.ContentType.FAVORITE_REMOVE.toString(), null);
			item.setIcon(DrawableIds.favorite_unchecked);
			item.setTitle(ResourceIds.favorite_unchecked_title);
		}

		data.applyState(new ChangeStamp(now, !item.isChecked()));
	}

	/**
	 * Without a news item, the raw url is shared as both text and link under the title "news".
	 * With one, the #newstitle and #newsurl placeholders in the share strings are replaced, a null
	 * item URL becomes empty text, and the item's category is passed as a one-element list.
	 */
	protected void share() {
		final PageItem pageItem = getPageItem();
		// Tracking values are null when the page has no PageItem.
		final String trackingTab = pageItem != null ? pageItem.getTrackingTab() : null;
		final String trackingPageId = pageItem != null ? pageItem.getTrackingPageId() : null;
		if (newsItem == null) {
			shareManager.share(null, url, trackingTab, trackingPageId, "news", url, null);
		} else {
			final String newsTitle = newsItem.getTitle();
			final String newsUrl = newsItem.getUrl();
			final String shareSubject = AppUtils.getResourceString(ResourceIds.news_share_subject).replace("#newstitle", newsItem.getTitle());
			final String shareText = AppUtils.getResourceString(ResourceIds.news_share_text).replace("#newstitle", newsItem.getTitle()).replace("#newsurl", newsItem.getUrl() == null ? "" : newsItem.getUrl());
			final List<String> categoryIds = newsItem.getCategory() == null ? Collections.<String> emptyList() : Collections.singletonList(newsItem.getCategory());
			shareManager.share(shareSubject, shareText, trackingTab, trackingPageId, newsTitle, newsUrl, categoryIds);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
