/*
 * Predicate that is true for every ImportMapStatus except None.
 */
package devices.gdi

import com.garmin.mapengine.ImportMapStatus

internal object NotNoneFilter : (ImportMapStatus) -> Boolean {
    override fun invoke(status: ImportMapStatus): Boolean = (status != ImportMapStatus.None)
}
