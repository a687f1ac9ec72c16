package location

/**
 * Whether the app can get locations: ExploreLocationManager checks the permission first, then
 * whether a location provider is enabled.
 */
enum class LocationServicesState {
    PermissionNotGranted,
    Disabled,
    Active,
}
