/*
 * Maps each MapViewConfiguration to the filter or request used by one map layer: active lines,
 * asset state points, inReach track points, lines, line points, message points and waypoints. Five
 * mappers list every configuration without an else branch, so adding a configuration breaks
 * compilation until each of them handles it. activeLinesFor uses else instead, so it gives HideAll
 * to any configuration not named there.
 */
package ui.map

/**
 * Only MainMap shows active lines; every other configuration gets HideAll.
 */
fun MapViewConfiguration.activeLinesFor(): MapActiveLines.Filter {
	return when (this) {
		MapViewConfiguration.MainMap -> MapActiveLines.Filter.ShowAll
		else -> MapActiveLines.Filter.HideAll
	}
}

/**
 * The receiver is ignored, and every configuration gets HiddenFilter, which is also the declared
 * return type.
 */
fun MapViewConfiguration.assetStatePointsFor(): MapAssetStatePoints.VisibilityFilter.HiddenFilter {
	return MapAssetStatePoints.VisibilityFilter.HiddenFilter
}

fun MapViewConfiguration.inReachTrackFilterFor(): MapInReachTrackPoints.Filter {
	return when (this) {
		// Only MainMap and PositionDetails show current-session track points; the other eight
		// configurations show nothing.
		MapViewConfiguration.MainMap -> MapInReachTrackPoints.Filter.SHOW_CURRENT_SESSION
		MapViewConfiguration.PositionDetails -> MapInReachTrackPoints.Filter.SHOW_CURRENT_SESSION
		MapViewConfiguration.WaypointDetails,
		MapViewConfiguration.LineDetail,
		MapViewConfiguration.PointDetails,
		MapViewConfiguration.Playback,
		MapViewConfiguration.SelectPoint,
		MapViewConfiguration.MessageDetails,
		MapViewConfiguration.RepositionGpx,
		MapViewConfiguration.CollectionDetails -> MapInReachTrackPoints.Filter.SHOW_NOTHING
	}
}

/**
 * WaypointDetails, RepositionGpx, CollectionDetails and PositionDetails show all lines, while
 * MainMap and the other five hide them.
 */
fun MapViewConfiguration.lineStyleFor(): MapLines.Filter {
	return when (this) {
		MapViewConfiguration.MainMap -> MapLines.Filter.ShowNoLines
		MapViewConfiguration.WaypointDetails -> MapLines.Filter.ShowAllLines
		MapViewConfiguration.LineDetail -> MapLines.Filter.ShowNoLines
		MapViewConfiguration.PointDetails -> MapLines.Filter.ShowNoLines
		MapViewConfiguration.Playback -> MapLines.Filter.ShowNoLines
		MapViewConfiguration.SelectPoint -> MapLines.Filter.ShowNoLines
		MapViewConfiguration.MessageDetails -> MapLines.Filter.ShowNoLines
		MapViewConfiguration.RepositionGpx -> MapLines.Filter.ShowAllLines
		MapViewConfiguration.CollectionDetails -> MapLines.Filter.ShowAllLines
		MapViewConfiguration.PositionDetails -> MapLines.Filter.ShowAllLines
	}
}

/**
 * Every branch returns ShowAll, which is also the return type, so the result never depends on the
 * configuration.
 */
fun MapViewConfiguration.linePointsFor(): MapLinePoints.Filter.ShowAll {
	return when (this) {
		MapViewConfiguration.MainMap -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.WaypointDetails -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.LineDetail -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.PointDetails -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.Playback -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.SelectPoint -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.MessageDetails -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.RepositionGpx -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.CollectionDetails -> MapLinePoints.Filter.ShowAll
		MapViewConfiguration.PositionDetails -> MapLinePoints.Filter.ShowAll
	}
}

/**
 * Message points appear only on MainMap. Unlike the other mappers here, this one is internal to
 * the module.
 */
internal fun MapViewConfiguration.messagePointsFor(): MapMessagePoints.Filter {
	return when (this) {
		MapViewConfiguration.MainMap -> MapMessagePoints.Filter.ShowAll
		MapViewConfiguration.WaypointDetails -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.LineDetail -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.PointDetails -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.Playback -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.SelectPoint -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.MessageDetails -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.RepositionGpx -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.CollectionDetails -> MapMessagePoints.Filter.Hidden
		MapViewConfiguration.PositionDetails -> MapMessagePoints.Filter.Hidden
	}
}

/**
 * Playback, SelectPoint and MessageDetails hide waypoints, and the other seven configurations show
 * all of them.
 */
fun MapViewConfiguration.waypointsFor(): MapWaypoints.WaypointsRequest {
	return when (this) {
		MapViewConfiguration.MainMap -> MapWaypoints.WaypointsRequest.ShowAllPoints
		MapViewConfiguration.WaypointDetails -> MapWaypoints.WaypointsRequest.ShowAllPoints
		MapViewConfiguration.LineDetail -> MapWaypoints.WaypointsRequest.ShowAllPoints
		MapViewConfiguration.PointDetails -> MapWaypoints.WaypointsRequest.ShowAllPoints
		MapViewConfiguration.Playback -> MapWaypoints.WaypointsRequest.HidePoints
		MapViewConfiguration.SelectPoint -> MapWaypoints.WaypointsRequest.HidePoints
		MapViewConfiguration.MessageDetails -> MapWaypoints.WaypointsRequest.HidePoints
		MapViewConfiguration.RepositionGpx -> MapWaypoints.WaypointsRequest.ShowAllPoints
		MapViewConfiguration.CollectionDetails -> MapWaypoints.WaypointsRequest.ShowAllPoints
		MapViewConfiguration.PositionDetails -> MapWaypoints.WaypointsRequest.ShowAllPoints
	}
}
