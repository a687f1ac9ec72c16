package com.garmin.nativemapengine

import android.opengl.EGL14
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLDisplay

/**
 * Configures the GLSurface so that it best matches the needs of the Native MapEngine.
 * We require OpenGL ES 2.0, an RGB565 color buffer without alpha and a depth buffer of at
 * least 16 bits per pixel. Among those configs, one that also has:
 *   1) a stencil buffer with at least 8 bits, and
 *   2) multisample buffering
 * is preferred; otherwise the last matching config is used.
 */
class EglConfigChooser : GLSurfaceView.EGLConfigChooser {
  override fun chooseConfig(
    egl: EGL10,
    display: EGLDisplay,
  ): EGLConfig? {
    val numConfigs = intArrayOf(0)
    // With a null array this call only counts the matches, so the array can then be sized exactly.
    egl.eglChooseConfig(display, configAttribs, null, 0, numConfigs)
    val configCount = numConfigs[0]
    // Throws instead of returning null when nothing matches the minimum attributes.
    if (configCount <= 0) {
      throw IllegalArgumentException("No matching egl configurations")
    }

    val configs = arrayOfNulls<EGLConfig>(configCount)
    egl.eglChooseConfig(display, configAttribs, configs, configCount, numConfigs)
    return chooseBestConfig(egl, display, configs)
  }

  /**
   * Returns the first preferred config right away, otherwise the last RGB565 match, or null if no
   * config is exactly 5/6/5 with no alpha.
   */
  private fun chooseBestConfig(egl: EGL10, display: EGLDisplay?, configs: Array<EGLConfig?>): EGLConfig? {
    var fallback: EGLConfig? = null
    for (config in configs) {
      if (config != null) {
        val depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0)
        val sampleBuffers = getConfigAttrib(egl, display, config, EGL10.EGL_SAMPLE_BUFFERS, 0)
        val stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0)
        val red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0)
        val green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0)
        val blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0)
        val alpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0)
        if (red == 5 && green == 6 && blue == 5 && alpha == 0 && depth >= 16) {
          if (sampleBuffers > 0 && stencil >= 8) {
            return config
          } else {
            fallback = config
          }
        }
      }
    }
    return fallback
  }

  private fun getConfigAttrib(
    egl: EGL10,
    display: EGLDisplay?,
    config: EGLConfig,
    attribute: Int,
    defaultValue: Int,
  ): Int {
    val value = intArrayOf(0)
    // A failed query yields the default 0, and a color size of 0 never passes the RGB565 check, so
    // that config is skipped.
    return if (egl.eglGetConfigAttrib(display, config, attribute, value)) value[0] else defaultValue
  }

  companion object {
    /**
     * These are only minimums. EGL may return, for example, 8-bit channels, which chooseBestConfig
     * rejects.
     */
    private val configAttribs = intArrayOf(
      EGL10.EGL_RED_SIZE, 4,
      EGL10.EGL_GREEN_SIZE, 4,
      EGL10.EGL_BLUE_SIZE, 4,
      EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
      EGL10.EGL_DEPTH_SIZE, 16,
      EGL10.EGL_NONE,
    )
  }
}
