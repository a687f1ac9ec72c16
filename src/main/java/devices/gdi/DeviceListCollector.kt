/*
 * Watches successive lists of current-activity models and reports a TrackingActivityFinished
 * analytics event for each model whose device unit id is in the previous list but missing from the
 * new one. The previous list lives in service.pendingUnitIds, which is read and then replaced on
 * every emit. Each event is built in its own coroutine launched in the given scope, so emit
 * returns without waiting for tracking to finish.
 */
package devices.gdi

import analytics.DurationProperty
import analytics.ExploreAnalytics
import analytics.TrackingActivityFinishedActivityType
import analytics.TrackingActivityFinishedDeviceModel
import com.garmin.explore.assets.Activity
import devices.ExploreDeviceFeaturesDataSource
import geomath.ParcelableQuantityConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import rf.Duration
import kotlin.math.roundToInt

class DeviceListCollector(
    private val service: GdiForegrounderService,
    private val scope: CoroutineScope
): FlowCollector<List<ExploreDeviceFeaturesDataSource.CurrentActivityLineModel>> {

    override suspend fun emit(value: List<ExploreDeviceFeaturesDataSource.CurrentActivityLineModel>) = onDevicesEmitted(value)

    private suspend fun onDevicesEmitted(list: List<ExploreDeviceFeaturesDataSource.CurrentActivityLineModel>) {
        // On the first emission pendingUnitIds is null, so no events are sent and the list is only
        // stored.
        service.pendingUnitIds?.apply {
            // Entries from the previous list whose device is absent from the new list.
            val endActivityDeviceModels = filterNot { model ->
                list.map { it.deviceUnitId }.contains(model.deviceUnitId)
            }
            // Duplicate entries with the same missing unit id each produce their own event.
            endActivityDeviceModels.forEach { currentActivityLineModel ->
                scope.launch {
                    // The name lookup runs on Dispatchers.Default; a null name skips the event for
                    // that model.
                    val deviceModel = withContext(Dispatchers.Default) {
                        service.deviceNameHelper.getDeviceNameForEventTracking(currentActivityLineModel.deviceUnitId)
                    }
                    if (deviceModel != null) {
                        val activityDurationBucket = with(currentActivityLineModel.activityModel) {
                            // Seconds times 1/60 gives minutes, e.g. 754.2 seconds becomes 12.57.
                            val durationInMinutes = ParcelableQuantityConverter.toQuantity(duration).seconds * (1 / 60.0)
                            // Under 10 minutes the scale comes from nearestScale. Otherwise it
                            // rounds to the nearest 10, e.g. 12.57 becomes 10 and 25.0 becomes 30.
                            if (durationInMinutes < 10) {
                                // nearestScale is a member extension of the service, so
                                // with(service) is needed to call it.
                                with(service) { durationInMinutes.nearestScale() }
                            } else {
                                (durationInMinutes / 10.0).roundToInt() * 10
                            }
                        }
                        // If fromSport finds no matching Activity, the event uses the GENERIC
                        // name.
                        val activityName = Activity.fromSport(
                            currentActivityLineModel.activityModel.sport,
                            currentActivityLineModel.activityModel.subSport
                        )?.name ?: Activity.GENERIC.name
                        service.analyticsTracker.track(
                            event = ExploreAnalytics.Event.TrackingActivityFinished,
                            TrackingActivityFinishedActivityType(activityName),
                            DurationProperty(activityDurationBucket),
                            TrackingActivityFinishedDeviceModel(deviceModel)
                        )
                    }
                }
            }
        }
        // Stored after the launches, so the next emission compares against this list even while
        // earlier events are still being tracked.
        service.pendingUnitIds = list
    }
}
