package com.garmin.mapengine

/**
 * An overlay controller: its content changes ask [renderRequester] (the map's renderer, held
 * weakly by the controllers) for a new frame.
 */
interface MapRendererHolder {
  var renderRequester: RenderRequester?
}
