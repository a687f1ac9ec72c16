/*
 * Turns a delete outcome flag into the load-requested result, whatever the flag's value.
 */
package ui.map.mapsettings.maps

internal class ConfirmDeleteResultMapper {
    fun toDeleteResult(value: Boolean): ManageMapsResult.LoadRequestedResult {
        return ManageMapsResult.LoadRequestedResult
    }
}
