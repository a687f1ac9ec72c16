/*
 * Builds a ProtobufConverterFactory for sync traffic by registering, class by class, the parser
 * that turns response bytes into each SyncV2 message type, plus the protobuf Timestamp type. The
 * registrations go into a ProtobufConverterFactory.Builder. Its insertion-ordered map is copied by
 * build() and handed, with an empty extension registry, to the factory constructor. A MessageLite
 * response type not registered here makes the factory throw when a converter for it is requested,
 * so any new SyncV2 message that a service returns needs its own register line.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.Timestamp

/**
 * Declared abstract with only a companion, so it cannot be instantiated itself; callers reach it
 * through ProtobufConverterFactories.create().
 */
internal abstract class ProtobufConverterFactories {

  companion object {
    /**
     * Each call builds a fresh Builder and map, so factories from separate calls share no mutable
     * state. Registration order is kept, and it decides which parser wins when a requested type is
     * a supertype of several registered classes.
     */
    fun create(): ProtobufConverterFactory {
      // With an empty registry no protobuf extensions are resolved during parsing, so extension
      // fields in a payload are not turned into typed extension values.
      val emptyRegistry = ExtensionRegistryLite.getEmptyRegistry()
      val protobufConverterFactoryBuilder: ProtobufConverterFactory.Builder =
          ProtobufConverterFactory.Builder()
      // Each line pairs a class with that same class's parser(); pairing a class with another
      // message's parser would hand callers an object of the wrong message class for that response
      // type.
      protobufConverterFactoryBuilder.register(SyncV2.ChangesModel::class.java, SyncV2.ChangesModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.LineDisplayModel::class.java, SyncV2.LineDisplayModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.LinePartBase::class.java, SyncV2.LinePartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.LinePointsModel::class.java, SyncV2.LinePointsModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.LineSportModel::class.java, SyncV2.LineSportModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.LineStatisticsModel::class.java, SyncV2.LineStatisticsModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.LineSummaryModel::class.java, SyncV2.LineSummaryModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionItemModel::class.java, SyncV2.CollectionItemModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionListActiveCollectionModel::class.java, SyncV2.CollectionListActiveCollectionModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionListItemModel::class.java, SyncV2.CollectionListItemModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionListPartBase::class.java, SyncV2.CollectionListPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionListPartItemsModel::class.java, SyncV2.CollectionListPartItemsModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionPartBase::class.java, SyncV2.CollectionPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionPartItemsModel::class.java, SyncV2.CollectionPartItemsModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.CollectionPartNameModel::class.java, SyncV2.CollectionPartNameModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.GenericSyncPointModel::class.java, SyncV2.GenericSyncPointModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.NamedSyncPointModel::class.java, SyncV2.NamedSyncPointModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.PartBaseModel::class.java, SyncV2.PartBaseModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.WaypointDataModel::class.java, SyncV2.WaypointDataModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.WaypointNoteModel::class.java, SyncV2.WaypointNoteModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.WaypointPartBase::class.java, SyncV2.WaypointPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.SyncChangeObject::class.java, SyncV2.SyncChangeObject.parser())
      protobufConverterFactoryBuilder.register(SyncV2.SyncPartChange::class.java, SyncV2.SyncPartChange.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncMetaObject::class.java, SyncV2.V2SyncMetaObject.parser())
      // The V2SyncBaseModel_ and V2SyncBundle_ classes are registered once for each of
      // LinePartBase, WaypointPartBase, CollectionPartBase and CollectionListPartBase, and the
      // ContactPartBase pair follows further down.
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBaseModel_LinePartBase::class.java, SyncV2.V2SyncBaseModel_LinePartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBaseModel_WaypointPartBase::class.java, SyncV2.V2SyncBaseModel_WaypointPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBaseModel_CollectionPartBase::class.java, SyncV2.V2SyncBaseModel_CollectionPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBaseModel_CollectionListPartBase::class.java, SyncV2.V2SyncBaseModel_CollectionListPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBundle_LinePartBase::class.java, SyncV2.V2SyncBundle_LinePartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBundle_WaypointPartBase::class.java, SyncV2.V2SyncBundle_WaypointPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBundle_CollectionPartBase::class.java, SyncV2.V2SyncBundle_CollectionPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBundle_CollectionListPartBase::class.java, SyncV2.V2SyncBundle_CollectionListPartBase.parser())
      // Registering the same class twice would only replace its parser, because the builder map is
      // keyed by class.
      protobufConverterFactoryBuilder.register(SyncV2.ContactEmailModel::class.java, SyncV2.ContactEmailModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.ContactNameModel::class.java, SyncV2.ContactNameModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.ContactSMSModel::class.java, SyncV2.ContactSMSModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.ContactInReachAddressModel::class.java, SyncV2.ContactInReachAddressModel.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBaseModel_ContactPartBase::class.java, SyncV2.V2SyncBaseModel_ContactPartBase.parser())
      protobufConverterFactoryBuilder.register(SyncV2.V2SyncBundle_ContactPartBase::class.java, SyncV2.V2SyncBundle_ContactPartBase.parser())

      // we can register some common classes here
      protobufConverterFactoryBuilder.register(Timestamp::class.java, Timestamp.parser())
      // build() returns a copy that keeps registration order, so later changes to the builder
      // would not affect this map.
      val map = protobufConverterFactoryBuilder.build()
      return ProtobufConverterFactory(map, emptyRegistry)
    }
  }
}
