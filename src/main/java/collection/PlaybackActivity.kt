/*
 * True when the line's sport and subSport resolve to the hunting-with-dogs activity.
 */
package collection

import com.garmin.explore.assets.Activity

val PlaybackManager.PlayBackLineModel.isHuntingWithDogs: Boolean
    get() = Activity.fromSport(sport, subSport) == Activity.HUNTING_WITH_DOGS
