/*
 * Parcelable edit operation recording a point inserted at an index, with an optional prior
 * selection and both neighbours' routing modes.
 */
package ui.lineedit

import android.os.Parcelable

import com.garmin.sync.RoutingMode

import kotlinx.parcelize.Parcelize

@Parcelize
data class AddPoint(
    val prevSelected: Int?,
    val pointIndex: Int,
    val lineEditPoint: LineEditPoint,
    val prevPointRoutingMode: RoutingMode,
    val nextPointRoutingMode: RoutingMode,
) : EditOperation(), Parcelable
