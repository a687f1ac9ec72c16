/*
 * Maps the China map mode flag to a regulatory regime: true gives CHINA and false gives WORLD.
 */
package ui.map

import com.garmin.mapengine.MapRegulatoryRegime

internal object ChinaMapModeRegimeMapper : (Boolean) -> MapRegulatoryRegime {
    override fun invoke(it: Boolean) =
        if(it) MapRegulatoryRegime.CHINA else MapRegulatoryRegime.WORLD
}
