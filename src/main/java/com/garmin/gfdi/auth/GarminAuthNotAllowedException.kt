package com.garmin.gfdi.auth

import com.garmin.gfdi.GfdiException

/**
 * The device started Garmin authentication on a connection that does not allow it (a bonded one).
 */
class GarminAuthNotAllowedException : GfdiException("Garmin authentication not allowed on this connection")
