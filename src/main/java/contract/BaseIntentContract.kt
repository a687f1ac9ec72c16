/*
 * Defines an untyped contract that builds a launch intent, may offer a result without launching,
 * and turns a result code and intent into a value.
 */
package contract

import android.content.Context
import android.content.Intent

abstract class BaseIntentContract {

    abstract fun createIntent(context: Context, input: Any?): Intent

    open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?


    class SynchronousResult(val value: Any?)
}
