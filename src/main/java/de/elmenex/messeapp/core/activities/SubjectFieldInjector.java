package de.elmenex.messeapp.core.activities;

import chat.ChatRepository;
import app.res.TopicManager;
import app.update.UpdateManager;

/**
 * Static setters for TopicSwitcherActivity fields. None checks its argument, so null clears the
 * field.
 */
public final class SubjectFieldInjector {
  public static void injectShortcutManager(TopicSwitcherActivity instance,
      ChatRepository mShortcutManager) {
    // This stores a ChatRepository into shortcutManager.
    instance.shortcutManager = mShortcutManager;
  }

  public static void injectTopicManager(TopicSwitcherActivity instance,
      TopicManager mTopicManager) {
    instance.topicManager = mTopicManager;
  }

  public static void injectUpdateManager(TopicSwitcherActivity instance,
      UpdateManager mUpdateManager) {
    instance.updateManager = mUpdateManager;
  }
}
