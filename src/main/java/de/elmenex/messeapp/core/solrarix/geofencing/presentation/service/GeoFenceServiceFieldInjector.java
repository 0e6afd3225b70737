/*
 * Static setters that assign the geofencing controller, the current-time source and the topic
 * manager directly into a GeoFenceService's fields, which must be visible within this package.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.presentation.service;

import app.res.TopicManager;

import geofencing.GeoFencingController;

import app.di2.LongSource;

public final class GeoFenceServiceFieldInjector {
  public static void setGeoFencingManager(GeoFenceService instance,
      GeoFencingController geoFencingManager) {
    instance.geoFencingManager = geoFencingManager;
  }

  public static void setProvideCurrentTime(GeoFenceService instance,
      LongSource provideCurrentTime) {
    instance.provideCurrentTime = provideCurrentTime;
  }

  public static void setTopicManager(GeoFenceService instance, TopicManager topicManager) {
    instance.topicManager = topicManager;
  }
}
