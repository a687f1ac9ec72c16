/*
 * Flattens a mobile-auth flag and two login statuses into one Triple.
 */
package sync

import com.garmin.account.LoggedInStatus

internal val LoginStateCombiner = { mobileAuth: Boolean, loginPair: Pair<LoggedInStatus, LoggedInStatus> ->
    Triple(mobileAuth, loginPair.first, loginPair.second)
}
