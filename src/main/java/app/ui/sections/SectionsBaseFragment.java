package app.ui.sections;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import detailpage.DetailPageBaseFragment;

/**
 * Hilt base of the sectioned page fragment (the discover page): the detail pages' Hilt base holds its component
 * manager and component context; this injects it once per instance through its own injector.
 */
public abstract class SectionsBaseFragment extends DetailPageBaseFragment
{

	private boolean injected = false;

	@Override
	protected void inject()
	{
		if (!injected)
		{
			injected = true;
			((SectionsFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
					.injectSectionsFragment(UnsafeCasts.<SectionsFragment>unsafeCast(this));
		}
	}
}
