package handler

import com.garmin.gfdi.GfdiConnector
import datahandler.SessionKeyConsumer

/**
 * A device's smart notifications (GNCS) over GFDI: a GFDI extension, started with the device's
 * messenger, that encrypts its messages with the session key authentication gives it.
 */
interface GncsFeatureHandler : GfdiConnector, SessionKeyConsumer
