/*
 * Checks that the view model starts on the state carried in the fragment arguments and that
 * setState replaces it. Each view model comes from
 * CompanionDevicePairingInstructionsFactoryProvider's factory, built from the parsed arguments.
 */
package ui.devices

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompanionDevicePairingInstructionsViewModelTest {
    /**
     * A new ViewModelStore on each call means the provider creates a fresh view model each time
     * instead of returning a cached one, so the two cases share nothing.
     */
    private fun viewModelFor(args: CompanionDevicePairingInstructionsFragmentArgs) =
        ViewModelProvider(
            ViewModelStore(),
            CompanionDevicePairingInstructionsFactoryProvider().createFactory(args.companionDevicePairingInstructionsViewState)
        )[CompanionDevicePairingInstructionsViewModel::class.java]

    @Test
    fun theSheetOpensOnThePageItIsGivenElseOnStart() {
        val unpair = viewModelFor(
            CompanionDevicePairingInstructionsFragmentArgs.fromBundle(
                bundleOf("companionDevicePairingInstructionsViewState" to CompanionDevicePairingInstructionsViewState.Unpair)
            )
        )
        // An empty bundle leaves the argument at its default, which the assertion below shows is
        // Start.
        val start = viewModelFor(CompanionDevicePairingInstructionsFragmentArgs.fromBundle(bundleOf()))

        assertEquals(CompanionDevicePairingInstructionsViewState.Unpair, unpair.state.value)
        assertEquals(CompanionDevicePairingInstructionsViewState.Start, start.state.value)
        // setState replaces the starting state, so state.value reads HowToPair right after.
        start.setState(CompanionDevicePairingInstructionsViewState.HowToPair)
        assertEquals(CompanionDevicePairingInstructionsViewState.HowToPair, start.state.value)
    }
}
