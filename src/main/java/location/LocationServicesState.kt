package location

/**
 * Whether the app can get locations: ExploreLocationManager checks the permission first, then
 * whether a location provider is enabled.
 */
enum class LocationServicesState {
    PermissionNotGranted,
    Disabled,
    Active;

    /** Locations can be had: the permission is granted and a provider is enabled. */
    fun isEnabled() = this == Active
}
