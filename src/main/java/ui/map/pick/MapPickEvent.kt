/*
 * Either a pick request, its resulting pick info, or nothing.
 */
package ui.map.pick

sealed class MapPickEvent {
    data class PickRequest(val request : MapPickRequest) : MapPickEvent()
    data class PickResult(val pickInfo : MapPickInfo) : MapPickEvent()
    object Empty : MapPickEvent()
}
