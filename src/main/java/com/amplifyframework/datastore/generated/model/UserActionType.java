package com.amplifyframework.datastore.generated.model;

/** This is an auto generated class representing the UserActionType type in your schema. */
@SuppressWarnings("all")
public enum UserActionType {
  /**
   * Renaming a constant changes its name, which UserAction.hashCode appends.
   */
  CALL,
  CHAT,
  NAVIGATION,
  STREAM,
  VODWATCHTIME;
}
