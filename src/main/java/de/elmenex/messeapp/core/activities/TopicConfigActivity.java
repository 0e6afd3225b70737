/*
 * Root screen that keeps the shared TopicManager on no topic. onCreate switches it to null and
 * takes the cached realm, and onResume clears it again only if a topic has become current.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import app.res.AppGlobals;
import app.res.ResourceIds2;
import app.res.TopicManager;

import org.androidannotations.annotations.EActivity;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
@EActivity(resName = "activity_topic_config")
public class TopicConfigActivity extends TicketScreenBase {
  @Override
  public boolean isRootScreen() {
    return true;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppGlobals.getCache().getTopicManager().switchTo(null, false);
    realm = AppGlobals.getCache().getRealm();
  }

  @Override
  protected void onResume() {
    super.onResume();

    TopicManager manager = AppGlobals.getCache().getTopicManager();
    // Checking first means a resume with no current topic makes no switch call.
    if (manager.getCurrent() != null) {
      manager.switchTo(null, false);
    }
  }

  @Override
  public int getContentViewId() {
    return ResourceIds2.resIdm2;
  }
}
