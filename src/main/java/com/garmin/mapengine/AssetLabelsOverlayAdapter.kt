/*
 * Forwards each label call straight to a native asset labels overlay. Labels are keyed by the
 * caller's Long id and converted with the caller's coordinate system before insertion.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.MapAssetLabelsOverlay
import geomath.GeoCoordinateSystem

internal class AssetLabelsOverlayAdapter(
		val nativeOverlay: MapAssetLabelsOverlay
	) : MapOverlay.AssetLabelsOverlay {
		override fun addLabel(
			labelId: Long,
			label: MapAssetLabels,
			geoCoordinateSystem: GeoCoordinateSystem
		) {
			nativeOverlay.insert(labelId, label.toMapAssetLabels(geoCoordinateSystem))
		}

		override fun removeLabel(labelId: Long) {
			nativeOverlay.remove(labelId)
		}

		override fun clearLabels() {
			// Drops every label in the native overlay at once.
			nativeOverlay.removeAll()
		}

		// As for annotations, the controllers hand their hidden flag to setVisible.
		override fun setVisible(visible: Boolean) {
			nativeOverlay.setHidden(visible)
		}
	}
