/*
 * Plain root screen on the activity_home_as_up layout: being root, it gets an up arrow instead of
 * a drawer, and contentContainer hosts its content.
 */
package de.elmenex.messeapp.core.activities;

import androidx.compose.runtime.internal.StabilityInferred;

import app.res.ViewIds;

import org.androidannotations.annotations.EActivity;

@StabilityInferred(
    parameters = 1
)
@EActivity(
    resName = "activity_home_as_up"
)
public class HomeAsUpActivity extends InjectingActivityBase {
  @Override
  public boolean isRootScreen() {
    return true;
  }

  @Override
  public int getContentViewId() {
    return ViewIds.contentContainer;
  }
}
