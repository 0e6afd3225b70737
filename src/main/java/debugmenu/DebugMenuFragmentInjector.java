/*
 * Lets the generated Hilt component inject the debug menu view-pager fragment; the base fragment
 * casts its component to this type.
 */
package debugmenu;

import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewPagerFragment;

/** Injector for de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewPagerFragment. */
public interface DebugMenuFragmentInjector {
  void injectFragment(DebugMenuViewPagerFragment fragment);
}
