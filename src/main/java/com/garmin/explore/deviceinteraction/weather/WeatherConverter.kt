/*
 * Converts between the weather service model and the protobuf messages that carry it, in both
 * directions. toSmart and fromSmart handle whole service messages, each model variant matching one
 * sub-message of InReachWeatherService; the DataTypeConfigExt, DataTypeStatusExt and
 * reference-item pairs handle the weather parts of generic item transfer. All of them go through
 * the private toProto/toModel extension pairs below, which map enums by constant name, turn times
 * into unsigned epoch seconds through EpochConverter, and read optional proto fields back as null
 * only when their has-method is false. Apart from the GdiTypeConverter used for points, the class
 * keeps no state.
 */
package com.garmin.explore.deviceinteraction.weather

import app.device.ForecastLimit
import app.kotlin.UnsignedInt
import app.model.ForecastDaySummary
import app.model.LandForecastDetail
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import app.model.MarineForecastDetail
import app.smart.InReachWeatherExtensions
import com.garmin.dataformat.Epoch
import com.garmin.explore.devicedefs.smart.WeatherCapabilities
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension.WeatherExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.WeatherSyncRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference.ReferenceExtension.WeatherReferenceInfo
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus.DataTypeStatusExtension.WeatherStatusInfo
import com.garmin.explore.devicedefs.smart.GixServiceModel.WeatherItem
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast
import com.garmin.explore.devicedefs.smart.Weather.ServiceModel
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDIInReachWeather
import com.garmin.proto.generated.GDISmartProto
import time.EpochConverter
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Converts the weather service's model (Weather.ServiceModel) to the Smart message that carries it
 * and back. Points go through [typeConverter]; times are seconds since the Unix epoch, and a field
 * the model leaves null is left out.
 */
class WeatherConverter internal constructor(private val typeConverter: GdiTypeConverter) {

    /**
     * Each branch sets one sub-message on the service builder; a new ServiceModel variant needs a
     * branch here and a matching has-check in fromSmart, or it reads back as null.
     */
    fun toSmart(model: ServiceModel): GDISmartProto.Smart {
        // The builder is never built here: InReachWeatherExtensions.wrap receives it and produces
        // the Smart message.
        val service = GDIInReachWeather.InReachWeatherService.newBuilder()
        // Variants without data (CapabilitiesRequest, SubscribeResponse, WeatherResponse) set the
        // sub-message's default instance, so only its presence carries meaning.
        when (model) {
            is ServiceModel.CapabilitiesRequest ->
                service.setCapabilitiesRequest(GDIInReachWeather.CapabilitiesRequest.getDefaultInstance())
            is ServiceModel.CapabilitiesResponse -> service.setCapabilitiesResponse(
                GDIInReachWeather.CapabilitiesResponse.newBuilder().apply {
                    // With null capabilities the response is sent empty, and fromSmart reads it
                    // back as null through hasCapabilities.
                    model.capabilities?.let { setCapabilities(it.toProto()) }
                },
            )
            is ServiceModel.SubscribeRequest -> service.setSubscribeRequest(
                GDIInReachWeather.SubscribeRequest.newBuilder()
                    .setForecastSubscription(model.hasForecastSubscription)
                    .setApproachHeadsUpSubscription(model.hasApproachHeadsUpSubscription),
            )
            is ServiceModel.SubscribeResponse ->
                service.setSubscribeResponse(GDIInReachWeather.SubscribeResponse.getDefaultInstance())
            is ServiceModel.WeatherRequest -> service.setWeatherRequest(
                GDIInReachWeather.WeatherRequest.newBuilder().addAllForecasts(model.forecasts.map { it.toProto() }),
            )
            is ServiceModel.WeatherResponse ->
                service.setWeatherResponse(GDIInReachWeather.WeatherResponse.getDefaultInstance())
            is ServiceModel.SettingsRequest -> service.setSettingsRequest(
                GDIInReachWeather.SettingsRequest.newBuilder().setLocationCommand(model.locationCommand.toProto()),
            )
            is ServiceModel.ForecastRequest -> service.setForecastRequest(
                GDIInReachWeather.ForecastRequest.newBuilder()
                    .setLocation(model.location.toProto())
                    .addAllTypes(model.types.map { it.toProto() }),
            )
            is ServiceModel.RequestForecastResponse -> service.setRequestForecastResponse(
                GDIInReachWeather.RequestForecastResponse.newBuilder()
                    .setStatus(GDIInReachWeather.Status.valueOf(model.status.name))
                    .addAllForecasts(model.forecasts.map { it.toProto() }),
            )
            is ServiceModel.SyncRequest -> service.setSyncRequest(
                GDIInReachWeather.SyncRequest.newBuilder().apply {
                    // info is always written; a null lastSyncDate, or one EpochConverter gives no
                    // seconds for, leaves the field unset.
                    info = model.info.toProto()
                    model.lastSyncDate?.toSeconds()?.let { lastSyncDate = it }
                },
            )
            is ServiceModel.SyncResponse -> service.setSyncResponse(
                GDIInReachWeather.SyncResponse.newBuilder().setStatus(GDIInReachWeather.Status.valueOf(model.status.name)),
            )
        }
        // Every variant reaches this line with exactly one sub-message set on the service.
        return InReachWeatherExtensions.wrap(service)
    }

    /** The model of the weather message that [smart] carries, or null when it carries none. */
    fun fromSmart(smart: GDISmartProto.Smart): ServiceModel? {
        // A Smart message without the weather extension returns null before any field is read.
        val service = InReachWeatherExtensions.fromSmart(smart) ?: return null
        // Branches are tested in order and the first sub-message present wins; a service with none
        // set gives null.
        return when {
            service.hasCapabilitiesRequest() -> ServiceModel.CapabilitiesRequest
            // takeIf is needed because a protobuf getter returns the default instance for an unset
            // message field, which would otherwise turn into empty capabilities instead of null.
            service.hasCapabilitiesResponse() -> ServiceModel.CapabilitiesResponse(
                service.capabilitiesResponse.takeIf { it.hasCapabilities() }?.capabilities?.toModel(),
            )
            // Unset booleans read as false, so a missing flag and a false flag give the same
            // model.
            service.hasSubscribeRequest() -> ServiceModel.SubscribeRequest(
                hasForecastSubscription = service.subscribeRequest.forecastSubscription,
                hasApproachHeadsUpSubscription = service.subscribeRequest.approachHeadsUpSubscription,
            )
            // Data-free variants are singletons: presence alone selects them.
            service.hasSubscribeResponse() -> ServiceModel.SubscribeResponse
            // An empty forecasts list gives a WeatherRequest with an empty list, not null.
            service.hasWeatherRequest() -> ServiceModel.WeatherRequest(service.weatherRequest.forecastsList.map { it.toModel() })
            service.hasWeatherResponse() -> ServiceModel.WeatherResponse
            // A settings request whose locationCommand is unset reads as a Delete of the current
            // location (see LocationCommand.toModel).
            service.hasSettingsRequest() -> ServiceModel.SettingsRequest(service.settingsRequest.locationCommand.toModel())
            // Enum names are mapped with valueOf, which throws IllegalArgumentException for a
            // proto constant without a same-named model constant, so both enums must keep matching
            // names.
            service.hasForecastRequest() -> ServiceModel.ForecastRequest(
                location = service.forecastRequest.location.toModel(),
                types = service.forecastRequest.typesList.map { Forecast.Type.valueOf(it.name) },
            )
            // Status goes through the same name mapping as in toSmart, so an unknown status name
            // throws here too.
            service.hasRequestForecastResponse() -> ServiceModel.RequestForecastResponse(
                status = ServiceModel.Status.valueOf(service.requestForecastResponse.status.name),
                forecasts = service.requestForecastResponse.forecastsList.map { it.toModel() },
            )
            // The has-check matters: an unset lastSyncDate would otherwise read as 0, the first
            // second of the Unix epoch.
            service.hasSyncRequest() -> ServiceModel.SyncRequest(
                info = service.syncRequest.info.toModel(),
                lastSyncDate = service.syncRequest.takeIf { it.hasLastSyncDate() }?.lastSyncDate?.toDate(),
            )
            // A message with none of the checked sub-messages set reaches the else branch and
            // gives null.
            service.hasSyncResponse() -> ServiceModel.SyncResponse(ServiceModel.Status.valueOf(service.syncResponse.status.name))
            else -> null
        }
    }

    /**
     * The weather data type's generic item transfer config: the sync request info, and either the
     * time from which changes are asked for or the forecast whose details are.
     */
    fun toProtoDataTypeConfigExt(config: WeatherExtension): GDIInReachWeather.DataTypeConfigExt =
        GDIInReachWeather.DataTypeConfigExt.newBuilder().apply {
            // syncRequestInfo is optional; when null the proto field stays unset and reads back as
            // null.
            config.syncRequestInfo?.let { syncRequestInfo = it.toProto() }
            // At most one of startTime and forecastUuid is written, since only one request variant
            // can be present.
            when (val request = config.syncRequest) {
                is WeatherSyncRequest.IncrementalSyncRequest -> request.startTime?.toSeconds()?.let { startTime = it }
                is WeatherSyncRequest.ForecastSyncRequest -> request.uuid?.let { forecastUuid = it.toProtoUuid() }
                // A null syncRequest writes neither field, and fromProtoDataTypeConfigExt reads
                // that back as IncrementalSyncRequest(null), not null; a ForecastSyncRequest with
                // a null uuid reads back the same way.
                null -> {}
            }
        }.build()

    /** A config with a forecast uuid asks for that forecast's details; any other for changes since its start time. */
    fun fromProtoDataTypeConfigExt(ext: GDIInReachWeather.DataTypeConfigExt) = WeatherExtension(
        syncRequestInfo = ext.takeIf { it.hasSyncRequestInfo() }?.syncRequestInfo?.toModel(),
        syncRequest = if (ext.hasForecastUuid()) {
            // Presence of forecastUuid alone decides the variant; a startTime set alongside it
            // would be ignored.
            WeatherSyncRequest.ForecastSyncRequest(ext.forecastUuid.toJavaUuid())
        } else {
            // An unset startTime gives a null start time rather than second 0.
            WeatherSyncRequest.IncrementalSyncRequest(ext.takeIf { it.hasStartTime() }?.startTime?.toDate())
        },
    )

    /** The weather status carries no fields: it only marks the data type. */
    fun toProtoDataTypeStatusExt(status: WeatherStatusInfo): GDIInReachWeather.DataTypeStatusExt =
        GDIInReachWeather.DataTypeStatusExt.getDefaultInstance()

    /**
     * ext is not read: every status extension maps to the same WeatherStatusInfo.
     */
    fun fromProtoDataTypeStatusExt(ext: GDIInReachWeather.DataTypeStatusExt) = WeatherStatusInfo

    /** A weather item reference carries one item: a location command, a forecast or one of a forecast's details. */
    fun toProtoReferenceItemExt(reference: WeatherReferenceInfo): GDIInReachWeather.GenericItemReferenceExt =
        GDIInReachWeather.GenericItemReferenceExt.newBuilder().apply {
            // A null entry leaves every field unset, which fromProtoReferenceItemExt reads back as
            // a null entry.
            when (val entry = reference.entry) {
                is WeatherItem.Location -> locationCommand = entry.value.toProto()
                is WeatherItem.Forecast -> forecast = entry.value.toProto()
                is WeatherItem.DaySummary -> daySummary = entry.value.toProto()
                is WeatherItem.LandDetail -> landDetail = entry.value.toProto()
                is WeatherItem.MarineDetail -> marineDetail = entry.value.toProto()
                null -> {}
            }
        }.build()

    /**
     * The has-checks run in this order, so if several fields were set the first one listed wins.
     */
    fun fromProtoReferenceItemExt(ext: GDIInReachWeather.GenericItemReferenceExt) = WeatherReferenceInfo(
        when {
            ext.hasLocationCommand() -> WeatherItem.Location(ext.locationCommand.toModel())
            ext.hasForecast() -> WeatherItem.Forecast(ext.forecast.toModel())
            ext.hasDaySummary() -> WeatherItem.DaySummary(ext.daySummary.toModel())
            ext.hasLandDetail() -> WeatherItem.LandDetail(ext.landDetail.toModel())
            ext.hasMarineDetail() -> WeatherItem.MarineDetail(ext.marineDetail.toModel())
            else -> null
        }
    )

    /**
     * Icon and precipitation map by constant name; the reverse mapping in toModel uses the same
     * names.
     */
    private fun Weather.Icon.toProto() = GDIInReachWeather.Icon.valueOf(name)

    private fun Weather.Precipitation.toProto() = GDIInReachWeather.Precipitation.Type.valueOf(name)

    /**
     * Every optional field is written only when non-null, so toModel's has-checks restore exactly
     * the nulls written here.
     */
    private fun ForecastDaySummary.toProto() = GDIInReachWeather.ForecastDaySummary.newBuilder().apply {
        val summary = this@toProto
        // startTime is a non-null Date, but the field is still skipped when toSeconds gives no
        // value.
        summary.startTime.toSeconds()?.let { startTime = it }
        summary.icon?.let { icon = it.toProto() }
        summary.highTempC?.let { highTempC = it }
        summary.lowTempC?.let { lowTempC = it }
        summary.precipType?.let { precipType = it.toProto() }
        // UInt.toInt keeps the bits, and toModel's Int.toUInt restores them: 3000000000u becomes
        // -1294967296 and reads back as 3000000000u.
        summary.precipChancePercent?.let { precipChancePercent = it.toInt() }
        summary.precipAmountMm?.let { precipAmountMm = it.toInt() }
        summary.snowfallAmountMm?.let { snowfallAmountMm = it.toInt() }
    }.build()

    /**
     * startTime is read without a has-check, so a message without it gives the Date at second 0 of
     * the Unix epoch.
     */
    private fun GDIInReachWeather.ForecastDaySummary.toModel() = ForecastDaySummary(
        startTime = startTime.toDate(),
        icon = if (hasIcon()) Weather.Icon.valueOf(icon.name) else null,
        highTempC = if (hasHighTempC()) highTempC else null,
        lowTempC = if (hasLowTempC()) lowTempC else null,
        precipType = if (hasPrecipType()) Weather.Precipitation.valueOf(precipType.name) else null,
        precipChancePercent = if (hasPrecipChancePercent()) precipChancePercent.toUInt() else null,
        precipAmountMm = if (hasPrecipAmountMm()) precipAmountMm.toUInt() else null,
        snowfallAmountMm = if (hasSnowfallAmountMm()) snowfallAmountMm.toUInt() else null,
    )

    /**
     * Same pattern as the day summary: detailTime always present in the model, every other field
     * optional.
     */
    private fun LandForecastDetail.toProto() = GDIInReachWeather.LandForecastDetail.newBuilder().apply {
        val detail = this@toProto
        detail.detailTime.toSeconds()?.let { detailTime = it }
        detail.icon?.let { icon = it.toProto() }
        detail.temperatureC?.let { temperatureC = it }
        detail.feelsLikeTempC?.let { feelsLikeTempC = it }
        detail.pressureMillibar?.let { pressureMillibar = it }
        detail.windSpeedMps?.let { windSpeedMps = it }
        detail.gustSpeedMps?.let { gustSpeedMps = it }
        // Bearings and percentages are unsigned in the model and go through the same
        // bit-preserving Int round trip as the day summary's amounts.
        detail.windBearingDegrees?.let { windBearingDegrees = it.toInt() }
        detail.humidityPercent?.let { humidityPercent = it.toInt() }
        detail.cloudCoverPercent?.let { cloudCoverPercent = it.toInt() }
        detail.precipType?.let { precipType = it.toProto() }
        detail.precipChancePercent?.let { precipChancePercent = it.toInt() }
        detail.precipAmountMm?.let { precipAmountMm = it.toInt() }
        detail.snowfallAmountMm?.let { snowfallAmountMm = it.toInt() }
    }.build()

    /**
     * detailTime, like startTime above, has no has-check and reads 0 when unset.
     */
    private fun GDIInReachWeather.LandForecastDetail.toModel() = LandForecastDetail(
        detailTime = detailTime.toDate(),
        icon = if (hasIcon()) Weather.Icon.valueOf(icon.name) else null,
        temperatureC = if (hasTemperatureC()) temperatureC else null,
        feelsLikeTempC = if (hasFeelsLikeTempC()) feelsLikeTempC else null,
        pressureMillibar = if (hasPressureMillibar()) pressureMillibar else null,
        windSpeedMps = if (hasWindSpeedMps()) windSpeedMps else null,
        gustSpeedMps = if (hasGustSpeedMps()) gustSpeedMps else null,
        windBearingDegrees = if (hasWindBearingDegrees()) windBearingDegrees.toUInt() else null,
        humidityPercent = if (hasHumidityPercent()) humidityPercent.toUInt() else null,
        cloudCoverPercent = if (hasCloudCoverPercent()) cloudCoverPercent.toUInt() else null,
        precipType = if (hasPrecipType()) Weather.Precipitation.valueOf(precipType.name) else null,
        precipChancePercent = if (hasPrecipChancePercent()) precipChancePercent.toUInt() else null,
        precipAmountMm = if (hasPrecipAmountMm()) precipAmountMm.toUInt() else null,
        snowfallAmountMm = if (hasSnowfallAmountMm()) snowfallAmountMm.toUInt() else null,
    )

    /**
     * Marine details carry no icon or precipitation; their unsigned fields use the same Int
     * conversion.
     */
    private fun MarineForecastDetail.toProto() = GDIInReachWeather.MarineForecastDetail.newBuilder().apply {
        val detail = this@toProto
        detail.detailTime.toSeconds()?.let { detailTime = it }
        detail.visibilityMeters?.let { visibilityMeters = it }
        detail.windSpeedMps?.let { windSpeedMps = it }
        detail.gustSpeedMps?.let { gustSpeedMps = it }
        detail.windBearingDegrees?.let { windBearingDegrees = it.toInt() }
        detail.currentBearingDegrees?.let { currentBearingDegrees = it.toInt() }
        detail.currentSpeedMps?.let { currentSpeedMps = it }
        detail.waveBearingDegrees?.let { waveBearingDegrees = it.toInt() }
        detail.waveHeightMeters?.let { waveHeightMeters = it }
        detail.wavePeriodSeconds?.let { wavePeriodSeconds = it.toInt() }
    }.build()

    /**
     * Each has-check turns an unset field into null instead of the protobuf default 0.
     */
    private fun GDIInReachWeather.MarineForecastDetail.toModel() = MarineForecastDetail(
        detailTime = detailTime.toDate(),
        visibilityMeters = if (hasVisibilityMeters()) visibilityMeters else null,
        windSpeedMps = if (hasWindSpeedMps()) windSpeedMps else null,
        gustSpeedMps = if (hasGustSpeedMps()) gustSpeedMps else null,
        windBearingDegrees = if (hasWindBearingDegrees()) windBearingDegrees.toUInt() else null,
        currentBearingDegrees = if (hasCurrentBearingDegrees()) currentBearingDegrees.toUInt() else null,
        currentSpeedMps = if (hasCurrentSpeedMps()) currentSpeedMps else null,
        waveBearingDegrees = if (hasWaveBearingDegrees()) waveBearingDegrees.toUInt() else null,
        waveHeightMeters = if (hasWaveHeightMeters()) waveHeightMeters else null,
        wavePeriodSeconds = if (hasWavePeriodSeconds()) wavePeriodSeconds.toUInt() else null,
    )

    /**
     * Example: a Date 90 seconds after the Unix epoch gives 90; a null from EpochConverter
     * propagates, and every caller then leaves the field unset.
     */
    private fun Date.toSeconds(): Int? = EpochConverter.toUnsignedInt(this, TimeUnit.SECONDS, Epoch.UNIX)?.value

    /**
     * Inverse of toSeconds: the raw proto Int is wrapped as an UnsignedInt before EpochConverter
     * turns it into a Date.
     */
    private fun Int.toDate(): Date = EpochConverter.toDate(UnsignedInt(this), TimeUnit.SECONDS, Epoch.UNIX)

    /**
     * Forecast types map by constant name, like the other enums.
     */
    private fun Forecast.Type.toProto() = GDIInReachWeather.ForecastType.valueOf(name)

    /**
     * maxProtocolVersion is always written; maxLocationCount only when non-null. The sets become
     * repeated fields in their iteration order.
     */
    private fun WeatherCapabilities.toProto() = GDIInReachWeather.Capabilities.newBuilder().apply {
        maxProtocolVersion = this@toProto.maxProtocolVersion.value
        addAllForecastTypes(forecastTypes.map { it.toProto() })
        addAllForecastProviders(forecastProviders.map { GDIInReachWeather.ForecastProvider.valueOf(it.name) })
        this@toProto.maxLocationCount?.let { maxLocationCount = it.value }
    }.build()

    /**
     * Repeated fields are collected into sets, so duplicates in the message collapse and their
     * order is lost.
     */
    private fun GDIInReachWeather.Capabilities.toModel() = WeatherCapabilities(
        maxProtocolVersion = UnsignedInt(maxProtocolVersion),
        forecastTypes = forecastTypesList.map { Forecast.Type.valueOf(it.name) }.toSet(),
        forecastProviders = forecastProvidersList.map { Forecast.Provider.valueOf(it.name) }.toSet(),
        maxLocationCount = if (hasMaxLocationCount()) UnsignedInt(maxLocationCount) else null,
    )

    /**
     * Only a Fixed id carries a uuid; any other LocationId writes an empty message.
     */
    private fun LocationId.toProto() = GDIInReachWeather.LocationId.newBuilder().apply {
        if (this@toProto is LocationId.Fixed) uuid = this@toProto.uuid.toProtoUuid()
    }.build()

    /**
     * An absent uuid is read as the current location, so an empty or unset LocationId means
     * CurrentLocationId.
     */
    private fun GDIInReachWeather.LocationId.toModel(): LocationId =
        if (hasUuid()) LocationId.Fixed(uuid.toJavaUuid()) else LocationId.CurrentLocationId

    /**
     * A Fixed spec writes uuid, point and the optional time and name; a Current spec writes only
     * the point.
     */
    private fun LocationSpec.toProto() = GDIInReachWeather.LocationSpec.newBuilder().apply {
        when (val spec = this@toProto) {
            is LocationSpec.Fixed -> {
                uuid = spec.uuid.toProtoUuid()
                spec.modifiedTime?.toSeconds()?.let { modifiedTime = it }
                // Points are converted through typeConverter, the class's only dependency.
                point = with(typeConverter) { spec.point.toProtoScPoint() }
                spec.name?.let { name = it }
            }
            is LocationSpec.Current -> point = with(typeConverter) { spec.point.toProtoScPoint() }
        }
    }.build()

    /**
     * Reads a spec as Fixed without checking hasUuid; used for update commands, where the location
     * is always written as Fixed.
     */
    private fun GDIInReachWeather.LocationSpec.toFixed() = LocationSpec.Fixed(
        uuid = uuid.toJavaUuid(),
        modifiedTime = if (hasModifiedTime()) modifiedTime.toDate() else null,
        point = with(typeConverter) { point.toLatLon() },
        name = if (hasName()) name else null,
    )

    /**
     * Presence of uuid decides between Fixed and Current, mirroring LocationSpec.toProto.
     */
    private fun GDIInReachWeather.LocationSpec.toModel(): LocationSpec =
        if (hasUuid()) toFixed() else LocationSpec.Current(with(typeConverter) { point.toLatLon() })

    /**
     * Exactly one of update and delete is written per command.
     */
    private fun LocationCommand.toProto() = GDIInReachWeather.LocationCommand.newBuilder().apply {
        when (val command = this@toProto) {
            is LocationCommand.Update -> update = command.location.toProto()
            is LocationCommand.Delete -> delete = command.locationId.toProto()
        }
    }.build()

    /**
     * Any command without update reads as Delete; one with neither field set becomes
     * Delete(CurrentLocationId), because the unset delete message has no uuid.
     */
    private fun GDIInReachWeather.LocationCommand.toModel(): LocationCommand =
        if (hasUpdate()) LocationCommand.Update(update.toFixed()) else LocationCommand.Delete(delete.toModel())

    /**
     * The Error branch also writes requestError before yielding its state; the other states leave
     * requestError unset.
     */
    private fun Forecast.ForecastStatus.toProto() = GDIInReachWeather.ForecastStatus.newBuilder().apply {
        state = when (val status = this@toProto) {
            is Forecast.ForecastStatus.Error -> {
                requestError = GDIInReachWeather.RequestError.valueOf(status.requestError.name)
                GDIInReachWeather.ForecastStatus.State.ERROR
            }
            // The data-free statuses map one-to-one onto proto states.
            Forecast.ForecastStatus.Loading -> GDIInReachWeather.ForecastStatus.State.LOADING
            Forecast.ForecastStatus.Ready -> GDIInReachWeather.ForecastStatus.State.READY
            Forecast.ForecastStatus.Stale -> GDIInReachWeather.ForecastStatus.State.STALE
            Forecast.ForecastStatus.Empty -> GDIInReachWeather.ForecastStatus.State.EMPTY
        }
    }.build()

    /**
     * requestError is read only for ERROR, so it is ignored when present on other states.
     */
    private fun GDIInReachWeather.ForecastStatus.toModel(): Forecast.ForecastStatus = when (state) {
        GDIInReachWeather.ForecastStatus.State.ERROR ->
            Forecast.ForecastStatus.Error(Forecast.RequestError.valueOf(requestError.name))
        // The data-free states map back to their singleton statuses.
        GDIInReachWeather.ForecastStatus.State.LOADING -> Forecast.ForecastStatus.Loading
        GDIInReachWeather.ForecastStatus.State.READY -> Forecast.ForecastStatus.Ready
        GDIInReachWeather.ForecastStatus.State.STALE -> Forecast.ForecastStatus.Stale
        GDIInReachWeather.ForecastStatus.State.EMPTY -> Forecast.ForecastStatus.Empty
    }

    /**
     * uuid and locationId are always written; every other field only when the model has it.
     */
    private fun Forecast.toProto() = GDIInReachWeather.Forecast.newBuilder().apply {
        val forecast = this@toProto
        uuid = forecast.uuid.toProtoUuid()
        locationId = forecast.locationId.toProto()
        forecast.point?.let { point = with(typeConverter) { it.toProtoScPoint() } }
        forecast.type?.let { type = it.toProto() }
        forecast.provider?.let { provider = GDIInReachWeather.ForecastProvider.valueOf(it.name) }
        forecast.status?.let { status = it.toProto() }
        forecast.read?.let { read = it }
        forecast.modifiedTime?.toSeconds()?.let { modifiedTime = it }
        forecast.issuedTime?.toSeconds()?.let { issuedTime = it }
        forecast.endTime?.toSeconds()?.let { endTime = it }
        forecast.createdTime?.toSeconds()?.let { createdTime = it }
        // Zone offsets are written as their minutes; toModel wraps the minutes back in
        // ForecastLimit.
        forecast.zoneOffset1?.let { zoneOffset1 = it.minutes }
        forecast.zoneOffset2StartTime?.toSeconds()?.let { zoneOffset2StartTime = it }
        forecast.zoneOffset2?.let { zoneOffset2 = it.minutes }
    }.build()

    /**
     * An unset locationId reads as an empty message and so as CurrentLocationId.
     */
    private fun GDIInReachWeather.Forecast.toModel() = Forecast(
        uuid = uuid.toJavaUuid(),
        locationId = locationId.toModel(),
        point = if (hasPoint()) with(typeConverter) { point.toLatLon() } else null,
        type = if (hasType()) Forecast.Type.valueOf(type.name) else null,
        provider = if (hasProvider()) Forecast.Provider.valueOf(provider.name) else null,
        status = if (hasStatus()) status.toModel() else null,
        read = if (hasRead()) read else null,
        modifiedTime = if (hasModifiedTime()) modifiedTime.toDate() else null,
        issuedTime = if (hasIssuedTime()) issuedTime.toDate() else null,
        endTime = if (hasEndTime()) endTime.toDate() else null,
        createdTime = if (hasCreatedTime()) createdTime.toDate() else null,
        zoneOffset1 = if (hasZoneOffset1()) ForecastLimit(zoneOffset1) else null,
        zoneOffset2StartTime = if (hasZoneOffset2StartTime()) zoneOffset2StartTime.toDate() else null,
        zoneOffset2 = if (hasZoneOffset2()) ForecastLimit(zoneOffset2) else null,
    )

    /**
     * syncVersion and syncType are always written; applicationId and uuid only when non-null.
     */
    private fun Weather.SyncRequestInfo.toProto() = GDIInReachWeather.SyncRequestInfo.newBuilder().apply {
        val info = this@toProto
        // syncVersion uses the same bit-preserving UInt-to-Int conversion as the forecast amounts.
        syncVersion = info.syncVersion.toInt()
        info.applicationId?.let { applicationId = it.toProtoUuid() }
        syncType = GDIInReachWeather.SyncRequestInfo.SyncType.valueOf(info.syncType.name)
        info.uuid?.let { uuid = it.toProtoUuid() }
    }.build()

    /**
     * applicationId is converted without a has-check, while uuid is null when unset.
     */
    private fun GDIInReachWeather.SyncRequestInfo.toModel() = Weather.SyncRequestInfo(
        syncVersion = syncVersion.toUInt(),
        applicationId = applicationId.toJavaUuid(),
        syncType = Weather.SyncRequestInfo.SyncType.valueOf(syncType.name),
        uuid = if (hasUuid()) uuid.toJavaUuid() else null,
    )
}
