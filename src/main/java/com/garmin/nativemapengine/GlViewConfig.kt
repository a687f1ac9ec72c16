/*
 * Prepares a GLSurfaceView for OpenGL ES 2 with this package's EGL setup; this must run before
 * setRenderer.
 */
package com.garmin.nativemapengine

import android.opengl.GLSurfaceView

fun GLSurfaceView.configureGlSurfaceView() {
  setEGLContextClientVersion(2)
  setEGLContextFactory(EglContextFactory())
  setEGLConfigChooser(EglConfigChooser())
}
