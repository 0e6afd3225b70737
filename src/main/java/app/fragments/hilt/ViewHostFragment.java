/*
 * A concrete fragment that wires up a click handler and view setup once its layout exists, using
 * the AndroidAnnotations view-change notifier. onCreate installs this instance's notifier for a
 * short time, so that registering the listener binds it to this fragment. onCreateView inflates
 * view_host_fragment if the superclass supplies no view. onViewCreated then fires onViewChanged,
 * which finds views through the cached rootView. The nested builder creates instances with their
 * arguments attached.
 */
package app.fragments.hilt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIdsPrimary;
import app.res.ViewIds;

public final class ViewHostFragment extends app.fragments.hilt.ComponentFragmentBase implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier. It only holds the listeners registered while it is installed during
     * onCreate.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    public static app.fragments.hilt.ViewHostFragment.ViewFragmentBuilder builder() {
        return new app.fragments.hilt.ViewHostFragment.ViewFragmentBuilder();
    }

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times find
        // no view.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Installs this fragment's notifier so that registerListener adds to it, then puts the
        // previous notifier back so other fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = super.onCreateView(inflater, container, bundle);

        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsPrimary.view_host_fragment, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root keeps view lookups from reaching a hierarchy that has been destroyed.
        rootView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If click_target is missing, no click listener is set, but setupViews still runs.
        View clickTarget = hasViews.internalFindViewById(ViewIds.click_target);

        if (clickTarget != null) {
            clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDepartureTimeClicked();
                }
            });
        }

        setupViews();
    }

    @Override
    public void onViewCreated(View rootView, Bundle bundle) {
        super.onViewCreated(rootView, bundle);
        // Fires onViewChanged only after the superclass has handled the created view.
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static class ViewFragmentBuilder extends FragmentBuilder<app.fragments.hilt.ViewHostFragment.ViewFragmentBuilder, StopEventsFragment> {
        @Override
        public StopEventsFragment build() {
            // Arguments collected by the builder are attached before the fragment is returned.
            StopEventsFragment fragment_ = new ViewHostFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
