package com.garmin.mapengine;

public interface MapRendererHolder {
  /**
   * Callers cannot tell from this interface whether each call returns the same renderer.
   */
  MapRenderer2 getRenderer();
}
