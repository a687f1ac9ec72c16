package datahandler

import com.garmin.gfdi.fit.FITHandler

/**
 * A GFDI extension that sends or receives FIT messages: [com.garmin.gfdi.GfdiDevice] hands it the
 * connection's [FITHandler] before starting it.
 */
interface FitHandlerConsumer {
    fun setFitHandler(fitHandler: FITHandler)
}
