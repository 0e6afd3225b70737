package com.amplifyframework.datastore.generated.model;

/**
 * This is an auto generated class representing the NotificationDisplayGroup type in your schema.
 * The app names no group, so no constant is listed; a value it does not know reads as null.
 */
@SuppressWarnings("all")
public enum NotificationDisplayGroup {
}
