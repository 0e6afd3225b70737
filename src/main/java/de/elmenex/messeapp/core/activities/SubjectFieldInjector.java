/*
 * Static setters, each copying one dependency into a field of TopicSwitcherActivity, with no
 * checks and no required order between them.
 */
package de.elmenex.messeapp.core.activities;

import shortcuts.AppShortcutManager;
import app.res.TopicManager;
import app.update.UpdateManager;

public final class SubjectFieldInjector {
  public static void injectShortcutManager(TopicSwitcherActivity instance,
      AppShortcutManager mShortcutManager) {
    // This stores the AppShortcutManager into shortcutManager.
    instance.shortcutManager = mShortcutManager;
  }

  /**
   * A TopicManager is stored in topicManager.
   */
  public static void injectTopicManager(TopicSwitcherActivity instance,
      TopicManager mTopicManager) {
    instance.topicManager = mTopicManager;
  }

  /**
   * An UpdateManager is stored in updateManager.
   */
  public static void injectUpdateManager(TopicSwitcherActivity instance,
      UpdateManager mUpdateManager) {
    instance.updateManager = mUpdateManager;
  }
}
