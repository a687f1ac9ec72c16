/*
 * Maps a sync payload kind to an integer held in Android resources, choosing the JSON or protobuf
 * variant from the serialization format the provider reports at call time. Callers pass a
 * SyncItems digest response or a SyncChanges list. Each branch asks the provider for the format,
 * chooses a resource id and reads it with Resources.getInteger. Nothing is cached, so a format
 * switch takes effect on the next call. Contact and internal contact kinds share one value per
 * format.
 */
package com.garmin.explore.sync.library.web

import android.content.res.Resources
import com.garmin.explore.sync.R
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.explore.sync.ExploreSyncService.SerializationFormatProvider

/** Resolves sync-related integer resources for the currently selected web sync serialization format. */
class SyncStringResolver
    /**
     * The resources object is public and is used here only for getInteger. The provider is private
     * and is queried again on every lookup instead of being read once at construction.
     */
    constructor(
        val resources: Resources,
        private val webSyncSerializationFormatProvider: SerializationFormatProvider,
    ) {
        /** Returns the integer resource for the digest response type in the current format. */
        fun getDigestResponseStringId(syncDigestResponse: SyncItems): Int {
            // This when is an expression without else, so it must cover every SyncItems subtype. A
            // new subtype fails to compile until it is given a JSON and protobuf resource pair.
            val resId =
                when (syncDigestResponse) {
                    is SyncItems.CollectionItems ->
                        when (webSyncSerializationFormatProvider.get()) {
                            // For example, a CollectionItems response under Json resolves to the
                            // value of digest_collection_items_json.
                            WebSyncSerializationFormat.Json -> R.integer.digest_collection_items_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.digest_collection_items_protobuf
                        }

                    is SyncItems.CollectionListItems ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.digest_collection_list_items_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.digest_collection_list_items_protobuf
                        }

                    is SyncItems.LineItems ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.digest_line_items_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.digest_line_items_protobuf
                        }

                    is SyncItems.WaypointItems ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.digest_waypoint_items_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.digest_waypoint_items_protobuf
                        }

                    is SyncItems.ContactItems,
                    is SyncItems.InternalContactItems,
                    ->
                        when (webSyncSerializationFormatProvider.get()) {
                            // Both ContactItems and InternalContactItems reach this branch, so the
                            // returned value cannot tell them apart.
                            WebSyncSerializationFormat.Json -> R.integer.digest_contact_items_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.digest_contact_items_protobuf
                        }
                }
            // getInteger throws Resources.NotFoundException if the chosen id has no integer
            // resource.
            return resources.getInteger(resId)
        }

        /** Returns the integer resource that does not depend on the serialization format. */
        fun getDefaultStringId(): Int = resources.getInteger(R.integer.default_string)

        /** Returns the integer resource for the sync data list type in the current format. */
        fun getSyncDataListStringId(syncDataList: SyncChanges): Int {
            // Follows the digest lookup over SyncChanges subtypes, with the same format check and
            // the same exhaustiveness rule.
            val resId =
                when (syncDataList) {
                    is SyncChanges.CollectionChanges ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.changes_collection_json
                            // The Protobuf branch is taken whenever the provider reports Protobuf,
                            // whatever the change list contains.
                            WebSyncSerializationFormat.Protobuf -> R.integer.changes_collection_protobuf
                        }

                    is SyncChanges.CollectionListChanges ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.changes_collection_list_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.changes_collection_list_protobuf
                        }

                    is SyncChanges.LineChanges ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.changes_line_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.changes_line_protobuf
                        }

                    is SyncChanges.WaypointChanges ->
                        when (webSyncSerializationFormatProvider.get()) {
                            WebSyncSerializationFormat.Json -> R.integer.changes_waypoint_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.changes_waypoint_protobuf
                        }

                    is SyncChanges.ContactChanges,
                    is SyncChanges.InternalContactChanges,
                    ->
                        when (webSyncSerializationFormatProvider.get()) {
                            // ContactChanges and InternalContactChanges share this pair, just as
                            // the contact kinds do in the digest lookup.
                            WebSyncSerializationFormat.Json -> R.integer.changes_contact_json
                            WebSyncSerializationFormat.Protobuf -> R.integer.changes_contact_protobuf
                        }
                }
            // A missing integer resource for the chosen id makes this read throw instead of
            // returning a fallback.
            return resources.getInteger(resId)
        }

        /** Returns the format-specific integer resource that does not depend on a data type. */
        fun getErrorStringId(): Int {
            // The result depends on the format alone. Under Protobuf, for instance, every call
            // yields the value of error_protobuf.
            val resId =
                when (webSyncSerializationFormatProvider.get()) {
                    WebSyncSerializationFormat.Json -> R.integer.error_json
                    WebSyncSerializationFormat.Protobuf -> R.integer.error_protobuf
                }
            return resources.getInteger(resId)
        }
    }
