/*
 * Builds one debug log line for a received broadcast. The line holds an optional bracketed tag and
 * the action, then each extra on its own indented line as key, value and value class. A null
 * bundle gives "no extras" instead.
 */
package pairing.ble

import android.os.Bundle
import org.slf4j.Logger

abstract class BroadcastLogger {
    companion object {
        fun logBroadcast(logger: Logger, intentAction: String?, bundle: Bundle?, broadcastIntentTag: String? = null) {
            val builder = StringBuilder()
            if(broadcastIntentTag != null) {
                builder.append("[")
                builder.append(broadcastIntentTag)
                builder.append("]")
            }
            builder.append(" ")
            builder.append(intentAction)

            builder.append(":")
            if (bundle == null){
                builder.append("no extras")
            } else {
                bundle.keySet().forEach {
                    builder.append("\n  ")
                    val obj = bundle.get(it)
                    // Keys whose value is null still add an empty indented line.
                    if (obj != null) {
                        builder.append(String.format("%s (%s) (%s)", it, obj.toString(), obj.javaClass.name))
                    }
                }
            }
            logger.debug("#receivedBroadcast$builder")
        }
    }
}
