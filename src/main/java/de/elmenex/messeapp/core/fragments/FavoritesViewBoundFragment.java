/*
 * Adds AndroidAnnotations-style view binding to a fragment. During onCreate it registers itself
 * with its own OnViewChangedNotifier. When the superclass supplies no view, it inflates a fixed
 * layout. After the view is created, it fires the notifier so that onViewChanged calls afterViews.
 * rootView is held only between onCreateView and onDestroyView.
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

import app.res.ResourceIdsPrimary;

public final class FavoritesViewBoundFragment extends HiltScopedFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
	private View rootView;

	public static ViewBoundFragmentBuilder builder() {
		return new ViewBoundFragmentBuilder();
	}

	private void registerViewChangedListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null before the view is created and after onDestroyView.
		if (rootView == null)
			return null;
		return (T) rootView.findViewById(id);
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this instance's notifier makes the static registration below land on it. The
		// previous notifier is restored once super.onCreate has run.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		registerViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The fallback layout is used only when the superclass created no view.
		if (rootView == null) {
			rootView = inflater.inflate(ResourceIdsPrimary.view_bound_fragment, container, false);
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
		// Notifies after super has finished, so afterViews runs with the complete view hierarchy
		// available.
		viewChangedNotifier.notifyViewChanged(this);
	}

	public static class ViewBoundFragmentBuilder extends FragmentBuilder<ViewBoundFragmentBuilder, FavoritesFragment> {

		@Override
		public FavoritesFragment build() {
			// Copies the builder's accumulated arguments onto the new instance.
			FavoritesViewBoundFragment fragment_ = new FavoritesViewBoundFragment();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
