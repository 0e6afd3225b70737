package com.amplifyframework.datastore.generated.model;

/**
 * This is an auto generated class representing the ModelAttributeTypes type in your schema.
 * The app sets no attribute type in its filters, so no constant is listed.
 */
@SuppressWarnings("all")
public enum ModelAttributeTypes {
}
