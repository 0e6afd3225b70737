/*
 * Invitation kinds a MeetingParticipant may carry; that field is optional.
 */
package com.amplifyframework.datastore.generated.model;

@SuppressWarnings("all")
public enum InvitationType {
  AUDIO,
  NOTIFY,
  VIDEO
}
