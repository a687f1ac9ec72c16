package com.garmin.mapengine;

import kotlin.coroutines.Continuation;

public interface MapDataSource {

  io.reactivex.Observable getPrimaryFlow();

  /**
   * Callers from Java must pass a Continuation to the await methods.
   */
  Object awaitPrimary(Continuation continuation);

  io.reactivex.Observable getSecondaryFlow();

  Object awaitSecondary(Continuation continuation);

}
