package com.amplifyframework.datastore.generated.model;

/** This is an auto generated class representing the ConversationType type in your schema. */
@SuppressWarnings("all")
public enum ConversationType {
  /**
   * Constants are alphabetical; reordering changes ordinal() and compareTo() results.
   */
  CALENDARENTRY,
  CALL,
  GROUP,
  PRIVATE,
  PUBLIC
}
