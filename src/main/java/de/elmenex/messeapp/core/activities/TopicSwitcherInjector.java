/*
 * Declares one method that injects into a TopicSwitcherActivity_ instance.
 */
package de.elmenex.messeapp.core.activities;

public interface TopicSwitcherInjector {
   void injectTopicSwitcher(TopicSwitcherActivity_ instance);
}
