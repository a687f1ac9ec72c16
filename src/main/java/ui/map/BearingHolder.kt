/*
 * Stores a settable compass heading that is reported as the bearing, and a timeout that defaults
 * to sixty seconds.
 */
package ui.map

import geomath.CompassHeading
import geomath.HasBearing
import java.util.concurrent.TimeUnit

class BearingHolder : HasBearing {
  var heading: CompassHeading? = null

  override fun getBearing(): CompassHeading? = heading

  var timeoutSeconds = TimeUnit.MINUTES.toSeconds(1)
}
