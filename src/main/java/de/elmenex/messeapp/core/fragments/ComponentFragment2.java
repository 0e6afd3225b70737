package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import g6.f_2;

/**
 * A base class for fragments that want to use Hilt to do member-injection.
 */
public abstract class ComponentFragment2 extends BasePageFragment implements j6.c {

	// Lock needed for double-checked locking on componentManager.
	private final Object componentLock = new Object();
	/**
	 * Volatile so that a thread skipping the lock sees a fully built manager.
	 */
	private volatile f_2 componentManagerCache;
	private ContextWrapper contextWrapper;
	private boolean hasHiltContextFlag;
	/**
	 * Both onAttach overloads call inject; this flag keeps injection to a single run.
	 */
	private boolean injected = false;

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	@Override
	public final f_2 componentManager() {
		// Double-checked: the lock is taken only while the cache is still null.
		if (componentManagerCache == null) {
			synchronized (componentLock) {
				if (componentManagerCache == null) {
					componentManagerCache = createComponentManager();
				}
			}
		}
		return componentManagerCache;
	}

	protected f_2 createComponentManager() {
		return new f_2(this);
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A retained fragment attached to a new activity would fail here.
		j6.d.c(
				contextWrapper == null
						|| f_2.d(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		// Created only on first attach; later attaches reuse it.
		if (contextWrapper == null) {
			contextWrapper = f_2.b(super.getContext(), this);
			hasHiltContextFlag = c6.a_2.a(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// While detached, this returns null unless the flag was set at first attach.
		if (super.getContext() == null && !hasHiltContextFlag) {
			return null;
		}
		initializeComponentContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return f6.a_2.b(this, super.getDefaultViewModelProviderFactory());
	}

	protected void inject() {
		if (!injected) {
			injected = true;
			((FragmentCallback) generatedComponent())
					.onFragmentCallback((StoryPageFragment) j6.f_2.a(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater aboveInflater = super.onGetLayoutInflater(savedInstanceState);
		return aboveInflater.cloneInContext(
				f_2.c(aboveInflater, this));
	}
}
