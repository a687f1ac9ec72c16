/*
 * Builds combined device records by joining the current customer's registered devices with
 * paired-device data and a device list from the retriever, matching them by unit id. The customer
 * id comes from the first access token, and a change of id restarts the registered-device query.
 * The paired IMEI set is recomputed on subscription and after each success or failure callback
 * from the device manager. Errors in that stream turn into an empty set.
 */
package ui.devices

import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.toUnitId
import com.jakewharton.rxrelay2.BehaviorRelay
import app.device.Imei
import app.device.UnitId
import devices.ExploreDeviceRetriever
import io.reactivex.schedulers.Schedulers
import app.explore.DeviceInteractionListener
import java.util.Optional
import java.util.UUID
import device.pairing.ActivitySummary
import io.reactivex.Observable
import io.reactivex.Single

class CombinedExploreDeviceDatabaseRecordsManager(
  private val accessTokenDao: AccessTokenDao,
  private val registeredDeviceDao: RegisteredDeviceDao,
  private val remoteDeviceManager: ExploreDeviceManager,
  private val deviceDao: GcmCacheDevicesDao,
  private val exploreDeviceRetriever: ExploreDeviceRetriever,
) {
  /**
   * IMEIs of the registered devices whose unit id also appears among the paired devices.
   */
  private val registeredPairedZip: Single<Set<Imei>>
    get() = Single.zip(
      registeredDeviceDao.getAllRegisteredDevicesSingle(),
      deviceDao.getPairedDevicesStream().firstOrError(),
    ) { registeredDevices, pairedDevices ->
      registeredDevices.mapNotNull { registeredDevice ->
        registeredDevice.inReachImei.takeIf {
          // A registered device with unit id U1 and IMEI I1 gives I1 only if some paired device
          // has unit id U1. Otherwise takeIf yields null and mapNotNull drops it.
          pairedDevices.any {
            it.unitId == registeredDevice.unitId
          }
        }
      }.toSet()
    }

  /**
   * After an error the stream emits one empty set and completes. distinctUntilChanged suppresses
   * repeated identical sets.
   */
  val pairedInReachImeisStream: Observable<Set<Imei>>
    get() =
      behaviorRelayEmitsOnPairingEvent()
        .observeOn(Schedulers.io())
        .flatMapSingle {
          // Being a getter, each trigger builds a fresh zip that re-reads both DAOs, taking only
          // the first paired-devices emission.
          registeredPairedZip
        }.doOnError {
        }
        .onErrorReturn { emptySet() }
        .distinctUntilChanged()

  /**
   * Emits once on subscription and again on every listener callback; the listener is only
   * registered with the device manager while the stream is subscribed.
   */
  private fun behaviorRelayEmitsOnPairingEvent(): Observable<Unit> {
    // The default value gives each subscriber an immediate emission, so the IMEI set is computed
    // once before any callback. Each call creates its own relay and listener.
    val pairingUpdatesRelay = BehaviorRelay.createDefault(Unit)

    val listener = DeviceUnitListener(pairingUpdatesRelay)

    return pairingUpdatesRelay
      .doOnSubscribe { remoteDeviceManager.addListener(listener) }
      .doOnDispose { remoteDeviceManager.removeListener(listener) }
  }

  class DeviceUnitListener(private val pairedDeviceStream: BehaviorRelay<Unit>) :
    DeviceInteractionListener {

    override fun onSuccess(deviceUnitId: UnitId) {
      pairedDeviceStream.accept(Unit)
    }

    /**
     * Failures also push a value, so the set is re-read after every reported outcome.
     */
    override fun onFailure(deviceUnitId: UnitId) {
      pairedDeviceStream.accept(Unit)
    }
  }

  private fun combineDeviceRecords(
    registeredDevices: List<RegisteredDevice>,
    deviceInterfaceLibraryDeviceList: List<ActivitySummary>,
    gcmDevices: List<SharedDeviceInfo>,
  ): List<CombinedExploreDeviceDatabaseRecords> {
    // associateBy keeps only the last summary per unit id, while groupBy keeps every shared-device
    // entry.
    val unitIdToActivitySummary = deviceInterfaceLibraryDeviceList.associateBy { it.unitId }
    val gcmDevicesUnitIdMap =
      gcmDevices.groupBy { it.toUnitId() }

    // There is exactly one record per registered device, and unmatched devices get an empty list
    // and a null summary. Paired or shared devices with no registered counterpart do not appear.
    return registeredDevices.map { exploreRegisteredDevice ->
      CombinedExploreDeviceDatabaseRecords(
        exploreRegisteredDevice,
        gcmDevicesUnitIdMap[exploreRegisteredDevice.unitId] ?: listOf(),
        unitIdToActivitySummary[exploreRegisteredDevice.unitId],
      )
    }
  }

  /**
   * combineLatest emits only after all three sources have emitted. The retriever is called once on
   * the io scheduler, so its list stays fixed while the other two can re-emit.
   */
  val combinedDeviceModelsList: Observable<List<CombinedExploreDeviceDatabaseRecords>>
    get() =
      Observable.combineLatest(
        accessTokenDao
          .getAccessTokenMaybe()
          .map {
            // No tokens or a null customer id give an empty Optional, which yields an empty
            // registered list.
            Optional.ofNullable(
              it.firstOrNull()?.customerId,
            )
          }
          .distinctUntilChanged()
          .switchMap { uuid: Optional<UUID> ->
            uuid.orElse(null)?.let {
              // When the id changes, switchMap drops the previous customer's query.
              registeredDeviceDao.getAllByCustomerIdMaybe(it)
            } ?: Observable.just(listOf())
          },
        deviceDao.getPairedDevicesStream(),
        Observable.fromCallable { exploreDeviceRetriever.getDevices() }
          .subscribeOn(Schedulers.io()),
        { exploreRegisteredDevices: List<RegisteredDevice>,
          deviceInterfaceLibraryDevices: List<ActivitySummary>,
          gcmDevices: List<SharedDeviceInfo> ->
          combineDeviceRecords(exploreRegisteredDevices, deviceInterfaceLibraryDevices, gcmDevices)
        },
      )

  /**
   * Emits false while no customer id is present, since the list is then empty.
   */
  val inReachCapableDevicePresentRx: Observable<Boolean>
    get() =
      accessTokenDao
        .getAccessTokenMaybe()
        .map { accessTokens ->
          Optional.ofNullable(
            accessTokens.firstOrNull()?.customerId,
          )
        }
        .distinctUntilChanged()
        .switchMap { customerIdOpt: Optional<UUID> ->
          customerIdOpt.orElse(null)?.let {
            registeredDeviceDao.getAllByCustomerIdMaybe(it)
          } ?: Observable.just(emptyList())
        }
        .map { devices ->
          devices.any { it.isInReachCapable }
        }
}
