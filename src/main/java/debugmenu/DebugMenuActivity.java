/*
 * Describes a page item that opens the nav-host activity showing the debug menu navigation graph
 * titled "Debug Menu". The injected constructor sets the target activity class and builds a fresh
 * extras bundle for it.
 */
package debugmenu;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import de.elmenex.messeapp.core.activities.NavHostActivity_;

import javax.inject.Inject;

import app.pages.PageItemActivity;
import app.res.ResourceIdsTertiary;

@StabilityInferred(parameters = 1)
public final class DebugMenuActivity extends PageItemActivity {
   @Inject
   public DebugMenuActivity() {
      super();
      this.setActivityClass(NavHostActivity_.class);
      // Each instance gets its own bundle, holding a nav graph resource id and a page title under
      // string keys.
      Bundle bundle = new Bundle();
      bundle.putInt("NavHostActivity.NavGraphResId", ResourceIdsTertiary.debugMenuNavGraph);
      bundle.putString("NavHostActivity.PageTitle", "Debug Menu");
      this.setExtras(bundle);
   }
}
