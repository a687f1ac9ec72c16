package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.a_2

/**
 * The constructor is private, so create() is the only way to obtain an instance.
 */
class SavedStateController private constructor(
    private val owner: RegistryOwner
) {
    val savedStateRegistry: a_2 = a_2()
    /**
     * Set by performAttach, which lets performRestore attach lazily when it has not been called
     * yet.
     */
    private var restored: Boolean = false

    companion object Factory {
        /**
         * JvmStatic lets Java callers write SavedStateController.create(owner).
         */
        @JvmStatic
        fun create(owner: RegistryOwner): SavedStateController {
            return SavedStateController(owner)
        }
    }

    /**
     * Attaches controller to the lifecycle. This method must be called while
     * `owner.lifecycle` is in [Lifecycle.State.INITIALIZED] state.
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        // Attaching is allowed only in INITIALIZED; any later state throws.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during " +
                    "owner's initialization stage")
        }
        lifecycle.a(Recreator(owner))
        savedStateRegistry.e(lifecycle)
        restored = true
    }

    /**
     * Restores previously saved state and applies it to the saved state registry.
     * Calling this method when `owner.lifecycle` is at least
     * [Lifecycle.State.STARTED] will throw an [IllegalStateException].
     *
     * @param savedState previously saved state or `null`
     */
    fun performRestore(savedState: Bundle?) {
        // A first performRestore attaches here, so it also throws unless the lifecycle is still
        // INITIALIZED.
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Restoring must finish before the owner reaches STARTED.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw IllegalStateException(("performRestore cannot be called when owner is ${lifecycle.currentState}"))
        }
        savedStateRegistry.f(savedState)
    }

    /**
     * Saves the registered components of the saved state registry to the given outBundle.
     *
     * @param outBundle A `Bundle` to store components
     */
    fun performSave(outBundle: Bundle) {
        savedStateRegistry.g(outBundle)
    }
}
