/*
 * Stores country code strings through a suspending batch insert, and exposes all stored codes as
 * an Rx stream.
 */
package com.garmin.explore.cache.database;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CountryCodeStore {
  Object insert(List<String> items, Continuation<? super Unit> continuation);

  io.reactivex.Observable<List<String>> observeAll();
}
