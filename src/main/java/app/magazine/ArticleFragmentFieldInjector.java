/*
 * Static setters that write ArticleFragment's two injected fields directly; they compile only
 * while those fields stay visible inside this package.
 */
package app.magazine;

import app.share.ShareManager;

public final class ArticleFragmentFieldInjector {
    public static void setTrackingPrefix(ArticleFragment fragment, String trackingPrefix) {
        fragment.trackingPrefix = trackingPrefix;
    }

    public static void setTracker(ArticleFragment fragment, ShareManager tracker) {
        fragment.tracker = tracker;
    }
}
