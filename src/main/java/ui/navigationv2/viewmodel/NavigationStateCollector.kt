/*
 * Consumes pairs of previous and new navigation view states, logs the transition and stores the
 * new state in the view model's view state flow. How much gets logged depends on the state types,
 * while the store happens for every pair.
 */
package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationViewState

internal class NavigationStateCollector(private val viewModel: NavigationMasterFragmentViewModel) : FlowCollector<Pair<NavigationViewState, NavigationViewState>> {
    override suspend fun emit(value: Pair<NavigationViewState, NavigationViewState>) {
        val (previousState, newState) = value
        val isNavigationStatus = newState is NavigationViewState.NavigationStatus
        // Non-status states are logged in full on every emission.
        if (!isNavigationStatus) {
            viewModel.logger.info("new navigation view state: $newState")
        } else if (isNavigationStatus && previousState !is NavigationViewState.NavigationStatus) {
            // Detailed status is logged only when entering the navigation status state.
            val status = newState as NavigationViewState.NavigationStatus
            val leadDevice = status.leadDevice
            val isSyncing = status.isSyncing
            val offCourse = status.navigationData.offCourse
            val offCourseDistance = status.navigationData.offCourseDistance
            // Repeated NavigationStatus updates log nothing; only the first one after another
            // state logs these four fields.
            viewModel.logger.info("new navigation view state: NavigationStatus leadDevice=" + leadDevice + ", isSyncing=" + isSyncing
                    + ", offCourse=" + offCourse + ", offCourseDistance=" + offCourseDistance)
        }
        // The new state is stored after logging in every branch, and copy keeps the view state's
        // other fields such as handledAdditionalDevicesPrompt.
        viewModel.viewStateFlow.value = viewModel.viewStateFlow.value.copy(viewState = newState)
    }
}
