package pairing.ble

import android.util.Xml
import com.garmin.device.pairing.devices.DeviceInfoDTO
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayInputStream

/**
 * Tells whether a reconnecting device runs newer firmware than its cached device XML records, so
 * that the non-setup strategies read the XML again.
 */
object FirmwareVersionChecker {

    /**
     * True when [cachedXml] is missing, records no software version, or an older one than the
     * device reports.
     */
    @JvmStatic
    fun isNewerThanCachedXml(device: DeviceInfoDTO, cachedXml: ByteArray?): Boolean {
        val cachedVersion = readSoftwareVersion(cachedXml) ?: return true
        return device.softwareVersion > cachedVersion
    }

    /** The first `SoftwareVersion` element of the device XML (its model's), or null. */
    private fun readSoftwareVersion(xml: ByteArray?): Int? {
        if (xml == null || xml.isEmpty()) return null
        return try {
            val parser = Xml.newPullParser()
            parser.setInput(ByteArrayInputStream(xml), null)
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "SoftwareVersion") {
                    return parser.nextText().trim().toIntOrNull()
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }
}
