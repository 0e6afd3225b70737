/*
 * Holds one immutable UserSession record of seventeen fields and the builders that create or copy
 * it. New instances start at builder(), whose step interfaces make a caller set ten required
 * values in a fixed order (createdAt, id, location, locationLevel1, queryHelper, sotName, topic,
 * updatedAt, user, userId). Only after that is BuildStep reachable, where the seven optional
 * values may be set in any order before build(). copyOfBuilder() loads every current field into a
 * CopyOfBuilder, so any subset can be overridden and a new instance built. equals and hashCode
 * both cover all seventeen fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the UserSession type in your schema. */
public final class UserSession {
  /**
   * All fields are final and are assigned once, in the private constructor, so an instance never
   * changes after build(); getters hand back the stored references directly.
   */
  private final String countryCode;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final String location;
  private final String locationLevel1;
  private final String locationLevel2;
  private final String locationLevel3;
  private final String queryHelper;
  private final String sotName;
  private final String source;
  private final String time;
  private final String topic;
  private final Integer ttl;
  private final Temporal.DateTime updatedAt;
  private final User user;
  private final String userId;
  private final String userType;
  public String getCountryCode() {
      return countryCode;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getId() {
      return id;
  }
  
  public String getLocation() {
      return location;
  }
  
  public String getLocationLevel1() {
      return locationLevel1;
  }
  
  public String getLocationLevel2() {
      return locationLevel2;
  }
  
  public String getLocationLevel3() {
      return locationLevel3;
  }
  
  public String getQueryHelper() {
      return queryHelper;
  }
  
  public String getSotName() {
      return sotName;
  }
  
  public String getSource() {
      return source;
  }
  
  public String getTime() {
      return time;
  }
  
  public String getTopic() {
      return topic;
  }
  
  public Integer getTtl() {
      return ttl;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public User getUser() {
      return user;
  }
  
  public String getUserId() {
      return userId;
  }
  
  public String getUserType() {
      return userType;
  }
  
  /**
   * Private, so instances come only from Builder.build(); it stores arguments as given and checks
   * nothing, and any non-null rule is enforced earlier by the builder setters.
   */
  private UserSession(String countryCode, Temporal.DateTime createdAt, String id, String location, String locationLevel1, String locationLevel2, String locationLevel3, String queryHelper, String sotName, String source, String time, String topic, Integer ttl, Temporal.DateTime updatedAt, User user, String userId, String userType) {
    this.countryCode = countryCode;
    this.createdAt = createdAt;
    this.id = id;
    this.location = location;
    this.locationLevel1 = locationLevel1;
    this.locationLevel2 = locationLevel2;
    this.locationLevel3 = locationLevel3;
    this.queryHelper = queryHelper;
    this.sotName = sotName;
    this.source = source;
    this.time = time;
    this.topic = topic;
    this.ttl = ttl;
    this.updatedAt = updatedAt;
    this.user = user;
    this.userId = userId;
    this.userType = userType;
  }
  
  /**
   * Two sessions are equal only when all seventeen fields match; the class is final, so the
   * getClass() test and an instanceof test reject the same objects.
   */
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      UserSession userSession = (UserSession) obj;
      // ObjectsCompat.equals treats two nulls as equal, so sessions that both leave an optional
      // field such as ttl or source unset still compare equal on it.
      return ObjectsCompat.equals(getCountryCode(), userSession.getCountryCode()) &&
              ObjectsCompat.equals(getCreatedAt(), userSession.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), userSession.getId()) &&
              ObjectsCompat.equals(getLocation(), userSession.getLocation()) &&
              ObjectsCompat.equals(getLocationLevel1(), userSession.getLocationLevel1()) &&
              ObjectsCompat.equals(getLocationLevel2(), userSession.getLocationLevel2()) &&
              ObjectsCompat.equals(getLocationLevel3(), userSession.getLocationLevel3()) &&
              ObjectsCompat.equals(getQueryHelper(), userSession.getQueryHelper()) &&
              ObjectsCompat.equals(getSotName(), userSession.getSotName()) &&
              ObjectsCompat.equals(getSource(), userSession.getSource()) &&
              ObjectsCompat.equals(getTime(), userSession.getTime()) &&
              ObjectsCompat.equals(getTopic(), userSession.getTopic()) &&
              ObjectsCompat.equals(getTtl(), userSession.getTtl()) &&
              ObjectsCompat.equals(getUpdatedAt(), userSession.getUpdatedAt()) &&
              ObjectsCompat.equals(getUser(), userSession.getUser()) &&
              ObjectsCompat.equals(getUserId(), userSession.getUserId()) &&
              ObjectsCompat.equals(getUserType(), userSession.getUserType());
      }
   }
  
  /**
   * The hash is computed from the concatenated text of all seventeen fields in declaration order,
   * so equal sessions build the same string and get the same hash.
   */
  @Override
   public int hashCode() {
    // StringBuilder.append writes "null" for a null field, so an unset ttl adds four characters
    // rather than failing. Field boundaries are not marked: location "a" with locationLevel1 "bc"
    // and location "ab" with locationLevel1 "c" both add "abc", so such sessions share a hash
    // while equals still tells them apart.
    return new StringBuilder()
      .append(getCountryCode())
      .append(getCreatedAt())
      .append(getId())
      .append(getLocation())
      .append(getLocationLevel1())
      .append(getLocationLevel2())
      .append(getLocationLevel3())
      .append(getQueryHelper())
      .append(getSotName())
      .append(getSource())
      .append(getTime())
      .append(getTopic())
      .append(getTtl())
      .append(getUpdatedAt())
      .append(getUser())
      .append(getUserId())
      .append(getUserType())
      .toString()
      .hashCode();
   }
  
  /**
   * Typed as CreatedAtStep, so the compiler allows only createdAt(...) first; each required setter
   * returns the next step, and build() becomes callable only after userId(...).
   */
  public static CreatedAtStep builder() {
      return new Builder();
  }
  
  /**
   * Passes every current field, optional ones included, so a copy built without changes equals
   * this session; CopyOfBuilder is an inner class and gets this instance as its enclosing object.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(countryCode,
      createdAt,
      id,
      location,
      locationLevel1,
      locationLevel2,
      locationLevel3,
      queryHelper,
      sotName,
      source,
      time,
      topic,
      ttl,
      updatedAt,
      user,
      userId,
      userType);
  }
  /**
   * Each step interface offers exactly one required setter and returns the next step type, giving
   * the fixed order createdAt, id, location, locationLevel1, queryHelper, sotName, topic,
   * updatedAt, user, userId.
   */
  public interface CreatedAtStep {
    IdStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface IdStep {
    LocationStep id(String id);
  }
  

  public interface LocationStep {
    LocationLevel1Step location(String location);
  }
  

  public interface LocationLevel1Step {
    QueryHelperStep locationLevel1(String locationLevel1);
  }
  

  public interface QueryHelperStep {
    SotNameStep queryHelper(String queryHelper);
  }
  

  public interface SotNameStep {
    TopicStep sotName(String sotName);
  }
  

  public interface TopicStep {
    UpdatedAtStep topic(String topic);
  }
  

  public interface UpdatedAtStep {
    UserStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  public interface UserStep {
    UserIdStep user(User user);
  }
  

  public interface UserIdStep {
    BuildStep userId(String userId);
  }
  

  /**
   * Final stage: the optional setters return BuildStep again, so they can be chained in any order,
   * any number of times (the last value wins), or skipped, leaving the field null.
   */
  public interface BuildStep {
    UserSession build();
    BuildStep countryCode(String countryCode);
    BuildStep locationLevel2(String locationLevel2);
    BuildStep locationLevel3(String locationLevel3);
    BuildStep source(String source);
    BuildStep time(String time);
    BuildStep ttl(Integer ttl);
    BuildStep userType(String userType);
  }
  

  /**
   * One mutable object implements every step interface and returns itself from each setter, so the
   * staged types only narrow which methods the caller sees; the values collect in these fields
   * until build().
   */
  public static class Builder implements CreatedAtStep, IdStep, LocationStep, LocationLevel1Step, QueryHelperStep, SotNameStep, TopicStep, UpdatedAtStep, UserStep, UserIdStep, BuildStep {
    private String countryCode;
    private Temporal.DateTime createdAt;
    private String id;
    private String location;
    private String locationLevel1;
    private String locationLevel2;
    private String locationLevel3;
    private String queryHelper;
    private String sotName;
    private String source;
    private String time;
    private String topic;
    private Integer ttl;
    private Temporal.DateTime updatedAt;
    private User user;
    private String userId;
    private String userType;
    /**
     * A fresh builder has every field null; the required values are then filled through the step
     * chain reached from UserSession.builder().
     */
    public Builder() {
      
    }
    
    /**
     * Used only by CopyOfBuilder, this constructor preloads all fields at once without the
     * per-setter null checks; the subclass runs those checks afterwards.
     */
    private Builder(String countryCode, Temporal.DateTime createdAt, String id, String location, String locationLevel1, String locationLevel2, String locationLevel3, String queryHelper, String sotName, String source, String time, String topic, Integer ttl, Temporal.DateTime updatedAt, User user, String userId, String userType) {
      this.countryCode = countryCode;
      this.createdAt = createdAt;
      this.id = id;
      this.location = location;
      this.locationLevel1 = locationLevel1;
      this.locationLevel2 = locationLevel2;
      this.locationLevel3 = locationLevel3;
      this.queryHelper = queryHelper;
      this.sotName = sotName;
      this.source = source;
      this.time = time;
      this.topic = topic;
      this.ttl = ttl;
      this.updatedAt = updatedAt;
      this.user = user;
      this.userId = userId;
      this.userType = userType;
    }
    
    /**
     * Copies the current field values into a new UserSession and leaves the builder unchanged, so
     * calling build() again returns another equal instance.
     */
    @Override
     public UserSession build() {
        
        return new UserSession(
          countryCode,
          createdAt,
          id,
          location,
          locationLevel1,
          locationLevel2,
          locationLevel3,
          queryHelper,
          sotName,
          source,
          time,
          topic,
          ttl,
          updatedAt,
          user,
          userId,
          userType);
    }
    
    @Override
     public BuildStep countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }
    
    /**
     * Objects.requireNonNull throws NullPointerException here, at the setter, for a null required
     * value; on that failure the field keeps its previous value.
     */
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public LocationStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public LocationLevel1Step location(String location) {
        Objects.requireNonNull(location);
        this.location = location;
        return this;
    }
    
    @Override
     public QueryHelperStep locationLevel1(String locationLevel1) {
        Objects.requireNonNull(locationLevel1);
        this.locationLevel1 = locationLevel1;
        return this;
    }
    
    /**
     * Optional setters such as this one accept null and return BuildStep, which lets a caller
     * clear a field copied from an existing session.
     */
    @Override
     public BuildStep locationLevel2(String locationLevel2) {
        this.locationLevel2 = locationLevel2;
        return this;
    }
    
    @Override
     public BuildStep locationLevel3(String locationLevel3) {
        this.locationLevel3 = locationLevel3;
        return this;
    }
    
    @Override
     public SotNameStep queryHelper(String queryHelper) {
        Objects.requireNonNull(queryHelper);
        this.queryHelper = queryHelper;
        return this;
    }
    
    @Override
     public TopicStep sotName(String sotName) {
        Objects.requireNonNull(sotName);
        this.sotName = sotName;
        return this;
    }
    
    @Override
     public BuildStep source(String source) {
        this.source = source;
        return this;
    }
    
    @Override
     public BuildStep time(String time) {
        this.time = time;
        return this;
    }
    
    @Override
     public UpdatedAtStep topic(String topic) {
        Objects.requireNonNull(topic);
        this.topic = topic;
        return this;
    }
    
    @Override
     public BuildStep ttl(Integer ttl) {
        this.ttl = ttl;
        return this;
    }
    
    @Override
     public UserStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public UserIdStep user(User user) {
        Objects.requireNonNull(user);
        this.user = user;
        return this;
    }
    
    /**
     * Last required step: a non-null userId opens BuildStep, where build() and the optional
     * setters become available.
     */
    @Override
     public BuildStep userId(String userId) {
        Objects.requireNonNull(userId);
        this.userId = userId;
        return this;
    }
    
    @Override
     public BuildStep userType(String userType) {
        this.userType = userType;
        return this;
    }
  }
  

  /**
   * Returned from copyOfBuilder(); every setter is open at once rather than staged, since all
   * required values are already present from the source session.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String countryCode, Temporal.DateTime createdAt, String id, String location, String locationLevel1, String locationLevel2, String locationLevel3, String queryHelper, String sotName, String source, String time, String topic, Integer ttl, Temporal.DateTime updatedAt, User user, String userId, String userType) {
      super(countryCode, createdAt, id, location, locationLevel1, locationLevel2, locationLevel3, queryHelper, sotName, source, time, topic, ttl, updatedAt, user, userId, userType);
      // Repeats the null checks that the step setters would have made, so a copy starts with all
      // ten required values non-null; the super call runs first because Java requires it.
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(location);
      Objects.requireNonNull(locationLevel1);
      Objects.requireNonNull(queryHelper);
      Objects.requireNonNull(sotName);
      Objects.requireNonNull(topic);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(user);
      Objects.requireNonNull(userId);
    }
    
    /**
     * Each override narrows the return type to CopyOfBuilder so calls can keep chaining on this
     * class instead of dropping to a step interface.
     */
    @Override
     public CopyOfBuilder countryCode(String countryCode) {
      // The cast always succeeds because the Builder setter returns this, which is this
      // CopyOfBuilder; required setters called through super still reject null.
      return (CopyOfBuilder) super.countryCode(countryCode);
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
     public CopyOfBuilder location(String location) {
      return (CopyOfBuilder) super.location(location);
    }
    
    @Override
     public CopyOfBuilder locationLevel1(String locationLevel1) {
      return (CopyOfBuilder) super.locationLevel1(locationLevel1);
    }
    
    @Override
     public CopyOfBuilder locationLevel2(String locationLevel2) {
      return (CopyOfBuilder) super.locationLevel2(locationLevel2);
    }
    
    @Override
     public CopyOfBuilder locationLevel3(String locationLevel3) {
      return (CopyOfBuilder) super.locationLevel3(locationLevel3);
    }
    
    @Override
     public CopyOfBuilder queryHelper(String queryHelper) {
      return (CopyOfBuilder) super.queryHelper(queryHelper);
    }
    
    @Override
     public CopyOfBuilder sotName(String sotName) {
      return (CopyOfBuilder) super.sotName(sotName);
    }
    
    @Override
     public CopyOfBuilder source(String source) {
      return (CopyOfBuilder) super.source(source);
    }
    
    @Override
     public CopyOfBuilder time(String time) {
      return (CopyOfBuilder) super.time(time);
    }
    
    @Override
     public CopyOfBuilder topic(String topic) {
      return (CopyOfBuilder) super.topic(topic);
    }
    
    @Override
     public CopyOfBuilder ttl(Integer ttl) {
      return (CopyOfBuilder) super.ttl(ttl);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder user(User user) {
      return (CopyOfBuilder) super.user(user);
    }
    
    @Override
     public CopyOfBuilder userId(String userId) {
      return (CopyOfBuilder) super.userId(userId);
    }
    
    /**
     * Like the other optional setters, userType accepts null here, so a copy can clear a value
     * that the source session had set.
     */
    @Override
     public CopyOfBuilder userType(String userType) {
      return (CopyOfBuilder) super.userType(userType);
    }
  }
}
