package com.garmin.mapengine;

import kotlin.coroutines.Continuation;

public interface MapDataSource {

  sf.t_2 getPrimaryFlow();

  /**
   * Callers from Java must pass a Continuation to the await methods.
   */
  Object awaitPrimary(Continuation continuation);

  sf.t_2 getSecondaryFlow();

  Object awaitSecondary(Continuation continuation);

}
