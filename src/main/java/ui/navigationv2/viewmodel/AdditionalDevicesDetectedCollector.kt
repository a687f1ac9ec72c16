/*
 * Turns a Boolean detection flow into a one-time prompt: on a true value it marks the prompt
 * handled in the view state, then posts a SingleUseValue for the view to consume.
 */
package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue
import util.updateValue

internal class AdditionalDevicesDetectedCollector(private val viewModel: NavigationMasterFragmentViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only reacts to the first detection; the flag stays set afterwards.
        if (!viewModel.viewStateFlow.value.handledAdditionalDevicesPrompt && value) {
            viewModel.viewStateFlow.updateValue { it.copy(handledAdditionalDevicesPrompt = true) }
            viewModel.showAdditionalDevicesDetected.value = SingleUseValue(value)
        }
    }
}
