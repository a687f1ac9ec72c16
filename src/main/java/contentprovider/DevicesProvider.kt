/*
 * Serves paired device records to other apps as a read-only ContentProvider. Dagger fills the
 * injected fields when onCreate runs, and the URI matcher is built from the injected context on
 * first query. A URI matching the InReach authority gets a cursor that includes auth data; one
 * matching the third-party authority gets one without; both share the same path. Insert, update,
 * delete and getType all throw UnsupportedOperationException.
 */
package contentprovider

import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.DevicePairingRepository
import contentprovider.DevicesQueryType.InReachApp
import contentprovider.DevicesQueryType.ThirdPartyApp
import dagger.android.DaggerContentProvider
import javax.inject.Inject

/**
 * Provider for devices data
 */
open class DevicesProvider : DaggerContentProvider() {

    @Inject
    lateinit var registeredDeviceDao: RegisteredDeviceDao

    @Inject
    internal lateinit var deviceInteraction: DevicePairingRepository

    @Inject
    internal lateinit var context: Context

    /**
     * UriMatcher can be matched with a Uri.  An Uri can be created for any
     * of the DevicesQueryType values.
     */
    private val uriMatcher: Lazy<UriMatcher> = lazy {
        // Built lazily because it reads the injected context, which is set only once injection in
        // onCreate has run; -1 is what match returns for a URI fitting neither entry.
        UriMatcher(-1).apply {

            addURI(
                context.getString(
                    R.string.inReach_devices_provider_authority,
                    context.packageName
                ),
                context.getString(R.string.devices_provider_path),
                InReachApp.code
            )

            addURI(
                context.getString(
                    R.string.thirdParty_devices_provider_authority,
                    context.packageName
                ),
                context.getString(R.string.devices_provider_path),
                ThirdPartyApp.code
            )

        }
    }

    private fun getUriMatcher(): UriMatcher {
        return uriMatcher.value
    }

    /**
     * Finds the entry whose code equals the matcher result, so an unmatched URI yields null unless
     * some entry carries the code -1.
     */
    private fun queryTypeFor(uri: Uri): DevicesQueryType? =
        DevicesQueryType.values().find { it.code == getUriMatcher().match(uri) }

    /**
     * Currently we don't delete devices from this interface
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Not yet implemented")

    /**
     * includeAuth goes straight to the repository; query passes true only for the InReach
     * authority.
     */
    private fun createCursor(includeAuth: Boolean)
            : DevicesCursor =
        DevicesCursor(
            deviceInteraction.getPairedDeviceRecords(includeAuth)
        )

    override fun getType(uri: Uri): String = throw UnsupportedOperationException("Not yet implemented")

    /**
     * Currently we don't add devices from this interface
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException("Not yet implemented")

    /**
     * Initialize the provider
     */
    override fun onCreate(): Boolean {
        // The super call performs the Dagger injection of the lateinit fields; without it the
        // first query would fail on an uninitialised property.
        super.onCreate()
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val queryType = queryTypeFor(uri)

        // An unrecognised URI returns null rather than an empty cursor; projection, selection,
        // selectionArgs and sortOrder are never passed to the cursor.
        return when(queryType) {
            InReachApp -> createCursor(true)
            ThirdPartyApp -> createCursor(false)
            else -> null
        }
    }

    /**
     * Currently we don't update devices from this interface
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Not yet implemented")
}
