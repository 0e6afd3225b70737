/*
 * Holds one page of CalendarEntryParticipation results as an immutable pair: a list of items and a
 * nextToken string. builder() returns BuildStep directly, so nothing is required, and building
 * right away leaves both fields null. copyOfBuilder() seeds a CopyOfBuilder with the current pair
 * for making a changed copy. equals and hashCode both use the two fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

@SuppressWarnings("all")
public final class ModelCalendarEntryParticipationConnection {
  /**
   * Stored as the reference the builder was given. A caller that later changes that list changes
   * what getItems() returns and the results of equals and hashCode.
   */
  private final List<CalendarEntryParticipation> items;
  private final String nextToken;
  private ModelCalendarEntryParticipationConnection(List<CalendarEntryParticipation> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<CalendarEntryParticipation> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || ModelCalendarEntryParticipationConnection.class != obj.getClass()) {
        return false;
      } else {ModelCalendarEntryParticipationConnection modelCalendarEntryParticipationConnection = (ModelCalendarEntryParticipationConnection) obj;
      // Null-safe comparison. The lists must hold equal entries in the same order, per
      // List.equals, and the tokens must match.
      return ObjectsCompat.equals(getItems(), modelCalendarEntryParticipationConnection.getItems()) &&
              ObjectsCompat.equals(getNextToken(), modelCalendarEntryParticipationConnection.getNextToken());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated string forms; a missing token adds "null", so an instance with
    // neither value hashes the text "nullnull".
    return new StringBuilder()
      .append(getItems())
      .append(getNextToken())
      .toString()
      .hashCode();
  }
  
  public static BuildStep builder() {
      return new Builder();
  }
  
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(items,
      nextToken);
  }
  public interface BuildStep {
    ModelCalendarEntryParticipationConnection build();
    BuildStep items(List<CalendarEntryParticipation> items);
    BuildStep nextToken(String nextToken);
  }
  

  /**
   * Each setter returns this and accepts null, so setters can be chained in any order, skipped, or
   * used to clear a copied value.
   */
  public static class Builder implements BuildStep {
    private List<CalendarEntryParticipation> items;
    private String nextToken;
    public Builder() {
      
    }
    
    private Builder(List<CalendarEntryParticipation> items, String nextToken) {
      this.items = items;
      this.nextToken = nextToken;
    }
    
    @Override
     public ModelCalendarEntryParticipationConnection build() {
        
        return new ModelCalendarEntryParticipationConnection(
          items,
          nextToken);
    }
    
    @Override
     public BuildStep items(List<CalendarEntryParticipation> items) {
        this.items = items;
        return this;
    }
    
    @Override
     public BuildStep nextToken(String nextToken) {
        this.nextToken = nextToken;
        return this;
    }
  }
  

  /**
   * Inner, so it comes only from an existing instance via copyOfBuilder. No checks are made
   * because both values are optional. The overrides only narrow the return type, which is safe to
   * cast since the Builder setters return this.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(List<CalendarEntryParticipation> items, String nextToken) {
      super(items, nextToken);
      
    }
    
    @Override
     public CopyOfBuilder items(List<CalendarEntryParticipation> items) {
      return (CopyOfBuilder) super.items(items);
    }
    
    @Override
     public CopyOfBuilder nextToken(String nextToken) {
      return (CopyOfBuilder) super.nextToken(nextToken);
    }
  }
  
}
