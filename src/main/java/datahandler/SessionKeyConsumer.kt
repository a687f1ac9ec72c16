package datahandler

/**
 * A GFDI extension that encrypts its own messages: [com.garmin.gfdi.GfdiDevice] hands it the
 * session key that authentication produced before starting it.
 */
interface SessionKeyConsumer {
    fun setSessionKey(sessionKey: ByteArray)
}
