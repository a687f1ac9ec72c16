/*
 * Draws the view-model tracks followed by the context tracks on the fragment, and reports whether
 * any were drawn.
 */
package ui.map

internal suspend fun <T> mergeTracklines(
    fragment: MapFragment,
    contextTracks: List<T>,
    viewModelTracks: List<T>): Boolean {

  val allToLineDraw = viewModelTracks
      .plus(contextTracks)

  fragment.updateTracklines(allToLineDraw.toList())

  return allToLineDraw.isNotEmpty()
}
