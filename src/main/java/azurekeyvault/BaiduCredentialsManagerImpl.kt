/*
 * Supplies accessKey from retriever index 0, read on first access. A null result throws a
 * NullPointerException.
 */
package azurekeyvault

import android.content.Context
import com.garmin.util.StringRetriever

class BaiduCredentialsManagerImpl(context: Context) : BaiduCredentialsManager {
    override val accessKey by lazy { StringRetriever.getStringAt(context, 0)!! }
}
