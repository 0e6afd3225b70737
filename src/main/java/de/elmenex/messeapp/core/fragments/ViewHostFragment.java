/*
 * Hosts a content view and runs view-ready callbacks through an OnViewChangedNotifier. onCreate
 * makes this instance's notifier the current one, registers the fragment, and restores the
 * previous notifier after the base onCreate. Once a view exists, onViewCreated fires the notifier,
 * which calls back onViewChanged and so afterViews(). internalFindViewById searches the root view,
 * which is kept between onCreateView and onDestroyView.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.LayoutIds;

public final class ViewHostFragment extends HiltBaseFragment implements HasViews, OnViewChangedListener {
	private View rootView;

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	public static ViewHostFragment.Builder builder() {
		return new ViewHostFragment.Builder();
	}

	private void registerViewChangedListener(Bundle saveInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before a view is created or after it is destroyed.
		return (T) (rootView == null ? null : rootView.findViewById(id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier =
				OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		registerViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// A null result from the base class falls back to the content host layout.
		if (rootView == null) {
			rootView = inflater.inflate(LayoutIds.content_host_fragment, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		afterViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends FragmentBuilder<ViewHostFragment.Builder, AppToolsHelper> {
		@Override
		public AppToolsHelper build() {
			// Builds a fragment with the builder's collected arguments and returns it as its
			// AppToolsHelper supertype.
			ViewHostFragment fragment_ = new ViewHostFragment();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
