/*
 * Runs one HTTP call as an RxJava Single. On each subscription it opens an instrumented
 * HttpURLConnection to url, logs that URL and applies applyITCommon with the request method. It
 * then hands the open connection to the subclass's execute, which must call onSuccess or onError
 * itself. Anything thrown along the way is logged and passed to onError.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.util.applyITCommon
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import org.slf4j.Logger
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

abstract class ITAbstractHttpRequest (
    val logger: Logger,
    val theRequestMethod: String,
    val url: URL
) : Single<Any>() {

    var connection: HttpURLConnection? = null

    override fun subscribeActual(observer: SingleObserver<in Any>) {
        observer.onSubscribe(Disposables.empty())
        try {
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection!!.run {
                logger.debug(this.url.toString())
                applyITCommon(theRequestMethod)
            }
            execute(observer)
        } catch (t: Throwable) {
            logger.error("", t)
            observer.onError(t)
        } finally {
            // This runs only after execute returns, so subclasses must finish reading the response
            // inside execute.
            connection?.disconnect()
        }
    }

    abstract fun execute(observer: SingleObserver<in Any>)
}
