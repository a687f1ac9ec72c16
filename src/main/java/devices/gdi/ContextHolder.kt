/*
 * Wraps a single Android Context so it can be passed around.
 */
package devices.gdi

import android.content.Context

class ContextHolder(val context: Context)
