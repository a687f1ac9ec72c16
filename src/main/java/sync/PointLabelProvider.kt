/*
 * Supplies localized point labels by reading string resources through the held context each time a
 * label is requested.
 */
package sync

import android.content.Context
import com.garmin.android.apps.explore.R
import app.paireddevices.LabelProvider

class PointLabelProvider(private val context: Context) : LabelProvider {

    override fun getPointLabel(): String {
        return context.getString(R.string.label_point)
    }

    fun getPointNumberLabel(): String {
        return context.getString(R.string.label_point_number)
    }
}
