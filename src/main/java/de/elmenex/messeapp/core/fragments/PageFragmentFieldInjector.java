/*
 * Static setters that each assign one injected field of DynamicDetailPageFragment directly, for
 * injection code in this package.
 */
package de.elmenex.messeapp.core.fragments;

import calendar.CalendarRepository;
import app.config.ScreenHost;
import app.permission.PermissionTracker;
import app.res.OnboardingConfig;
import app.share.ShareManager;
import de.elmenex.messeapp.core.tools.ActionFactory;

public final class PageFragmentFieldInjector {
	public static void injectNavigator(DynamicDetailPageFragment instance, ActionFactory navigator) {
		instance.navigator = navigator;
	}

	/**
	 * The OnboardingConfig is stored in the field named pageLoader.
	 */
	public static void injectPageLoader(DynamicDetailPageFragment instance, OnboardingConfig pageLoader) {
		instance.pageLoader = pageLoader;
	}

	public static void injectCalendarRepository(DynamicDetailPageFragment instance, CalendarRepository calendarRepository) {
		instance.calendarRepository = calendarRepository;
	}

	public static void injectActivityProvider(DynamicDetailPageFragment instance, ScreenHost activityProvider) {
		instance.activityProvider = activityProvider;
	}

	/**
	 * Stores the nested factory type; no tracker instance is created here.
	 */
	public static void injectPermissionFactory(DynamicDetailPageFragment instance, PermissionTracker.PermissionTrackerFactory permissionFactory) {
		instance.permissionFactory = permissionFactory;
	}

	public static void injectShareManager(DynamicDetailPageFragment instance, ShareManager shareManager) {
		instance.shareManager = shareManager;
	}
}
