package com.amplifyframework.datastore.generated.model;

/** This is an auto generated class representing the CalendarEntryParticipationStatus type in your schema. */
@SuppressWarnings("all")
public enum CalendarEntryParticipationStatus {
  /**
   * Constants are alphabetical; reordering changes ordinal() and compareTo() results.
   */
  ACCEPTED,
  DECLINED,
  REQUESTED
}
