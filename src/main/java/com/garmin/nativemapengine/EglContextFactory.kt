/*
 * Creates and destroys the EGL contexts for a GLSurfaceView, requesting OpenGL ES 2 with no shared
 * context.
 */
package com.garmin.nativemapengine

import android.opengl.EGL14
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

class EglContextFactory : GLSurfaceView.EGLContextFactory {
  override fun createContext(egl: EGL10, display: EGLDisplay?, config: EGLConfig?): EGLContext {
    // The attribute list holds key/value pairs and must end with EGL_NONE.
    val glesVer2Attributes = intArrayOf(
      EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
      EGL10.EGL_NONE,
    )
    // Passing EGL_NO_CONTEXT shares no objects with another context; if creation fails, EGL
    // returns EGL_NO_CONTEXT instead of throwing.
    return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, glesVer2Attributes)
  }

  override fun destroyContext(egl: EGL10, display: EGLDisplay?, context: EGLContext?) {
    egl.eglDestroyContext(display, context)
  }

  companion object
}
