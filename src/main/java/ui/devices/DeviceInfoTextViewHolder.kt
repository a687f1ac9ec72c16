/*
 * Wraps a single text view as a RecyclerView row. Two secondary constructors let either the plain
 * device info layout or the large collection warning layout supply that view and the row root.
 */
package ui.devices

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DeviceInfoLargeCollectionWarningBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoTextBinding

class DeviceInfoTextViewHolder(
    val deviceInfoText: TextView,
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    constructor(binding: DeviceInfoTextBinding) : this(binding.deviceInfoText, binding.root)

    /**
     * Both layouts expose a view called deviceInfoText, so one holder type can serve either kind
     * of row.
     */
    constructor(binding: DeviceInfoLargeCollectionWarningBinding) : this(
        binding.deviceInfoText,
        binding.root
    )
}
