/*
 * Reports which devices a companion messenger app knows about by reading unit IDs from that app's
 * content provider, either once through queryResult or as a Flow. The flow first watches package
 * broadcasts to learn whether the app is installed. While it is installed, the flow observes the
 * provider URI and re-runs the same query on each change. Every outcome, including a missing app,
 * a null cursor or a failure, is returned as a QueryResult instead of being thrown.
 */
package devices

import android.content.ContentResolver
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import devices.DeviceSource.Device
import devices.DeviceSource.QueryResult
import kotlin.reflect.KClass
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class GarminMessengerAppDeviceRetrieverImpl(context: Context) : DeviceSource {
  private val contentResolver = context.contentResolver
  private val packageManagerHelper = PackageManagerHelper(context)
  private val contentResolverHelper = ContentResolverHelper(context)

  /**
   * Each read runs a fresh provider query, and any Throwable from it becomes an ExceptionResult.
   */
  override val queryResult: QueryResult
    get() = try {
      queryDevices()
    } catch (ex: Throwable) {
      QueryResult.ExceptionResult(ex)
    }

  @OptIn(ExperimentalCoroutinesApi::class)
  override val connectedDevicesFlow: Flow<QueryResult>
    get() = packageManagerHelper
      .isAppInstalledFlow(GARMIN_MESSENGER_APP_PACKAGE)
      .flatMapLatest { isAppInstalled ->
        if (!isAppInstalled) {
          flowOf(QueryResult.AppNotInstalledResult)
        } else {
          contentResolverHelper
            .observeUri(uri = getDevicesUri())
            .conflate()
            .map { queryResult }
        }
      }

  /**
   * Only DeviceRetrieverException is caught here; any other exception propagates to the caller,
   * which is the catch in the queryResult getter.
   */
  private fun parseCursor(cursor: Cursor): QueryResult {
    return try {
      val unitIdColumnIndex = cursor.requireColumnIndex(DeviceColumn.UNIT_ID)

      val devices = buildList(capacity = cursor.count) {
        while (cursor.moveToNext()) {
          // expectedType is always Int, so the when below resolves to FIELD_TYPE_INTEGER and the
          // value is read with getInt.
          val expectedType: KClass<*> = Int::class
          // Cursor field type the expected value type has to be stored as
          val expectedFieldType = when (expectedType) {
            ByteArray::class -> Cursor.FIELD_TYPE_BLOB
            Float::class -> Cursor.FIELD_TYPE_FLOAT
            Int::class -> Cursor.FIELD_TYPE_INTEGER
            String::class -> Cursor.FIELD_TYPE_STRING
            else -> throw IllegalArgumentException(expectedType.qualifiedName)
          }
          // The null check has to come before the type check, because a null cell would otherwise
          // be reported as a wrong type.
          if (cursor.isNull(unitIdColumnIndex)) {
            throw UnexpectedlyNullInColumnException(expectedType = expectedType)
          }
          val actualType = cursor.getType(unitIdColumnIndex)
          if (actualType != expectedFieldType) {
            throw WrongTypeInColumnException(expectedType = expectedType, actualType = actualType)
          }
          val value: Any? = when (expectedType) {
            ByteArray::class -> cursor.getBlob(unitIdColumnIndex)
            Float::class -> cursor.getFloat(unitIdColumnIndex)
            Int::class -> cursor.getInt(unitIdColumnIndex)
            String::class -> cursor.getString(unitIdColumnIndex)
            else -> throw IllegalArgumentException(expectedType.qualifiedName)
          }
          // toUInt reinterprets the bits of the value, so a stored -1 becomes the device ID
          // 4294967295.
          val unitId = value as Int
          add(Device(unitId = unitId.toUInt()))
        }
      }

      QueryResult.Success(devices = devices)
    } catch (ex: DeviceRetrieverException) {
      QueryResult.ExceptionResult(ex)
    }
  }

  /**
   * The install check runs before the query so that a missing app is reported as
   * AppNotInstalledResult and not as a provider failure. use closes the cursor even when parsing
   * throws.
   */
  private fun queryDevices(): QueryResult {
    if (!isMessengerInstalled()) {
      return QueryResult.AppNotInstalledResult
    }

    val queryUri = getDevicesUri()
    val projection = arrayOf(DeviceColumn.UNIT_ID)
    val selection = null
    val selectionArgs = null
    val sortOrder = null

    val cursor = try {
      contentResolver
        .query(queryUri, projection, selection, selectionArgs, sortOrder)
    } catch (ex: Throwable) {
      return QueryResult.ExceptionResult(ex)
    }

    return cursor
      ?.use { parseCursor(it) }
      ?: QueryResult.NullCursorResult
  }

  private fun isMessengerInstalled(): Boolean {
    return packageManagerHelper.isPackageInstalled(GARMIN_MESSENGER_APP_PACKAGE)
  }

  private fun getDevicesUri(): Uri {
    // The devices path segment is appended to the provider authority URI, and the same URI is both
    // queried and observed.
    return Uri.withAppendedPath(Uri.parse(GARMIN_MESSENGER_APP_DEVICE_PROVIDER_URI), DeviceUri.DEVICES)
  }

  private fun Cursor.requireColumnIndex(columnName: String): Int {
    // getColumnIndex returns -1 when the column is absent; that case is turned into
    // ColumnNotFoundException.
    return getColumnIndex(columnName).takeIf { it != -1 } ?: throw ColumnNotFoundException(columnName = columnName)
  }

  companion object {
    private const val GARMIN_MESSENGER_APP_PACKAGE = "com.garmin.android.apps.messenger"
    private const val GARMIN_MESSENGER_APP_DEVICE_PROVIDER_URI = "content://$GARMIN_MESSENGER_APP_PACKAGE.contentprovider.devices"
  }

  class ColumnNotFoundException(columnName: String) : DeviceRetrieverException("Column $columnName not found")
  class UnexpectedlyNullInColumnException(expectedType: KClass<*>) : DeviceRetrieverException("null, expected: ${expectedType.java.canonicalName}")
  class WrongTypeInColumnException(expectedType: KClass<*>, actualType: Int) : DeviceRetrieverException("expected: ${expectedType.java.canonicalName}, actual: $actualType")
  sealed class DeviceRetrieverException(message: String) : RuntimeException(message)

  class PackageManagerHelper(
    private val context: Context,
    private val packageManager: PackageManager = context.packageManager,
  ) {
    /**
     * A NameNotFoundException means the package is absent, so the method returns false instead of
     * throwing.
     */
    fun isPackageInstalled(packageName: String): Boolean {
      val packageInfo = try {
        packageManager.getPackageInfo(packageName, 0)
      } catch (ex: PackageManager.NameNotFoundException) {
        null
      }

      return packageInfo != null
    }

    fun isAppInstalledFlow(packageName: String): Flow<Boolean> {
      // The install state is re-checked on every package broadcast, whichever package it concerns.
      // Duplicate true or false values are passed on unchanged.
      return packageManagerChangeFlow().map { isPackageInstalled(packageName = packageName) }
    }

    private fun packageManagerChangeFlow(): Flow<String?> {
      val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_PACKAGE_REMOVED)
        addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
        addAction(Intent.ACTION_PACKAGE_ADDED)
        addAction(Intent.ACTION_PACKAGE_CHANGED)
        addAction(Intent.ACTION_PACKAGE_REPLACED)
        addDataScheme("package")
      }

      return callbackFlow {
        val broadcastReceiver = object : BroadcastReceiver() {
          override fun onReceive(context: Context, intent: Intent?) {
            // trySendBlocking can block the receiver thread until the channel has room for the
            // action.
            trySendBlocking(intent?.action)
          }
        }
        ContextCompat.registerReceiver(
          context,
          broadcastReceiver,
          intentFilter,
          ContextCompat.RECEIVER_EXPORTED,
        )

        // This initial null gives collectors a starting install state before any broadcast
        // arrives.
        send(null)
        awaitClose { context.unregisterReceiver(broadcastReceiver) }
      }
    }
  }

  class ContentResolverHelper(
    private val context: Context,
    private val contentResolver: ContentResolver = context.contentResolver
  ) {
    fun observeUri(uri: Uri, handler: Handler? = null): Flow<Unit> {
      return callbackFlow {
        // When no handler is given, onChange callbacks run on the main thread.
        val actualHandler = handler ?: Handler(Looper.getMainLooper())
        val contentObserver = object : ContentObserver(actualHandler) {
          override fun onChange(selfChange: Boolean) {
            trySend(Unit)
          }
        }

        // With this flag set, changes to any URI below the devices path also trigger the observer.
        val notifyForDescendants = true
        contentResolver.registerContentObserver(
          uri,
          notifyForDescendants,
          contentObserver,
        )

        // The initial Unit triggers the first query as soon as observation starts.
        send(Unit)
        awaitClose { contentResolver.unregisterContentObserver(contentObserver) }
      }
    }
  }

  object DeviceColumn {
    const val UNIT_ID = "unitId"
  }

  object DeviceUri {
    const val DEVICES = "devices"
  }
}
