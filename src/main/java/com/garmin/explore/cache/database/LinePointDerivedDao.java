package com.garmin.explore.cache.database;

import java.util.List;
import java.util.UUID;

public interface LinePointDerivedDao {
  /**
   * Stores the records; a stored row with the same UUID is replaced.
   */
  void delete(List<? extends LinePointDerived> list);

  /**
   * The stored records with these UUIDs.
   */
  List<LinePointDerived> insertAndReturnIds(List<UUID> list);
}
