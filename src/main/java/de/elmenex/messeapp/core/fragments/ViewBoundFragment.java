/*
 * Hooks a fragment into the AndroidAnnotations view-change notification. During onCreate it
 * installs its own notifier, registers itself with it and then restores the previous one; after
 * onViewCreated it fires that notifier so afterViews runs once the views exist. The inflated root
 * is kept in contentView for internalFindViewById and cleared in onDestroyView. Instances come
 * from the builder, which attaches the arguments bundle.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.di.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewBoundFragment extends ViewBoundFragmentBase implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View contentView;

    public static ViewBoundFragmentBuilder newBuilder()
    {
        return new ViewBoundFragmentBuilder();
    }

    private void registerViewChangedListener(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        if(contentView == null)
        {
            // Before onCreateView or after onDestroyView there is no root, so lookups return null
            // instead of throwing.
            return null;
        }

        return (T) contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The static register call adds a listener to whichever notifier is current, so this one
        // is swapped in first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView == null)
        {
            // Falls back to the placemark list layout when the superclass returns no view.
            contentView = inflater.inflate(R.layout.item_placemark_list, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the root stops lookups from reaching views of a destroyed hierarchy.
        contentView = null;
    }

    /**
     * This method is called after super.onViewCreated(view, savedInstanceState) is called (added within {@link
     * OnViewChangedNotifier}).
     */
    @Override
    public void onViewChanged(HasViews hasViews)
    {
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }



    public static class ViewBoundFragmentBuilder extends FragmentBuilder<ViewBoundFragmentBuilder, DatePagesFragment>
    {

        @Override
        public DatePagesFragment build()
        {
            ViewBoundFragment fragment_ = new ViewBoundFragment();
            // args holds the bundle collected by the builder; the new fragment is returned typed
            // as a DatePagesFragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
