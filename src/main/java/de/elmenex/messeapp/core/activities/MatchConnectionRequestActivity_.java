/*
 * Adds AndroidAnnotations view wiring and an intent builder to MatchConnectionRequestActivityBase.
 * Callers build the launch intent with createIntent and set targetPersonId and targetExhibitorId
 * as string extras. onCreate reads those same keys into fields before the base onCreate runs, and
 * setIntent reads them again. Setting the match connection request layout fires this activity's
 * notifier, which reaches onViewChanged and then onViewsReady. The key strings in the builder and
 * in readIntentExtras must stay identical, or the fields stay unset.
 */
package de.elmenex.messeapp.core.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.res.ResourceIdsPrimary;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class MatchConnectionRequestActivity_ extends MatchConnectionRequestActivityBase
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A null bundle or an absent key leaves the fields as they were.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("targetPersonId")) {
                targetPersonId = extras_.getString("targetPersonId");
            }
            if (extras_.containsKey("targetExhibitorId")) {
                targetExhibitorId = extras_.getString("targetExhibitorId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // The extras are read before super.onCreate, so the base onCreate already sees both target
        // ids.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(ResourceIdsPrimary.matchConnectionRequestLayout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * The entry point for launching: chain the id setters, then start the intent.
     */
    public static MatchConnectionRequestActivity_ .MatchConnectionRequestIntentBuilder createIntent(Context context) {
        return new MatchConnectionRequestActivity_ .MatchConnectionRequestIntentBuilder(context);
    }

    public static class MatchConnectionRequestIntentBuilder
        extends ActivityIntentBuilder<MatchConnectionRequestActivity_ .MatchConnectionRequestIntentBuilder>
    {

        /**
         * Read only by startForResult; when it is null, the context is used to start the activity.
         */
        private Fragment fragment;

        public MatchConnectionRequestIntentBuilder(Context context) {
            super(context, MatchConnectionRequestActivity_.class);
        }

        public MatchConnectionRequestActivity_ .MatchConnectionRequestIntentBuilder targetExhibitorId(String targetExhibitorId) {
            // extra returns the builder, so calls chain, e.g.
            // createIntent(ctx).targetPersonId(p).targetExhibitorId(e).
            return super.extra("targetExhibitorId", targetExhibitorId);
        }

        public MatchConnectionRequestActivity_ .MatchConnectionRequestIntentBuilder targetPersonId(String targetPersonId) {
            return super.extra("targetPersonId", targetPersonId);
        }

        /**
         * Launches through the fragment when one is set. Otherwise it launches through an Activity
         * context with the options last given to the builder. For any other context it does a
         * plain startActivity, where requestCode is not used and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Gives the caller a PostActivityStarter built from the same context.
            return new PostActivityStarter(context);
        }

    }

}
