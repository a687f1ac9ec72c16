/*
 * A concrete IconMenuItem that adds nothing, so the inherited icon lookup can be instantiated.
 */
package app.di2

import android.content.Context

class SettingsIconMenuItem(
    context: Context,
) : IconMenuItem(context)
