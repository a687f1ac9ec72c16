/*
 * Builds the generic item transfer mapper and the protobuf extension registry that the tests
 * share. mapper() passes a set of converters into GenericSyncProvider.createGenericSync.
 * overTheWire serializes a Smart message and parses it back with the registry, so a test sees only
 * what a peer decoding those bytes would see.
 */
package com.garmin.explore.deviceinteraction.genericsync

import app.smart.GenericItemTransferExtensions
import app.smart.InReachContactSyncExtensions
import app.smart.InReachMessagingExtensions
import app.smart.InReachTrackingExtensions
import app.smart.InReachWeatherExtensions
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper
import com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.messages.GdiMessageMapper
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.messages.MessagingModelMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite

/** The generic item transfer mapper as GenericSyncProvider builds it, and the wire's extension registry. */
internal object GixTestMappers {
    /**
     * Protobuf parsing recognizes only the extensions registered here; an unregistered extension
     * would land in unknown fields and getExtension would not find it, so each extension family
     * the tests use is added.
     */
    val registry: ExtensionRegistryLite = ExtensionRegistryLite.newInstance().also {
        GenericItemTransferExtensions.registerExtensions(it)
        InReachContactSyncExtensions.registerExtensions(it)
        InReachMessagingExtensions.registerExtensions(it)
        InReachTrackingExtensions.registerExtensions(it)
        InReachWeatherExtensions.registerExtensions(it)
    }

    fun mapper(): GenericItemTransferMapper {
        // One GdiTypeConverter and one LiveTrackProtoMapper are shared by every mapper below that
        // takes them.
        val types = GdiTypeConverter()
        val tracking = LiveTrackProtoMapper()
        return GenericSyncProvider.createGenericSync(
            MessagingModelMapper(GdiMessageMapper(types)),
            tracking,
            CoreServiceModelMapper(types, tracking, ExploreLibrarySyncServiceAdapter(types)),
            ContactSyncMapper(ContactSyncServiceModelMapper()),
            WeatherConverter(types),
        )
    }

    /** [smart] as the other side reads it: written to bytes and parsed. */
    fun overTheWire(smart: Smart): Smart = Smart.parseFrom(smart.toByteArray(), registry)
}
