/*
 * Lets the detail page fragments receive Hilt injection through one lazily built
 * FragmentComponentManager. Its component is cast to DetailPageFragmentInjector and injects this
 * fragment once, after either onAttach variant has built the wrapping component context.
 * getContext, the layout inflater and the default ViewModel factory all go through that component,
 * so the fragment's views and view models see its bindings.
 */
package detailpage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.sections.FendeNexFragment;
import app.organization.OrganizationDetailPageFragment;

/**
 * Hilt base of the detail pages: holds the fragment's component manager, wraps its context in the
 * component context and injects its members once per instance. Subclasses with a Hilt base of their
 * own (the merged person page, the sections page, the POI page) override inject().
 */
public abstract class DetailPageBaseFragment extends FendeNexFragment implements GeneratedComponentManagerHolder
{

	/**
	 * Built once, on the first attach or the first getContext call, and kept for the life of the
	 * fragment instance.
	 */
	private ContextWrapper componentContext;
	/**
	 * True when FragmentGetContextFix is disabled for the host; getContext then still returns the
	 * wrapper after the fragment has lost its host context.
	 */
	private boolean isEmbeddedContext;
	/**
	 * Guards inject(), so attaching through both onAttach variants, or attaching again, injects
	 * only once per instance.
	 */
	private boolean injected = false;
	/**
	 * Volatile so the unlocked null check in componentManager() sees a manager published by
	 * another thread.
	 */
	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();

	@CallSuper
	@Override
	public void onAttach(Context context)
	{
		// super.onAttach must run first, because initializeComponentContext wraps
		// super.getContext(), which is only set once attached.
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		ContextWrapper wrapper = componentContext;
		// On a re-attach the existing wrapper must belong to the same activity; any other activity
		// fails this check, since the wrapper is never rebuilt.
		Preconditions.checkState(
				wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext()
	{
		if (componentContext == null)
		{
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext()
	{
		if (super.getContext() == null && !isEmbeddedContext)
		{
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	protected void inject()
	{
		if (!injected)
		{
			injected = true;
			DetailPageFragmentInjector injector =
					(DetailPageFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			// OrganizationDetailPageFragment has its own injector method; every other subclass is
			// passed as a DetailPageFragment, so it must be one.
			if (this instanceof OrganizationDetailPageFragment)
			{
				injector.injectOrganizationDetailPage(UnsafeCasts.unsafeCast(this));
			}
			else
			{
				injector.injectDetailPage(UnsafeCasts.unsafeCast(this));
			}
		}
	}

	@Override
	public final FragmentComponentManager componentManager()
	{
		// Double-checked locking: the lock is taken only while no manager exists yet, and the
		// second check keeps two threads from both creating one.
		if (componentManager == null)
		{
			synchronized (componentManagerLock)
			{
				if (componentManager == null)
				{
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager;
	}

	@Override
	public final Object generatedComponent()
	{
		return componentManager().generatedComponent();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
	{
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Clones the inflater into the component context, so views inflated through it can reach
		// the fragment's bindings.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		// The Hilt factory builds injectable view models and hands any others to the inherited
		// factory.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
