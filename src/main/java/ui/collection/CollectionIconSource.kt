/*
 * Sealed set of collection icon sources; its one variant wraps an activity icon.
 */
package ui.collection

sealed class CollectionIconSource {
    data class Activity(val activityIcon: com.garmin.explore.assets.Activity) : CollectionIconSource()
}
