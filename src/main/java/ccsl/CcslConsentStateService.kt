package ccsl

import com.garmin.account.AccountManager
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.region.network.ConsentInfo
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.SyncInfo
import com.squareup.moshi.JsonDataException
import timber.log.Timber
import retrofit2.HttpException
import io.reactivex.Single
import io.reactivex.Observable
import java.util.Optional

class CcslConsentStateService(
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val exploreRegionServiceFactory: ExploreRegionService.RegionServiceFactory,
    private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore
) {

    /**
     * The account type picks the region service, and the customer id and stored client id go into
     * the request. A missing token becomes an error, so it ends the same way as a failed fetch.
     */
    fun ccslConsentStream(): Observable<Optional<ConsentInfo>> =
        exploreAccessTokenRetriever.getAccessTokenUiModel()
            .flatMapSingle { accessTokenUiModel ->
                if (accessTokenUiModel.isPresent) {
                    accessTokenUiModel.get().let { firstToken ->
                        exploreRegionServiceFactory
                            .forAccountType(firstToken.exploreAccountType)
                            // Fetch consent info from region service
                            .getConsentInfo(
                                clientId = oAuthClientIdDataStore.getClientId(),
                                guid = firstToken.customerId
                            )
                            .doOnError { e ->
                                if (e is JsonDataException || e is HttpException) {
                                    // Only JSON parsing and HTTP failures are passed to Timber.d.
                                    Timber.d(e)
                                } else {
                                    e.message
                                }
                            }

                    }
                } else {
                    // Return an error if optional is empty
                    Single.error<ConsentInfo>(
                        IllegalArgumentException("Cannot get customerId and account type when fetch CCSL consent API"))
                }
            }
            .map {
                // Wrap consentInfo as Optional
                Optional.ofNullable(it)
            }
            // Emit an empty Optional on error
            .onErrorReturnItem(Optional.empty<ConsentInfo>())

    /**
     * Two dependent requests run here. The region service's sync info supplies the URL that
     * selects the account service returning the consents. A null or non-list response body makes
     * the List<*> cast throw, so it is handled like a failed request.
     */
    fun consentListStream(): Observable<Optional<List<*>>> =
        exploreAccessTokenRetriever.getAccessTokenUiModel()
            .flatMapSingle { accessTokenUiModel ->
                if (accessTokenUiModel.isPresent) {
                    accessTokenUiModel.get().let { firstToken ->
                        exploreRegionServiceFactory
                            .forAccountType(firstToken.exploreAccountType)
                            // Fetch sync info from region service, get sync url from sync info
                            .getSyncInfo(guid = firstToken.customerId)

                    }
                } else {
                    // Return an error if optional is empty
                    Single.error<SyncInfo>(
                        IllegalArgumentException("Cannot get customerId and account type when fetching the consent list")
                    )
                }
            }
            // Use sync url to create account service, and fetch consent list
            .flatMapSingle { syncInfo ->
                exploreAccountServiceFactory.convert(syncInfo.syncUrl)
                    .getConsents()
                    // Take the consent list from the response body
                    .map { it as List<*> }
                    .doOnError { e ->
                        if (e is JsonDataException || e is HttpException) {
                            // Only JSON parsing and HTTP failures are passed to Timber.d.
                            Timber.d(e)
                        } else {
                            e.message
                        }
                    }
            }
            .map {
                // Wrap consent list as Optional
                Optional.ofNullable(it)
            }
            // Emit an empty Optional on error
            .onErrorReturnItem(Optional.empty<List<*>>())
}
