/*
 * Combines two library sync payloads into one. mergeSyncData joins item lists and group lists, and
 * fills each single-valued section from the first payload that has it. It also checks the incoming
 * groups' list sizes before merging them. Each merge helper returns the other side unchanged when
 * one side is null. When both are present, the first payload's list entries always come before the
 * second's.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

/**
 * The receiver is the earlier payload, so its lists come first and its non-null single sections
 * win.
 */
fun ExploreLibrarySyncService.SyncData.merge(other: ExploreLibrarySyncService.SyncData, min: Int): ExploreLibrarySyncService.SyncData =
    mergeSyncData(this, other, min)

fun mergeItems(a: ExploreLibrarySyncService.SyncData.Items?, b: ExploreLibrarySyncService.SyncData.Items?): ExploreLibrarySyncService.SyncData.Items? {
    if (b == null) {
        return a
    } else if (a == null) {
        return b
    } else {
        // Lists are joined position by position, a's entries then b's, so an index into a stays
        // valid in the result. Any field not named here keeps a's value.
        return a.copy(
            waypoints = a.waypoints + b.waypoints,
            waypointDetails = a.waypointDetails + b.waypointDetails,
            waypointExtras = a.waypointExtras + b.waypointExtras,
            tracks = a.tracks + b.tracks,
            trackDetails = a.trackDetails + b.trackDetails,
            trackExtras = a.trackExtras + b.trackExtras,
            routes = a.routes + b.routes,
            routeDetails = a.routeDetails + b.routeDetails,
            routeExtras = a.routeExtras + b.routeExtras,
            courses = a.courses + b.courses,
            courseDetails = a.courseDetails + b.courseDetails,
            courseExtras = a.courseExtras + b.courseExtras,
            coursePoints = a.coursePoints + b.coursePoints,
            courseSegments = a.courseSegments + b.courseSegments,
            activities = a.activities + b.activities,
            activityLaps = a.activityLaps + b.activityLaps,
            activityDetails = a.activityDetails + b.activityDetails,
            activityExtras = a.activityExtras + b.activityExtras
        )
    }
}

fun mergeCollectionGroups(a: ExploreLibrarySyncService.SyncData.Groups.CollectionGroup?, b: ExploreLibrarySyncService.SyncData.Groups.CollectionGroup?): ExploreLibrarySyncService.SyncData.Groups.CollectionGroup? {
    if (b == null) {
        return a
    } else if (a == null) {
        return b
    } else {
        // Only the incoming group b is size-checked here; a is not.
        requireEqualSizes(b)
        return a.copy(
            ids = (a.ids ?: emptyList()) + (b.ids ?: emptyList()),
            names = a.names + b.names,
            descriptions = a.descriptions + b.descriptions,
            members = a.members + b.members
        )
    }
}

fun requireEqualSizes(other: ExploreLibrarySyncService.SyncData.Groups.CollectionGroup?) {
    // With ids of 3, names of 3 and members of 1 the check passes, since one match is enough. A
    // null other makes every size null, which also passes.
    val idsSize = other?.ids?.size
    val namesSize = other?.names?.size
    val descriptionsSize = other?.descriptions?.size
    val membersSize = other?.members?.size

    // Fails only when none of the other lists has the size of ids
    if (namesSize != idsSize && descriptionsSize != idsSize && membersSize != idsSize) {
        // Thrown without a message; it propagates through mergeGroups and mergeSyncData to the
        // caller.
        throw IllegalStateException()
    }
}

fun mergeItemGroups(a: ExploreLibrarySyncService.SyncData.Groups.ItemGroup?, b: ExploreLibrarySyncService.SyncData.Groups.ItemGroup?): ExploreLibrarySyncService.SyncData.Groups.ItemGroup? {
    if (b == null) {
        return a
    } else if (a == null) {
        return b
    } else {
        requireConsistentSizes(b)

        return a.copy(
            names = a.names + b.names,
            ids = (a.ids ?: emptyList()) + (b.ids ?: emptyList()),
            types = a.types + b.types,
            descriptions = a.descriptions + b.descriptions,
            timestamps = a.timestamps + b.timestamps,
            parentIds = a.parentIds + b.parentIds,
            links = a.links + b.links
        )
    }
}

fun requireConsistentSizes(other: ExploreLibrarySyncService.SyncData.Groups.ItemGroup?) {
    // Same rule as requireEqualSizes, over names, types, descriptions, timestamps and parentIds;
    // links are not part of the check.
    val idsSize = other?.ids?.size
    val namesSize = other?.names?.size
    val typesSize = other?.types?.size
    val descriptionsSize = other?.descriptions?.size
    val timestampsSize = other?.timestamps?.size
    val parentIdsSize = other?.parentIds?.size

    // Fails only when none of the checked lists has the size of ids
    if (namesSize != idsSize &&
        typesSize != idsSize &&
        descriptionsSize != idsSize &&
        timestampsSize != idsSize &&
        parentIdsSize != idsSize
    ) throw IllegalStateException()
}

fun mergeGroups(a: ExploreLibrarySyncService.SyncData.Groups?, b: ExploreLibrarySyncService.SyncData.Groups?): ExploreLibrarySyncService.SyncData.Groups? {
    if (b == null) {
        return a
    } else if (a == null) {
        return b
    } else {
        // Runs only when both payloads have groups. It covers b's sub-groups even when a's
        // matching sub-group is null, a case where the per-group helpers return b's sub-group
        // without checking it.
        requireConsistentSizes(b.itemGroup)
        requireEqualSizes(b.collectionGroup)

        return a.copy(
            itemGroup = mergeItemGroups(a.itemGroup, b.itemGroup),
            collectionGroup = mergeCollectionGroups(a.collectionGroup, b.collectionGroup)
        )
    }
}

fun mergeSyncData(a: ExploreLibrarySyncService.SyncData, b: ExploreLibrarySyncService.SyncData, min: Int): ExploreLibrarySyncService.SyncData {
    // Single-valued sections keep a's value and take b's only where a's is null. For example, a
    // null a.header with a set b.header yields b.header.
    return a.copy(
        items = mergeItems(a.items, b.items),
        deviceInfo = a.deviceInfo ?: b.deviceInfo,
        settings = a.settings ?: b.settings,
        status = a.status ?: b.status,
        header = a.header ?: b.header,
        groups = mergeGroups(a.groups, b.groups)
    )
}

/**
 * Counts only waypoints and routes. A null items or list counts as 0, so a payload with 2
 * waypoints and no routes gives 2u.
 */
val ExploreLibrarySyncService.SyncData.count: UInt
    get() = (this.items?.waypoints?.size?.toUInt() ?: 0u) +
        (this.items?.routes?.size?.toUInt() ?: 0u)
