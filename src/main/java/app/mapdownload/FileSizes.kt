/*
 * Formats byte counts as short human-readable sizes through Android's Formatter, either singly or
 * as a pair.
 */
package app.mapdownload

import android.content.Context
import android.text.format.Formatter

abstract class FileSizes {

    companion object {

        fun formatShortSize(context: Context, bytes: Long): String {
            return Formatter.formatShortFileSize(context, bytes)
        }

        /**
         * Joins the two short sizes as "<min> of <max>" with a fixed pattern; min and max are not
         * checked against each other.
         */
        fun formatSizeRange(context: Context?, min: Long, max: Long): String {
            return String.format(
                "%1\$s of %2\$s",
                Formatter.formatShortFileSize(context, min),
                Formatter.formatShortFileSize(context, max)
            )
        }
    }
}
