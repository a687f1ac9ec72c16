package com.garmin.explore.sync

import com.garmin.sync.WebSyncV1ImeiComponent

/**
 * The V1 changes by component, as toServiceMap builds them from V1ChangesJson: each component's
 * last change on the server.
 */
typealias ServiceMap = Map<WebSyncV1ImeiComponent, Any?>
