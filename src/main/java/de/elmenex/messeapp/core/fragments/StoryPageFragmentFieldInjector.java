/*
 * One static setter that stores an ActionFactory in a StoryPageFragment's actionHandler field.
 */
package de.elmenex.messeapp.core.fragments;

import de.elmenex.messeapp.core.tools.ActionFactory;

public final class StoryPageFragmentFieldInjector {
  public static void setActionHandler(StoryPageFragment storyPageFragment, ActionFactory helper) {
    storyPageFragment.actionHandler = helper;
  }
}
