/*
 * Adds access to a SavedStateRegistry on top of s_2.
 */
package app.savedstate;

import androidx.lifecycle.s_2;
import androidx.savedstate.SavedStateRegistry;

public interface RegistryOwner extends s_2 {
    SavedStateRegistry getSavedStateRegistry();
}
