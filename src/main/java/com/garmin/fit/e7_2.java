/*
 * Declares getters for timestamp, event, event group and event type, and setters for timestamp and
 * event type.
 */
package com.garmin.fit;

public interface e7_2 {

   void setTimestamp(DateTime timestamp);

   Event getEvent();

   Short getEventGroup();

   EventType getEventType();

   void setEventType(EventType eventType);

   DateTime getTimestamp();
}
