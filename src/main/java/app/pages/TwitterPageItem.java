package app.pages;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;
import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class TwitterPageItem extends PageItem {
    /**
     * After setHashOrAccount, exactly one of hashtag and account is non-null.
     */
    private String hashtag;
    private String account;

    @Inject
    TwitterPageItem() {
    }

    @Override
    protected void navigateTo(Class<? extends BaseActivity> mainActivityClass) {
        super.navigateTo(null);
    }

    @Override
    protected void displayOnActivity(Class<? extends BaseActivity> baseActivityClass) {
        Intent i;
        // getPackageInfo throws when the package is not installed. The catch block turns that into
        // the web fallback.
        try {
            // opens the Twitter app if it is installed, otherwise the web page
            AppUtils.getContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
            if (this.account != null) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + this.account));
                // The new-task flag is set only on the app intents. The web intents below are
                // started without it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // %23 is the URL-encoded '#', so the app receives a search for "#" followed by the
                // hashtag.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://search?query=%23" + this.hashtag));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            if (this.account != null) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/intent/user?screen_name=" + this.account));
            } else {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/hashtag/" + this.hashtag));
            }
        }

        AppUtils.startActivityOnUiThread(i);
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    void setHashOrAccount(String hashOrAccount) {
        // For example, "@fair" gives account "fair", and "#fair" gives hashtag "fair". Any other
        // first character is also dropped, so "fair" gives hashtag "air". An empty string makes
        // substring(1) throw StringIndexOutOfBoundsException, and null throws a
        // NullPointerException.
        if(hashOrAccount.startsWith("@")) {
            this.account = hashOrAccount.substring(1);
            this.hashtag = null;
        } else {
            this.hashtag = hashOrAccount.substring(1);
            this.account = null;
        }
        // The raw input, including its first character, is what goes into the page arguments.
        getPageArguments().putString("hash_or_account", hashOrAccount);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.TWITTER.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.TWITTER_ACCOUNT.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.SOCIAL_MEDIA_LINK.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // For hashtag items, account is null, so the tracking title is null.
        return new TrackingParams(null, null, this.account, AnalyticsTracker.ScreenName.TWITTER_ACCOUNT.toString(), null);
    }
}
