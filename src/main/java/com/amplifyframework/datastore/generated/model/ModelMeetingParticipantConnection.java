package com.amplifyframework.datastore.generated.model;

import java.util.List;

/**
 * A page of MeetingParticipant items and the token of the next page, as a connection field returns them. Both
 * may be null, and the list is stored as passed.
 */
@SuppressWarnings("all")
public final class ModelMeetingParticipantConnection {
  private final List<MeetingParticipant> items;
  private final String nextToken;
  private ModelMeetingParticipantConnection(List<MeetingParticipant> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<MeetingParticipant> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
}
