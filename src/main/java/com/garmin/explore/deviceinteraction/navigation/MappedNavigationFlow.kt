package com.garmin.explore.deviceinteraction.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow which decorates another flow by mapping items emitted.
 *
 * The backing flow is collected using a decorated collector ([MappedNavigationCollector])
 * which maps each item before passing it on to the given collector.
 */
class MappedNavigationFlow<T : Any>(
    private val upstream: Flow<Any>
) : Flow<T>{

    /**
     * @suppress
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collect call collects the upstream anew; its untyped items reach the given
        // collector only after MappedNavigationCollector maps them.
        upstream.collect(collector = MappedNavigationCollector(collector))
    }
}
