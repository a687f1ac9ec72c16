/*
 * An update carries a whole fixed location, while a delete carries only its ID.
 */
package app.model

sealed class LocationCommand {
    data class Update(val location: LocationSpec.Fixed) : LocationCommand()
    data class Delete(val locationId: LocationId) : LocationCommand()
}
