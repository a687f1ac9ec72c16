/*
 * Holds an optional id plus name, inreach, phone and email parts, all typed P.
 */
package com.garmin.explore.sync.library.web

data class SyncContactPartsInfo<P>(val id: Any?, val name: P, val inreach: P, val phone: P, val email: P)
