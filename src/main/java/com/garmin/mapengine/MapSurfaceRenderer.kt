/*
 * Drives the native MapFrameRenderer from GLSurfaceView's render-thread callbacks, forwarding
 * draw, resize and surface creation. While engine is null, the callbacks only touch GL state.
 */
package com.garmin.mapengine

import android.opengl.GLSurfaceView
import com.garmin.nativemapengine.MapFrameRenderer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class MapSurfaceRenderer : GLSurfaceView.Renderer {

    var engine: MapFrameRenderer? = null

    fun setupGl(gl: GL10) {
        with(gl) {
            glEnable(GL10.GL_DEPTH_TEST)
            glDepthFunc(GL10.GL_LEQUAL)

            glEnable(GL10.GL_BLEND)
            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colors.
            glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA)

            glEnable(GL10.GL_STENCIL_TEST)

            glClearColor(1.0f, 0.0f, 0.0f, 1.0f)
            glLineWidth(1.0f)
        }
    }

    override fun onDrawFrame(gl: GL10) {
        engine?.render(null)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        gl.glViewport(0, 0, width, height)
        engine?.resize(width, height)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        // GL state is set before flush because each new surface comes with a fresh context that
        // holds none of the earlier settings.
        setupGl(gl)
        engine?.flush()
    }
}
