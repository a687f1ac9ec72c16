/*
 * Keeps the set of unit ids whose messaging is delegated to a separate messenger app, decides
 * which paired devices qualify for delegation, wipes a device's stored inReach data, and builds
 * intents that open that app. The delegated set lives in one behavior relay: addUnitId,
 * removeUnitId and clearUnitIds replace it as a whole, while readers take its current value or
 * subscribe through getUnitIdsObservable or getUnitIdsFlow. A unit qualifies only if the device
 * source reports it and its capabilities include USES_IRIS_SERVICE.
 */
package devices.messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.device.Imei
import app.device.UnitId
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.android.apps.explore.R
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.jakewharton.rxrelay2.BehaviorRelay
import devices.DeviceSource
import devices.fetchDeviceIds
import geomath.GeoPoint2d
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.Observable

class MessengerIntegrationService(
    private val garminMessengerAppDeviceRetriever: DeviceSource,
    private val capabilityDao: CapabilityDao,
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
    private val messagesDao: MessagesDao,
    private val inReachMessageSyncHistoryDao: InReachDeleteMessageDao,
    private val registeredDevicesDao: RegisteredDeviceDao,
    private val presetMessagesDao: PresetMessagesDao,
    private val webSyncHistoryDao: ImeiKeyedDao,
    private val inReachTrackPointDao: InReachTrackPointDao,
    private val weatherDao: WeatherDao,
    private val messagesNotifications: MessagesNotifications,
) {
    private val unitIdsRelay: BehaviorRelay<Set<UnitId>> = BehaviorRelay.createDefault(emptySet())
    val unitIds: Set<UnitId>
        get() {
            // Returns a copy of the relay's current set, or an empty set if the relay holds none.
            return unitIdsRelay.value
                ?.let { unitIds ->
                    unitIds.toSet()
                }
                ?: emptySet()
        }
    /**
     * Pushes a new set without the id; removing an absent id pushes an equal set, which
     * getUnitIdsObservable filters out.
     */
    fun removeUnitId(unitId: UnitId) {
        val currentUnitIds = unitIdsRelay.value ?: emptySet()
        val updatedUnitIds = currentUnitIds - unitId
        unitIdsRelay.accept(updatedUnitIds)
    }
    /**
     * Adding an id already present gives an equal set, e.g. {A} + A = {A}, so subscribers see no
     * new emission.
     */
    fun addUnitId(unitId: UnitId) {
        val currentUnitIds = unitIdsRelay.value ?: emptySet()
        val updatedUnitIds = currentUnitIds + unitId
        unitIdsRelay.accept(updatedUnitIds)
    }
    fun clearUnitIds() {
        unitIdsRelay.accept(emptySet())
    }

    /**
     * hide() stops callers from casting back to the relay to push values; distinctUntilChanged
     * compares sets by equality, so only real membership changes are emitted.
     */
    fun getUnitIdsObservable(): Observable<Set<UnitId>> = unitIdsRelay.hide().distinctUntilChanged()

    fun getUnitIdsFlow(): Flow<Set<UnitId>> = getUnitIdsObservable().asFlow()

    fun isUnitDelegated(unitId: UnitId): Boolean = unitIdsRelay.value?.contains(unitId) == true

    fun getIsDeviceRetrieverIdle(): Boolean {
        // True for every query result other than AppNotInstalledResult.
        return garminMessengerAppDeviceRetriever.queryResult !is DeviceSource.QueryResult.AppNotInstalledResult
    }

    suspend fun canDelegateToMessenger(unitId: UnitId): Boolean {
        val deviceRetrieverIds = garminMessengerAppDeviceRetriever.fetchDeviceIds()

        // A null id list from the device source counts as the unit being unknown, so the method
        // returns false.
        val isUnitIdKnown = deviceRetrieverIds?.contains(unitId) == true

        // Also false when the unit has no capability row or no capability list.
        val hasIrConnect =
            capabilityDao.findByUnitId(unitId)
                ?.messagingCapabilities
                ?.contains(MessagingCapability.USES_IRIS_SERVICE) == true

        return isUnitIdKnown && hasIrConnect
    }

    /**
     * Emits the paired devices whose messages can be delegated to the Messenger app
     * (see [canDelegateToMessenger]), re-evaluated whenever the paired devices or
     * the device retriever's query result change.
     */
    suspend fun getDevicesDelegatableToMessengerFLow(): Flow<List<UnitId>> {
        // The second flow's value is ignored and only re-triggers the filter; combine emits
        // nothing until both flows have emitted once. A null paired list becomes empty, and each
        // emission runs canDelegateToMessenger for every paired unit in turn.
        return combine(
            /* flow1 = */ gcmCacheDevicesDao.getPairedDevicesFlow().map { it.orEmpty().map { it.unitId } },
            /* flow2 = */ garminMessengerAppDeviceRetriever.connectedDevicesFlow.distinctUntilChanged(),
        ) { pairedDevices, _ ->
            pairedDevices.filter { pairedDeviceUnitId ->
                canDelegateToMessenger(pairedDeviceUnitId)
            }
        }
    }

    suspend fun deleteInReachData(unitId: UnitId) {
        // The registered device gives the inReach IMEI for clearing the IMEI-keyed tables below.
        val registeredDevice: RegisteredDevice? = registeredDevicesDao.getByUnitIdSuspend(unitId)

        // Read before anything is deleted; null when there is no registered device or it has no
        // inReach IMEI.
        val imei: Imei? = registeredDevice?.inReachImei

        val keyMsgIds: List<MessageEntity> = messagesDao.getMessageIdsForDevice(unitId)

        // Collected before the message rows are deleted below; messages with a null notification
        // id are skipped.
        val messageIds =
            keyMsgIds
                .mapNotNull { it.notificationId }
                .toSet()
        if (messageIds.isNotEmpty()) {
            messagesNotifications.cancelNotifications(messageIds.toSet())
        }

        messagesDao.deleteDeviceThreads(unitId)
        messagesDao.deleteMessagesForDevice(unitId)

        inReachMessageSyncHistoryDao.deleteSyncHistory(unitId)

        inReachTrackPointDao.findSession(unitId)
        weatherDao.deleteByUnitId(unitId)

        // Without an IMEI, the IMEI-keyed preset-message and web sync history tables are left as
        // they are.
        if (imei == null) {
            return
        }
        presetMessagesDao.deleteByImei(imei)
        webSyncHistoryDao.deleteByImei(imei)
    }

    companion object {
        @Suppress("SameParameterValue")
        fun buildLaunchIntent(context: Context, destination: MessengerDestination? = null): Intent? {
            return context.packageManager.getLaunchIntentForPackage("com.garmin.android.apps.messenger")
                ?.apply {
                    // Swaps the launcher category for default and browsable and switches to
                    // ACTION_VIEW, so the intent carries a deep link rather than a plain launch.
                    removeCategory(Intent.CATEGORY_LAUNCHER)
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    action = Intent.ACTION_VIEW
                    // With no destination only the base address is used; otherwise the
                    // destination's path is appended directly to it.
                    data = Uri.parse("https://messenger.example${destination?.path ?: ""}")
                }
        }

        fun buildReferencePointIntent(context: Context, point: GeoPoint2d, elevation: Double?): Intent {
            return Intent().apply {
                // Joined in latitude, longitude, elevation order; a null elevation is written as
                // the text null, e.g. 1.5,2.5,null.
                val formattedCoordinates = listOf(point.latDegrees, point.lngDegrees, elevation).joinToString(",")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = Intent.ACTION_VIEW
                // No component is set, so the system resolves the activity from this URI, built
                // from the string resource with the coordinates inserted.
                data = Uri.parse(
                    context
                        .getString(
                            R.string.messenger_send_reference_point_deep_link,
                            formattedCoordinates,
                        ),
                )
            }
        }
    }
}
