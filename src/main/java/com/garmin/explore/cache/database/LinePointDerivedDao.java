package com.garmin.explore.cache.database;

import java.util.List;
import java.util.UUID;

public interface LinePointDerivedDao {
  /**
   * Rows to delete are identified by UUID.
   */
  void delete(List<? extends UUID> list);

  List<LinePointDerived> insertAndReturnIds(List<? extends LinePointDerivedDataEntity> list);
}
