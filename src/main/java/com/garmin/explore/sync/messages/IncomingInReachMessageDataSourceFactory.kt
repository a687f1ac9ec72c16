/*
 * Builds a new message data source per unit, taking the classifier from its Lazy only when a
 * source is first created.
 */
package com.garmin.explore.sync.messages

import app.device.UnitId
import dagger.Lazy

class IncomingInReachMessageDataSourceFactory(
    private val inReachMessageSyncDataSource: Lazy<MessageSyncClassifier>,
    private val dbAdapter: MessageMapper
) {

    fun createMessageDataSource(unitId: UnitId): MessageSyncDataSource =
        IncomingInReachMessageDataSourceImpl(
            inReachMessageSyncDataSource.get(), dbAdapter, unitId
        )
}
