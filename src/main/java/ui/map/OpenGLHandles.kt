package ui.map

import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

/**
 * The EGL context, display and pbuffer surface that [MapSnapshotGenerator] renders snapshots into.
 */
data class OpenGLHandles(
    val context: EGLContext,
    val display: EGLDisplay,
    val surface: EGLSurface
)
