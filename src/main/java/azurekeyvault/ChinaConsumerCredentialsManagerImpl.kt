/*
 * Supplies consumer credentials from retriever indices 3 and 4, each read once on first access. A
 * null result throws.
 */
package azurekeyvault

import android.content.Context
import com.garmin.util.StringRetriever

class ChinaConsumerCredentialsManagerImpl(val context: Context) : ConsumerCredentials {
    override val consumerKey by lazy { StringRetriever.getStringAt(context, 3)!! }
    override val consumerSecret by lazy { StringRetriever.getStringAt(context, 4)!! }
}
