/*
 * Turns parsed V1 changes into a map from sync component to its payload, keeping nulls as values.
 */
package com.garmin.explore.sync

import com.garmin.sync.WebSyncV1ImeiComponent

internal fun V1ChangesJson.toServiceMap(): Map<WebSyncV1ImeiComponent, Any?> {
    return mapOf(
        WebSyncV1ImeiComponent.PRESET to presets,
        WebSyncV1ImeiComponent.QUICK_TEXT to quickTexts,
        WebSyncV1ImeiComponent.SOCIAL to social)
}
