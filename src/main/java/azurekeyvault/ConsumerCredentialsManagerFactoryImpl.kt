/*
 * Chooses consumer credentials by account type: ChinaTest and China get the China implementation,
 * and every other type gets the worldwide one. Each call builds a new instance.
 */
package azurekeyvault

import android.content.Context
import com.garmin.account.ExploreAccountType

class ConsumerCredentialsManagerFactoryImpl(private val context: Context) : ConsumerCredentialsManagerFactory {
    override fun createConsumerCredentialsManager(accountType: ExploreAccountType): ConsumerCredentials =
        when (accountType) {
            ExploreAccountType.ChinaTest, ExploreAccountType.China -> ChinaConsumerCredentialsManagerImpl(context)
            else -> WorldWideConsumerCredentialsManagerImpl(context)
        }
}
