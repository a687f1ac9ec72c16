package com.garmin.explore.sync.websync

import com.garmin.sync.SyncLineType

/**
 * Model to aggregate data objects together for data synchronization.
 */
sealed class SyncChange {

    /**
     * Model to aggregate updates to active collections.
     */
    class ActiveCollectionChanges(val activeCollectionUnitIdDates: List<*>, val collectionListUnitIdDates: List<*>) : SyncChange()

    /**
     * Model to aggregate local deletes, metadata and objects for synchronization.
     */
    class LocalObjectChanges(
        val localDeletes: List<*>,
        val localMetadata: List<*>,
        val localObject: Set<*>) : SyncChange()

    /**
     * Model to aggregate changes for a set of lines on synchronization.
     */
    class LineChanges(
        val localDeletes: List<*>,
        val localLines: List<*>,
        val lineType: SyncLineType) : SyncChange()

    /**
     * Model to aggregate changes for a set of points on synchronization.
     */
    class PointChanges(
        val localDeletes: List<*>,
        val localPoints: List<*>) : SyncChange()

    /**
     * Model to aggregate changes for a set of contacts on synchronization.
     */
    class ContactChanges(
        val localDeletes: List<*>,
        val localContacts: List<*>
    ) : SyncChange()
}
