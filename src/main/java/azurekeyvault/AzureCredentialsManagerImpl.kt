/*
 * Lazily reads two retriever strings as clientId and clientSecret. A null result throws on first
 * access.
 */
package azurekeyvault

import android.content.Context
import com.garmin.util.StringRetriever

class AzureCredentialsManagerImpl(context: Context) {
    val clientId by lazy { StringRetriever.getFirstString(context)!! }
    val clientSecret by lazy { StringRetriever.getSecondString(context)!! }
}
