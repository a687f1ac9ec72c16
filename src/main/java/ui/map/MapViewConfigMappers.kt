package ui.map

/**
 * Only MainMap shows all active lines. The else branch means any configuration added later is
 * hidden by default.
 */
fun MapViewConfiguration.activeLinesFor(): MapActiveLines.Filter2 {
	return when (this) {
		MapViewConfiguration.MainMap -> MapActiveLines.Filter2.ShowAll
		else -> MapActiveLines.Filter2.HideAll
	}
}

/**
 * The receiver is never read, so asset state points are hidden for every configuration.
 */
fun MapViewConfiguration.assetStatePointsFor(): MapAssetStatePoints.VisibilityFilter.HiddenFilter {
	return MapAssetStatePoints.VisibilityFilter.HiddenFilter.HIDDEN
}

/**
 * There is no else branch, so a new MapViewConfiguration will not compile until it is mapped here.
 * Current-session track points appear only on MainMap and PositionDetails.
 */
fun MapViewConfiguration.inReachTrackFilterFor(): MapInReachTrackPoints.Filter {
	return when (this) {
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
 * MainMap shows no lines. Only WaypointDetails, RepositionGpx, CollectionDetails and
 * PositionDetails show all lines.
 */
fun MapViewConfiguration.lineStyleFor(): MapLines.Filter2 {
	return when (this) {
		MapViewConfiguration.MainMap -> MapLines.Filter2.ShowNoLines
		MapViewConfiguration.WaypointDetails -> MapLines.Filter2.ShowAllLines
		MapViewConfiguration.LineDetail -> MapLines.Filter2.ShowNoLines
		MapViewConfiguration.PointDetails -> MapLines.Filter2.ShowNoLines
		MapViewConfiguration.Playback -> MapLines.Filter2.ShowNoLines
		MapViewConfiguration.SelectPoint -> MapLines.Filter2.ShowNoLines
		MapViewConfiguration.MessageDetails -> MapLines.Filter2.ShowNoLines
		MapViewConfiguration.RepositionGpx -> MapLines.Filter2.ShowAllLines
		MapViewConfiguration.CollectionDetails -> MapLines.Filter2.ShowAllLines
		MapViewConfiguration.PositionDetails -> MapLines.Filter2.ShowAllLines
	}
}

/**
 * Every branch yields ShowAll, and the return type is that single type. Giving any configuration a
 * different filter needs a wider return type first.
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
 * Message points appear only on MainMap.
 */
fun MapViewConfiguration.messagePointsFor(): MapMessagePoints.Filter2 {
	return when (this) {
		MapViewConfiguration.MainMap -> MapMessagePoints.Filter2.ShowAll
		MapViewConfiguration.WaypointDetails -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.LineDetail -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.PointDetails -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.Playback -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.SelectPoint -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.MessageDetails -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.RepositionGpx -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.CollectionDetails -> MapMessagePoints.Filter2.Hidden
		MapViewConfiguration.PositionDetails -> MapMessagePoints.Filter2.Hidden
	}
}

/**
 * Waypoints are hidden only for Playback, SelectPoint and MessageDetails.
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
