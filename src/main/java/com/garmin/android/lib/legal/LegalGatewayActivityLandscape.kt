package com.garmin.android.lib.legal

/**
 * The legal gateway for callers that keep landscape: the same screen, whose manifest entry locks
 * the orientation.
 */
class LegalGatewayActivityLandscape : LegalGatewayActivity()
