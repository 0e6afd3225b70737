/*
 * Component entry point that injects a TopicConfigActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface TopicConfigActivityInjector {
  void injectTopicConfig(TopicConfigActivity topicConfigActivity);
}
