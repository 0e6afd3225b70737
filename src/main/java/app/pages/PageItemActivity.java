/*
 * Page item that opens another activity instead of showing a fragment. navigateTo hands null to
 * the base class, and displayOnActivity runs launch only when ensureLoggedIn(null) returns true.
 * launch uses the stored Intent if there is one, and otherwise builds one from the activity class.
 * It then merges the extras, adds the page id, and starts the activity with or without a result
 * depending on the request code. createFragment is final and always throws, so subclasses can only
 * change the launch setup.
 */
package app.pages;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import actions.PageItem;
import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class PageItemActivity extends PageItem {
    /**
     * Also passed to the base class through setActivityClass. It is used only when no intent is
     * set.
     */
    protected Class<? extends BaseActivity> activityClass;
    protected Bundle extras;
    protected ActivityOptionsCompat activityOptions;
    /**
     * 0 by default, which means a plain start. Only values above zero request a result.
     */
    protected int requestCode;
    /**
     * When set, this takes priority over activityClass in launch.
     */
    protected Intent intent;

    @Inject
    protected PageItemActivity() {
    }

    @Override
    protected void navigateTo(Class<? extends BaseActivity> mainActivityClass) {
        super.navigateTo(null);
    }

    @Override
    protected final void displayOnActivity(Class<? extends BaseActivity> baseActivityClass) {
        // When ensureLoggedIn returns false, nothing is launched here.
        if (ensureLoggedIn(null)) {
            launch();
        }
    }

    @Override
    protected final Fragment createFragment() {
        throw new UnsupportedOperationException("activity page items cannot be fragments");
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    protected final void setActivityClass(Class<? extends BaseActivity> activityClass) {
        this.activityClass = activityClass;
        // Stores the class both here, for launch, and in the base PageItem.
        super.setActivityClass(activityClass);
    }

    public void setActivityOptions(ActivityOptionsCompat options) {
        this.activityOptions = options;
    }

    public final void setRequestCode(int code) {
        this.requestCode = code;
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.BASIC.toString();
    }

    protected void launch() {
        // A stored intent is used as is and is modified in place by the puts below. The extras and
        // page id therefore stay on that Intent object after launch.
        Intent i = intent != null ? intent : new Intent(getCurrentActivity(), activityClass);
        if (extras != null) {
            i.putExtras(extras);
        }
        // Written after the extras, so this value replaces any "PageItem.pageId" entry the extras
        // bundle may contain.
        i.putExtra("PageItem.pageId", getPageId());

        Bundle options = activityOptions != null ? activityOptions.toBundle() : null;
        // For example, a code of 0 or -1 goes to ContextCompat.startActivity, while a code of 7
        // goes to startActivityForResult with 7.
        if (requestCode > 0) {
            ActivityCompat.startActivityForResult(getCurrentActivity(), i, requestCode, options);
        } else {
            ContextCompat.startActivity(getCurrentActivity(), i, options);
        }
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return null;
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.BASIC.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    /**
     * Creates the bundle on first access, so callers can add extras without a null check. After
     * setExtras(null), the next call creates a fresh bundle.
     */
    public Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
