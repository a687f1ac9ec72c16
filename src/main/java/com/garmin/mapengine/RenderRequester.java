/*
 * Single-method interface whose render call takes no arguments and returns nothing.
 */
package com.garmin.mapengine;

public interface RenderRequester {
  void render();
}
