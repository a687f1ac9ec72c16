/*
 * Exposes navigation state as a Kotlin coroutines Flow for collectors.
 */
package com.garmin.explore.deviceinteraction.navigation;

import kotlinx.coroutines.flow.Flow;

public interface NavigationStateSource {

    Flow observeState();
}
