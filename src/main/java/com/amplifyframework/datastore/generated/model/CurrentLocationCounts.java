/*
 * Immutable value holding a count with an id and creation and update times, built only through a
 * staged builder. builder() returns the first stage, and each setter returns the next, so callers
 * must supply cnt, createdAt, id and updatedAt in that order before build() is reachable.
 * copyOfBuilder() seeds a CopyOfBuilder with the current values so fields can be changed and a new
 * instance built, leaving the original untouched. equals and hashCode both read all four fields
 * through the getters.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

@SuppressWarnings("all")
public final class CurrentLocationCounts {
  private final Integer cnt;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final Temporal.DateTime updatedAt;
  /**
   * Private, so instances come only from Builder.build(); it stores values as given and does no
   * null checks itself.
   */
  private CurrentLocationCounts(Integer cnt, Temporal.DateTime createdAt, String id, Temporal.DateTime updatedAt) {
    this.cnt = cnt;
    this.createdAt = createdAt;
    this.id = id;
    this.updatedAt = updatedAt;
  }
  public static CntStep builder() {
      return new Builder();
  }
  
  /**
   * Passes all four current values; the CopyOfBuilder constructor throws NullPointerException if
   * any of them is null.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(cnt,
      createdAt,
      id,
      updatedAt);
  }
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      CurrentLocationCounts currentLocationCounts = (CurrentLocationCounts) obj;
      return ObjectsCompat.equals(getCnt(), currentLocationCounts.getCnt()) &&
              ObjectsCompat.equals(getCreatedAt(), currentLocationCounts.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), currentLocationCounts.getId()) &&
              ObjectsCompat.equals(getUpdatedAt(), currentLocationCounts.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Joins the string forms of all four fields with no separator and hashes the result; a null
    // field adds the text "null", so cnt 3 with nothing else set hashes "3nullnullnull".
    return new StringBuilder()
      .append(getCnt())
      .append(getCreatedAt())
      .append(getId())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  public Integer getCnt() {
      return cnt;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getId() {
      return id;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  
  /**
   * First stage; each stage interface exposes one setter whose return type is the next stage,
   * ending in BuildStep.
   */
  public interface CntStep {
  public CreatedAtStep cnt(Integer cnt);
  }
  
  
  public interface CreatedAtStep {
    public IdStep createdAt(Temporal.DateTime createdAt);
  }
  
  
  public interface IdStep {
    public UpdatedAtStep id(String id);
  }
  
  
  public interface UpdatedAtStep {
    public BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  
  
  public interface BuildStep {
    public CurrentLocationCounts build();
  }
  /**
   * One mutable object implements every stage, so each setter stores its value and returns this as
   * the next stage.
   */
  public static class Builder implements CntStep, CreatedAtStep, IdStep, UpdatedAtStep, BuildStep {
    private Integer cnt;
    private Temporal.DateTime createdAt;
    private String id;
    private Temporal.DateTime updatedAt;
    public Builder() {
      
    }
    private Builder(Integer cnt, Temporal.DateTime createdAt, String id, Temporal.DateTime updatedAt) {
      this.cnt = cnt;
      this.createdAt = createdAt;
      this.id = id;
      this.updatedAt = updatedAt;
    }
    @Override
     public CurrentLocationCounts build() {
        return new CurrentLocationCounts(
          cnt,
          createdAt,
          id,
          updatedAt);
    }
    
    @Override
     public CreatedAtStep cnt(Integer cnt) {
        // Throws NullPointerException on null, so a completed staged chain never leaves a field
        // unset.
        Objects.requireNonNull(cnt);
        this.cnt = cnt;
        return this;
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public UpdatedAtStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
  }
  

  /**
   * Non-static inner class, so it is created only through copyOfBuilder() on an existing instance;
   * its overrides return CopyOfBuilder, exposing every setter in any order.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Integer cnt, Temporal.DateTime createdAt, String id, Temporal.DateTime updatedAt) {
      super(cnt, createdAt, id, updatedAt);
      Objects.requireNonNull(cnt);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(updatedAt);
    }
    
    @Override
     public CopyOfBuilder cnt(Integer cnt) {
      // The cast holds because Builder's setter returns this, which is this CopyOfBuilder.
      return (CopyOfBuilder) super.cnt(cnt);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
  }
  
}
