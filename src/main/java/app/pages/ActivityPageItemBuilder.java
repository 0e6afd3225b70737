/*
 * Builds PageItemActivity instances. getValue first checks that a target is set, then takes a new
 * item from the injected provider through the base builder. It then copies the activity class,
 * extras, activity options, request code and intent held here onto that item. The builder's fields
 * are read only at getValue time, so setters must be called before it.
 */
package app.pages;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import actions.PageItemBuilder;
import de.elmenex.messeapp.core.activities.BaseActivity;

import javax.inject.Inject;
import javax.inject.Provider;

public class ActivityPageItemBuilder extends PageItemBuilder<ActivityPageItemBuilder, PageItemActivity> {
    private Class<? extends BaseActivity> activityClass;
    private Intent intent;
    private Bundle extras;
    private ActivityOptionsCompat activityOptions;
    private int requestCode;

    @Inject
    ActivityPageItemBuilder(Provider<PageItemActivity> provider) {
        super(provider);
    }

    @Override
    @NonNull
    public PageItemActivity getValue() {
        // PageItemActivity.launch builds its Intent either from the stored intent or from the
        // activity class. With neither set, this throws before any item is taken from the
        // provider.
        if (activityClass == null && intent == null) {
            throw new IllegalArgumentException("base activity class or intent must be set");
        }
        PageItemActivity pageItem = super.getValue();
        pageItem.setActivityClass(activityClass);
        pageItem.setExtras(extras);
        pageItem.setActivityOptions(activityOptions);
        // The default of 0 leaves the item on the plain start path, because launch starts an
        // activity for result only when the code is greater than zero.
        pageItem.setRequestCode(requestCode);
        pageItem.setIntent(intent);
        return pageItem;
    }

    public ActivityPageItemBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public ActivityPageItemBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
