/*
 * Gives a no-op callback that ignores the created map view.
 */
package ui.compose.saved.activities

import android.opengl.GLSurfaceView

private object MapViewCreatedHandler {
    fun onMapViewCreated(map: GLSurfaceView) = Unit
}
