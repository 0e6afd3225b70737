/*
 * Invitation states a MeetingParticipant must carry; its builder rejects null.
 */
package com.amplifyframework.datastore.generated.model;

@SuppressWarnings("all")
public enum InviteStatus {
  ACCEPTED,
  CANCELED,
  DECLINED,
  INVITING,
  TIMEOUT
}
