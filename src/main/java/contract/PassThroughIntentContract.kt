/*
 * Launches the caller's own Intent unchanged and wraps whatever comes back, code and intent, in an
 * ActivityResult.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class PassThroughIntentContract : BaseIntentContract() {
    /**
     * Any input that is not an Intent fails the cast with ClassCastException.
     */
    override fun createIntent(context: Context, input: Any?) = identityIntent(context, input as Intent)

    fun identityIntent(context: Context, input: Intent) = input

    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

    companion object
}
