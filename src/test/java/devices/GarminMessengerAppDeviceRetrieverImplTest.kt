package devices

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.device.UnitId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Messenger app's devices are read from its content provider once it is installed; before,
 * the query reports the app as missing and gives no unit ids.
 */
@RunWith(RobolectricTestRunner::class)
class GarminMessengerAppDeviceRetrieverImplTest {

    /** The Messenger app's device provider, as it answers a query of its devices. */
    class MessengerDevices : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("unitId")).apply { addRow(arrayOf(-1)); addRow(arrayOf(42)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun devicesComeFromTheInstalledAppsProvider() {
        val context = RuntimeEnvironment.getApplication()
        val retriever = GarminMessengerAppDeviceRetrieverImpl(context)
        assertEquals(DeviceSource.QueryResult.AppNotInstalledResult, retriever.queryResult)
        assertNull(retriever.fetchDeviceIds())

        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.garmin.android.apps.messenger" })
        Robolectric.buildContentProvider(MessengerDevices::class.java)
            .create(ProviderInfo().apply { authority = "com.garmin.android.apps.messenger.contentprovider.devices" })

        // The unit id column holds the 32 bits signed: -1 is unit 4294967295.
        assertEquals(setOf(UnitId(4_294_967_295u), UnitId(42u)), retriever.fetchDeviceIds())
    }
}
