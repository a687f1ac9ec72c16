package app.autofill

import android.view.View
import android.view.autofill.AutofillManager

/**
 * Container for the common view and model properties used in autofill.
 */
class AutofillViewHolder(val view: View, val autofillTree: AutofillTree) : Autofill {
    /**
     * The core [AutofillManager] service that backs the autofill view system.
     */
    val autofillManager: AutofillManager =
        view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
    
    /**
     * Runs after autofillManager is resolved, so a missing service throws IllegalStateException
     * before the view is ever marked important for autofill.
     */
    init {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
