/*
 * Checks that ExploreDeviceRetriever asks a content provider for the software part numbers of the
 * registered devices and keeps only low energy connections. ConnectDevices is registered under the
 * authority of ContentProviderDeviceRetriever's own URI, and the DAO is a proxy that answers only
 * getAll, so the provider must be installed before the retriever reads.
 */
package devices

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.garmin.account.database.ExploreDeviceEntity
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Connect app's shared devices are asked for by the part numbers of the supported devices,
 * and only their low energy connections count.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreDeviceRetrieverTest {

    /** The Connect app's device provider: rows whose part number is among the selection's values. */
    class ConnectDevices : ContentProvider() {
        /**
         * Columns are unit id, name, part number and connection JSON; of the three rows only B1
         * and B9 are low energy.
         */
        private val rows = listOf(
            arrayOf<Any?>(5L, "Unit five", "006-B1", connections("AA", "AQID", "LOW_ENERGY")),
            arrayOf<Any?>(6L, "Unit six", "006-B2", connections("BB", "AQID", "CLASSIC")),
            arrayOf<Any?>(7L, "Unit seven", "006-B9", connections("CC", "AQID", "LOW_ENERGY")),
        )

        override fun onCreate() = true
        /**
         * Uri, projection, selection and sort are ignored; only args filters the rows, and null
         * args gives an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("unitId", "displayName", "partNumber", "connectionInfo")).apply {
                rows.filter { it[2] in args.orEmpty() }.forEach { addRow(it) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        /**
         * Builds the connection JSON with exactly one Bluetooth connection per row.
         */
        private fun connections(mac: String, capabilities: String, type: String) =
            """{"deviceId":1,"bluetoothConnections":[{"macAddress":"$mac","capabilitiesBitmask":"$capabilities","connectionType":"$type"}]}"""

        companion object {
            fun install() {
                // The authority is taken from the retriever's own constant, so the provider
                // answers exactly where the retriever queries.
                val authority = Uri.parse(ContentProviderDeviceRetriever.CONNECT_DEVICE_PROVIDER_URI).authority
                Robolectric.setupContentProvider(ConnectDevices::class.java, authority)
            }
        }
    }

    @Test
    fun supportedLowEnergyDevicesComeFromTheConnectProvider() {
        ConnectDevices.install()
        // Only the software part numbers list B1 and B2, so the B9 row is never asked for even
        // though it is low energy.
        val supported = ExploreDeviceEntity(
            customerId = UUID.randomUUID(), deviceFamily = "family", productDisplayName = "Device", imageUrl = null,
            commaDelimitedPartNumbers = null, commaDelimitedSoftwarePartNumbers = "006-B1,006-B2",
            bluetoothClassicDevice = false, bluetoothLowEnergyDevice = true, commaDelimitedPairingOwners = null,
            pairingInstructions = 0,
        )
        val retriever = ExploreDeviceRetriever(
            ContentProviderDeviceRetriever(RuntimeEnvironment.getApplication()),
            answering<RegisteredDeviceDao>("getAll" to listOf(supported)),
        )

        // Trace: B1 and B2 come back, B2 is dropped as CLASSIC, leaving unit 5; single fails if
        // anything else survives.
        val device = retriever.getDevices().single()

        assertEquals(5L, device.unitID)
        assertEquals("AA", device.macAddress)
        assertEquals(1, device.connectionType)
        assertArrayEquals(byteArrayOf(1, 2, 3), device.capabilities)
    }

    companion object {
        /** An implementation of [T] that answers the named methods and refuses every other. */
        inline fun <reified T> answering(vararg answers: Pair<String, Any?>): T {
            val byName = answers.toMap()
            // Lookup is by method name alone, so arguments are ignored and overloads share one
            // answer.
            return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
                if (method.name in byName) byName[method.name] else throw UnsupportedOperationException(method.name)
            } as T
        }
    }
}
