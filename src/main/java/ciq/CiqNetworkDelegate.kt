package ciq

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.ciq.http.CIQHttpDelegate
import com.garmin.device.ciq.http.requests.oauth.ConnectIQOAuthRequest
import com.garmin.device.ciq.http.requests.openwebpage.OpenWebPageRequest
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory

/**
 * The network side of a device's Connect IQ HTTP requests (`CIQNetworkManager`), on the signed-in
 * account's environment and HTTP client (the credentials source that the host configuration
 * hands every network delegate). Written from its one caller, `ExploreHostConfiguration`.
 */
class CiqNetworkDelegate(private val conduitHelperDelegate: EphemerisCredentialsSource) : CIQHttpDelegate {

    override fun getConnectEnvironment(): ConnectEnvironment = conduitHelperDelegate.environment

    override fun getDownloadClient(): OkHttpClient = conduitHelperDelegate.okHttpClient

    override fun getStreamingClient(): OkHttpClient = conduitHelperDelegate.okHttpClient

    /**
     * Not reached: OAuth requests are only handed on when [supportsOAuth] is true, and this
     * delegate keeps the interface's false, so the manager leaves them unconsumed.
     */
    override fun startOAuth(context: Context, request: ConnectIQOAuthRequest) {
        logger.warn("Connect IQ OAuth is not supported; request from {} ignored", request.appName)
    }

    /** Opens the page that a device app asks for, with its parameters, in the phone's browser. */
    override fun openWebPage(context: Context, request: OpenWebPageRequest) {
        val uri = Uri.parse(request.url).buildUpon().apply {
            request.params.forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build()
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private companion object {
        val logger = LoggerFactory.getLogger("CiqNetworkDelegate")
    }
}
