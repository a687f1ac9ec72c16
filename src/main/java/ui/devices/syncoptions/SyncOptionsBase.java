/*
 * Empty abstract ViewModel base type that adds no state or behavior of its own.
 */
package ui.devices.syncoptions;

import androidx.lifecycle.ViewModel;

public abstract class SyncOptionsBase extends ViewModel {
}
