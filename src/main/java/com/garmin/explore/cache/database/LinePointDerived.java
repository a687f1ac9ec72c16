/*
 * Read-only view of a cached record keyed by UUID: its edit date, its point count and a bounding
 * rectangle given by its northwest and southeast corners plus a coordinate system.
 */
package com.garmin.explore.cache.database;

import com.garmin.explore.library.datastore.DbCoordinateSystem;

import java.util.Date;
import java.util.UUID;

public interface LinePointDerived {
  UUID getUuid();

  Date getEditDate();

  int getPointCount();

  BoundingRect getBoundingRect();

  interface BoundingRect {
    double getNwLatitude();

    double getNwLongitude();

    double getSeLatitude();

    double getSeLongitude();

    DbCoordinateSystem getCoordinateSystem();
  }
}
