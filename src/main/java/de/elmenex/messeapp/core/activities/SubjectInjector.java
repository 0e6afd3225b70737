/*
 * Declares one method that injects dependencies into a TopicSwitcherActivity.
 */
package de.elmenex.messeapp.core.activities;

public interface SubjectInjector {
   void injectSubject(TopicSwitcherActivity instance);
}
