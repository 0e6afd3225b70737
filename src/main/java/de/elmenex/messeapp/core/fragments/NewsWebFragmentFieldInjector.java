/*
 * Static setters that write the two injected fields of NewsWebFragment directly, for injection
 * code in the same package to call.
 */
package de.elmenex.messeapp.core.fragments;

import app.res.OnboardingConfig;
import app.share.ShareManager;

public final class NewsWebFragmentFieldInjector {
	public static void injectConfig(NewsWebFragment instance, OnboardingConfig config) {
		instance.config = config;
	}

	public static void injectShareManager(NewsWebFragment instance, ShareManager shareManager) {
		instance.shareManager = shareManager;
	}
}
