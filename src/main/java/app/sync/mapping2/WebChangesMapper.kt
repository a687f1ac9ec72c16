/*
 * Translates the SyncV2 changes summary into a WebChangesModel, made of the highest transaction id
 * and the set of component kinds that changed.
 */
package app.sync.mapping2

import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.explore.sync.WebChangesModel

internal class WebChangesMapper {
    /**
     * Internal and external contacts both become CONTACT, so this mapping cannot be reversed.
     */
    fun toWebComponent(syncObject: SyncV2.SyncObjectType): WebChangesModel.Component {
        return when (syncObject) {
            SyncV2.SyncObjectType.SyncObjectTypeWaypoint -> WebChangesModel.Component.WAYPOINT
            SyncV2.SyncObjectType.SyncObjectTypeCollection -> WebChangesModel.Component.COLLECTION
            SyncV2.SyncObjectType.SyncObjectTypeRoute -> WebChangesModel.Component.ROUTE
            SyncV2.SyncObjectType.SyncObjectTypeTrack -> WebChangesModel.Component.TRACK
            SyncV2.SyncObjectType.SyncObjectTypeCollectionList -> WebChangesModel.Component.COLLECTION_LIST
            SyncV2.SyncObjectType.SyncObjectTypeCollectionItem -> WebChangesModel.Component.COLLECTION_ITEM
            SyncV2.SyncObjectType.SyncObjectTypeActivity -> WebChangesModel.Component.ACTIVITY
            SyncV2.SyncObjectType.SyncObjectTypeInternalContact,
            SyncV2.SyncObjectType.SyncObjectTypeExternalContact -> WebChangesModel.Component.CONTACT
            SyncV2.SyncObjectType.SyncObjectTypeCourse -> WebChangesModel.Component.COURSE
        }
    }

    /**
     * The max transaction id is required, and its absence throws. Changed types are mapped one by
     * one and collected into a set, so duplicates collapse. For example, Route, InternalContact,
     * ExternalContact and Route give the two components ROUTE and CONTACT.
     */
    fun toWebChangesModel(proto: SyncV2.ChangesModel): WebChangesModel {
        if (!proto.hasMaxTransactionId()) {
            throw ProtobufMissingRequiredOptional("MaxTransactionId", proto)
        }
        return WebChangesModel(
                proto.maxTransactionId,
                proto.changedTypesList.mapNotNull { toWebComponent(it) }.toSet()
        )
    }

}
