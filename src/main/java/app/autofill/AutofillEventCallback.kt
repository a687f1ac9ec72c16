package app.autofill

import android.view.View
import android.view.autofill.AutofillManager

/**
 * An object to wrap and manage the lifetime of the
 * [AutofillManager.AutofillCallback] interface.
 *
 * @see [AutofillManager.AutofillCallback]
 */
object AutofillEventCallback : AutofillManager.AutofillCallback() {
    /**
     * Register this callback to receive information about the state of the
     * application, including autofill requests and events.
     *
     * @param [autofill] the [AutofillViewHolder] whose [AutofillManager]
     * the callback is registered with.
     */
    fun register(autofill: AutofillViewHolder) {
        // The same singleton instance is registered with every manager, so each register needs a
        // matching unregister.
        autofill.autofillManager.registerCallback(this)
    }

    /**
     * Inverse of [AutofillEventCallback.register].
     *
     * @param [autofill] the [AutofillViewHolder] whose [AutofillManager]
     * the callback is unregistered from.
     */
    fun unregister(autofill: AutofillViewHolder) {
        autofill.autofillManager.unregisterCallback(this)
    }

    /**
     * Only forwards to the base implementation, so events are received but not acted on.
     */
    override fun onAutofillEvent(view: View, event: Int, child: Int) {
        super.onAutofillEvent(view, event, child)
    }
}
