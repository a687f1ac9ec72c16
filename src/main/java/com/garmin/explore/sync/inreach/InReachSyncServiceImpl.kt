/*
 * Runs inReach data sync between the app and a connected unit. Each entry point builds a set of
 * InReachSyncStep values and passes it to sync. sync narrows the set, first by guest status and
 * then by the capabilities stored for the unit, and runs the remaining steps in a fixed order
 * inside the coroutine context from FeatureTaskScheduler.startTask. App-to-device steps go through
 * requestIncomingSession, which hands a data source to GixSessionHandler.closeSession;
 * device-to-app steps call openSession with a receiver factory. Every entry point except
 * handleSyncRequest and handleEvent returns early for units that MessageEligibilityChecker reports
 * as eligible.
 */
package com.garmin.explore.sync.inreach

import app.device.Imei
import app.device.UnitId
import app.device.unitIdUnsignedValue
import com.garmin.account.AccountManager
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.deviceinteraction.contact.ContactSyncDelegate
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncProcessor
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.sync.generic.ContactsGenericSyncDataSource
import com.garmin.explore.sync.generic.MessagesGenericSyncDataSource
import com.garmin.explore.sync.generic.PresetsGenericSyncDataSource
import com.garmin.explore.sync.generic.QuickTextsGenericSyncDataSource
import com.garmin.explore.sync.generic.WeatherGenericSyncDataSource
import com.garmin.explore.sync.messages.ContactSyncReceiverFactory
import com.garmin.explore.sync.messages.InReachAppToDeviceGenericSyncService
import com.garmin.explore.sync.messages.TextMessageSyncReceiverFactory
import com.garmin.explore.sync.weather.WeatherSyncReceiver
import com.garmin.smart.gix.GixSessionHandler
import com.garmin.smart.gix.ItemSyncChannel
import com.garmin.smart.gix.StartSyncResult
import com.garmin.sync.WebSyncV1ImeiComponent
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Holds no mutable state of its own, only the injected collaborators, so concurrent calls for
 * different units share nothing but those objects.
 */
class InReachSyncServiceImpl(
    private val appToDeviceSyncService: InReachAppToDeviceGenericSyncService,
    private val deviceDao: GcmCacheDevicesDao,
    private val connectedDeviceJobTable: FeatureTaskScheduler,
    private val genericSyncService: GixSessionHandler,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val dbCapabilityDao: CapabilityDao,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val webSyncHistoryDao: ImeiKeyedDao,
    private val contactsGenericSyncDataSource: ContactsGenericSyncDataSource,
    private val messagesGenericSyncDataSource: MessagesGenericSyncDataSource,
    private val presetsGenericSyncDataSource: PresetsGenericSyncDataSource,
    private val quickTextsGenericSyncDataSource: QuickTextsGenericSyncDataSource,
    private val weatherGenericSyncDataSource: WeatherGenericSyncDataSource,
    private val textMessageSyncReceiverFactory: TextMessageSyncReceiverFactory,
    private val contactSyncReceiverFactory: ContactSyncReceiverFactory,
    private val weatherSyncReceiverFactory: WeatherSyncReceiver.ReceiverFactory,
    private val weatherSyncReceiverDetailsDateTypeConfigProviderFactory: WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory,
    private val weatherSyncReceiverLocationAndForecastDataTypeConfigProvider: WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider,
    private val messengerIntegrationInfoProvider: MessageEligibilityChecker,
) : GenericSyncProcessor,
    InReachSyncHandler,
    InReachWeatherManager.WeatherDataHandler,
    ContactSyncDelegate.ContactSyncDelegateCallback {

    /**
     * Returns the set of the inReach components currently enabled for synchronization
     *
     * Example: [InReachSyncComponent.PRESET, InReachSyncComponent.SOCIAL]
     */
    private suspend fun getInReachSyncComponents(
        unitId: UnitId,
    ): Set<InReachSyncComponent> {
        // The history is read only when the registered device exists and its
        // inReachSubscriptionStatus is exactly 1. A missing device, any other status, a null IMEI
        // or a null history all end in an empty map through orEmpty, which leaves only CONTACT
        // below.
        val webSyncState = registeredDeviceDao.getByUnitIdSuspend(unitId)
            ?.takeIf {
                it.inReachSubscriptionStatus == 1
            }?.inReachImei?.let {
                webSyncHistoryDao.getByImei(it)
            }
            .orEmpty()

        // CONTACT is always kept, and each of the other three is kept only when its
        // WebSyncV1ImeiComponent key is in the map. For example, a map holding only the PRESET key
        // yields {CONTACT, PRESET}.
        return InReachSyncComponent.values().filter {
            it == InReachSyncComponent.CONTACT ||
                (
                    it == InReachSyncComponent.PRESET &&
                        webSyncState.containsKey(WebSyncV1ImeiComponent.PRESET)
                    ) ||
                (
                    it == InReachSyncComponent.QUICK_TEXT &&
                        webSyncState.containsKey(WebSyncV1ImeiComponent.QUICK_TEXT)
                    ) ||
                (
                    it == InReachSyncComponent.SOCIAL &&
                        webSyncState.containsKey(WebSyncV1ImeiComponent.SOCIAL)
                    )
        }.toSet()
    }

    // For eligible units this returns Started without touching the device. Otherwise it gives the
    // data source to closeSession, then logs the elapsed milliseconds and the result. The callers
    // in this class ignore the returned value.
    private suspend fun requestIncomingSession(
        description: String,
        unitId: UnitId,
        receiver: ItemSyncChannel,
    ): StartSyncResult {
        // Most callers have already returned for eligible units. This check matters mainly on the
        // handleEvent path, which skips the eligibility check at entry.
        if (messengerIntegrationInfoProvider.isEligible(unitId)) return StartSyncResult.Started
        val oldTime = System.currentTimeMillis()
        val sessionResponse = genericSyncService.closeSession(unitId, receiver)
        Logger2.tag("InReachSync")
            .log("$description took ${(System.currentTimeMillis() - oldTime)}ms, result: $sessionResponse")
        return sessionResponse
    }

    // Both filters only remove steps, and the subscription filter runs before the capability
    // filter. If startTask returns null, nothing runs at all.
    private suspend fun sync(unitId: UnitId, steps: Set<InReachSyncStep>) {
        val syncSubscriptionSettingSteps = filterByInReachSubscriptionStatus(
            steps,
            unitId
        )
        val filteredSteps = filterByInReachCapabilities(syncSubscriptionSettingSteps, unitId)

        connectedDeviceJobTable.startTask(unitId)?.let { coroutineContext ->
            withContext(coroutineContext + Dispatchers.IO) {
                // The steps run one after another in this order, whatever the order of the set.
                // Each suspend call finishes before the next one starts.
                if (filteredSteps.contains(InReachSyncStep.PRESETS_TO_DEVICE)) {
                    syncPresetsToDevice(unitId)
                }
                if (filteredSteps.contains(InReachSyncStep.QUICK_TEXTS_TO_DEVICE)) {
                    syncQuickTextsToDevice(unitId)
                }
                if (filteredSteps.contains(InReachSyncStep.MESSAGES_FROM_DEVICE)) {
                    syncMessagesFromDevice(unitId)
                }
                if (filteredSteps.contains(InReachSyncStep.MESSAGE_STATUSES_TO_DEVICE)) {
                    syncMessageStatusesToDevice(unitId)
                }
                // Contacts are pulled from the device before the app's contacts are pushed.
                // Weather is the other way round: pushed first, then pulled.
                if (filteredSteps.contains(InReachSyncStep.CONTACTS)) {
                    syncContactsFromDevice(unitId)
                    syncContactsToDevice(unitId)
                }
                if (filteredSteps.contains(InReachSyncStep.WEATHER)) {
                    syncWeatherToDevice(unitId)
                    syncWeatherFromDevice(unitId)
                }
            }
        }
    }

    private suspend fun syncContactsFromDevice(unitId: UnitId) {
        // Contacts: App <- Device
        Logger2.tag("InReachSync").log("Contacts App <- Device")
        genericSyncService.openSession(
            unitId,
            contactSyncReceiverFactory,
            contactSyncReceiverFactory
        )
    }

    private suspend fun syncContactsToDevice(unitId: UnitId) {
        requestIncomingSession("Contacts App -> Device", unitId, contactsGenericSyncDataSource)
    }

    private suspend fun syncMessageStatusesToDevice(unitId: UnitId) {
        requestIncomingSession(
            description = "Message Status App -> Device",
            unitId = unitId,
            receiver = messagesGenericSyncDataSource
        )
    }

    private suspend fun syncMessagesFromDevice(unitId: UnitId) {
        // Messages: App <- Device
        Logger2.tag("InReachSync").log("Message App <- Device")
        genericSyncService.openSession(unitId, appToDeviceSyncService, textMessageSyncReceiverFactory)
    }

    private suspend fun syncPresetsToDevice(unitId: UnitId) {
        requestIncomingSession(
            description = "Presets App -> Device",
            unitId = unitId,
            receiver = presetsGenericSyncDataSource
        )
    }

    private suspend fun syncQuickTextsToDevice(unitId: UnitId) {
        requestIncomingSession(
            description = "QuickTexts App -> Device",
            unitId = unitId,
            receiver = quickTextsGenericSyncDataSource
        )
    }

    private suspend fun syncWeatherToDevice(unitId: UnitId) {
        requestIncomingSession(
            description = "Weather App -> Device",
            unitId = unitId,
            receiver = weatherGenericSyncDataSource
        )
    }

    // The location and forecast session always runs first. After it, one session is opened per
    // unsynced details provider, so an empty result from createAllUnsynced opens no detail
    // sessions.
    private suspend fun syncWeatherFromDevice(unitId: UnitId) { // Weather: App <- Device
        Logger2.tag("InReachSync").log("Weather App <- Device")
        // sync the location and forecast data types
        genericSyncService.openSession(
            unitId,
            weatherSyncReceiverLocationAndForecastDataTypeConfigProvider,
            weatherSyncReceiverFactory
        )

        // sync the forecast details data types
        val detailDataTypesConfigProviders =
            weatherSyncReceiverDetailsDateTypeConfigProviderFactory.createAllUnsynced(unitId)
        detailDataTypesConfigProviders.forEach {
            genericSyncService.openSession(unitId, it, weatherSyncReceiverFactory)
        }
    }

    // SOCIAL maps to null, so callers using mapNotNull drop it. It turns on no step here even when
    // the web-sync history enables it.
    private fun mapComponentToStep(component: InReachSyncComponent) =
        when (component) {
            InReachSyncComponent.PRESET -> InReachSyncStep.PRESETS_TO_DEVICE
            InReachSyncComponent.QUICK_TEXT -> InReachSyncStep.QUICK_TEXTS_TO_DEVICE
            InReachSyncComponent.CONTACT -> InReachSyncStep.CONTACTS
            InReachSyncComponent.SOCIAL -> null
        }

    // Only WEATHER and CONTACT_SYNC map to steps. A device that lacks any other capability has
    // nothing removed because of it.
    private fun getStepsForCapability(
        capability: Capabilities.InReachCapability,
    ): Set<InReachSyncStep> = when (capability) {
        Capabilities.InReachCapability.WEATHER -> setOf(InReachSyncStep.WEATHER)
        Capabilities.InReachCapability.CONTACT_SYNC -> setOf(InReachSyncStep.CONTACTS)
        else -> emptySet()
    }

    // Only resets the unit's session. There is no eligibility check and no task context here.
    override suspend fun handleSyncRequest(unitId: UnitId) {
        genericSyncService.resetSession(unitId)
    }

    // Uses the same messages data source as the message-status step, but it bypasses sync's
    // filters. It runs whenever startTask supplies a context.
    override suspend fun queueSendReadStatusInAppToDevice(unitId: UnitId) {
        if (messengerIntegrationInfoProvider.isEligible(unitId)) return

        connectedDeviceJobTable.startTask(unitId)?.let { coroutineContext ->
            withContext(coroutineContext + Dispatchers.IO) {
                requestIncomingSession(
                    "Read Status App -> Device",
                    unitId,
                    messagesGenericSyncDataSource
                )
            }
        }
    }

    override suspend fun handleDeviceSync(unitId: UnitId) {
        if (messengerIntegrationInfoProvider.isEligible(unitId)) return

        try {
            // Nothing is synced unless the device is in the cache.
            deviceDao.deviceSuspend(unitId)?.let {
                // Example: components {CONTACT, PRESET} become {CONTACTS, PRESETS_TO_DEVICE}, then
                // messageSteps are added. WEATHER is subtracted after the addition, so this path
                // never runs weather even if messageSteps contains it.
                val syncSteps = getInReachSyncComponents(unitId)
                    .mapNotNull { mapComponentToStep(it) }
                    .toSet()
                    .plus(InReachSyncSteps.messageSteps)
                    .minus(InReachSyncStep.WEATHER)
                sync(unitId, syncSteps)
            }
        } catch (e: Throwable) {
            Logger2.error(e, "Failed to sync inReach data to $unitId")
        }
    }

    override suspend fun process(unitId: UnitId) {
        if (messengerIntegrationInfoProvider.isEligible(unitId)) return
        // Unlike handleDeviceSync, WEATHER stays in the requested steps here, though the
        // filters can still remove it.
        sync(unitId, InReachSyncSteps.allSteps)
    }

    // Runs both contact directions directly, without startTask's context, without sync's filters
    // and without an eligibility check at entry. Only the push half stops for eligible units,
    // inside requestIncomingSession.
    override suspend fun handleEvent(unitId: UnitId) {
        syncContactsFromDevice(unitId)
        syncContactsToDevice(unitId)
    }

    // Each UUID gets its own details provider and its own session, and these run one at a time. An
    // empty list opens no sessions.
    override suspend fun queueForecastDetailsSync(unitId: UnitId, forecastUuids: List<UUID>) {
        if (messengerIntegrationInfoProvider.isEligible(unitId)) return
        connectedDeviceJobTable.startTask(unitId)?.let { coroutineContext ->
            withContext(coroutineContext + Dispatchers.IO) {
                // Unlike syncWeatherFromDevice, this opens sessions for exactly the given UUIDs,
                // whether or not they were synced before.
                forecastUuids.forEach {
                    val detailDataTypeConfigProvider =
                        weatherSyncReceiverDetailsDateTypeConfigProviderFactory.create(it)
                    genericSyncService.openSession(
                        unitId,
                        detailDataTypeConfigProvider,
                        weatherSyncReceiverFactory
                    )
                }
            }
        }
    }

    // The weather manager's sync side: the ready forecasts a device reports have their details synced.
    override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>) =
        queueForecastDetailsSync(deviceUnitId, forecasts.map { it.uuid })

    // The detail sessions run when queued, so no forecast waits here to be cleared.
    override suspend fun clearForecasts(deviceUnitId: UnitId) {}

    // The IMEI is resolved to a unit id through insertDeviceSuspend. A null result ends the call
    // before anything else happens.
    override suspend fun syncSteps(imei: Imei, components: Set<InReachSyncComponent>) {
        val unitId = registeredDeviceDao.insertDeviceSuspend(imei)?.unitId ?: return
        if (messengerIntegrationInfoProvider.isEligible(unitId)) return

        // Only PRESET and QUICK_TEXT produce steps. For example, {PRESET, CONTACT} becomes
        // {PRESETS_TO_DEVICE}, and sync may still drop that step for a guest device.
        val steps = components
            .mapNotNull {
                when (it) {
                    InReachSyncComponent.PRESET -> InReachSyncStep.PRESETS_TO_DEVICE
                    InReachSyncComponent.QUICK_TEXT -> InReachSyncStep.QUICK_TEXTS_TO_DEVICE
                    else -> null
                }
            }
            .toSet()
        sync(unitId, steps)
    }

    // Takes the complement of the device's stored capabilities and removes the steps tied to each
    // missing one. With no capability row, or a null capability list, nothing is removed.
    private suspend fun filterByInReachCapabilities(
        steps: Set<InReachSyncStep>,
        unitId: UnitId,
    ): Set<InReachSyncStep> {
        // steps belonging to the capabilities the device does not have
        val unsupportedInReachSteps =
            dbCapabilityDao.findByUnitId(unitId)
                ?.inReachCapabilities
                ?.let { Capabilities.InReachCapability.values().toSet().minus(it) }
                ?.flatMap { getStepsForCapability(it) }
                ?.toSet()
                ?: emptySet()
        // Example: a device whose capabilities include CONTACT_SYNC but not WEATHER has WEATHER
        // removed from the set, while CONTACTS is kept.
        return steps.minus(unsupportedInReachSteps)
    }

    private suspend fun filterByInReachSubscriptionStatus(
        steps: Set<InReachSyncStep>,
        unitId: UnitId,
    ): Set<InReachSyncStep> {
        val accessTokenModel = exploreAccessTokenRetriever.getAccessTokenUiModelSuspending()
        val accessTokenCustomerId = accessTokenModel?.customerId
        // With no access token or no customer id the list is empty, so no unit counts as the customer's own.
        val personalDeviceUnitIds = when (accessTokenCustomerId) {
            null -> emptyList()
            else -> registeredDeviceDao.getByCustomerIdSuspend(accessTokenCustomerId)
        }.orEmpty().map { it.unitId }

        // A unit counts as a guest when it is not among the devices registered to the signed-in
        // customer. For example, customer devices {A, B} with unit C make C a guest.
        val isGuestDevice = !personalDeviceUnitIds.contains(unitId)
        val refinedSteps =
            if (isGuestDevice) {
                // this is a Guest device, we do not back up presets, contacts, and quick texts
                steps.filterNot {
                    // Guests lose only these three steps. Message and weather steps pass through
                    // unchanged.
                    it == InReachSyncStep.QUICK_TEXTS_TO_DEVICE ||
                        it == InReachSyncStep.PRESETS_TO_DEVICE ||
                        it == InReachSyncStep.CONTACTS
                }.toSet()
            } else {
                steps
            }

        // The log shows the unsigned unit id, the guest flag and the steps left after this filter.
        // Capability filtering has not been applied yet at this point.
        Logger2.tag("InReachSync")
            .log("InReachSyncSteps for Device: ${unitId.unitIdUnsignedValue()} | isGuestDevice: $isGuestDevice : $refinedSteps")

        return refinedSteps
    }
}
