package ui.devices.syncoptions;

import androidx.lifecycle.q0_2;

/**
 * Empty abstract base; it adds no members to its superclass.
 */
public abstract class SyncOptionsBase extends q0_2 {
}
