package com.garmin.android.library.mobileauth

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.TypedValue

import com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment

import io.reactivex.exceptions.CompositeException

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlin.math.min
import kotlin.math.roundToInt

import androidx.core.os.LocaleListCompat

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Collection of util methods intended for consumers of the library.
 */
object MobileAuthUtil {
    const val LIB_LOGTAG_PREFIX = "MA#"
    const val AUTO_REFRESH_WITHIN_HOURS = 1

    /**
     * Created once on first use and shared by every caller through
     * rateLimitExpirationDateFormatter. Locale.US keeps day and month names in English whatever
     * the device language.
     */
    private val rateLimitExpirationDateFormatterLazy: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "E MMM d, yyyy h:mm:ss z",
            Locale.US
        )
    }

    /**
     * Crops [source] to a centered square and draws it as a circle with a border of
     * [borderWidth] dp, white for the "DARK" sso theme and black otherwise.
     * [source] is recycled if a new square bitmap had to be created from it.
     *
     * @return the bordered circular bitmap, or `null` if [source] is already recycled
     */
    @JvmStatic
    fun createBorderedCircularBitmap(source: Bitmap, borderWidth: Float, context: Context): Bitmap? {
        // A recycled bitmap cannot be read, so this returns null rather than drawing from it.
        if (source.isRecycled) {
            return null
        }
        // This converts dp to whole pixels. For example, 2 dp at density 3.0 becomes 6 px.
        val borderWidthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            borderWidth,
            context.resources.displayMetrics
        ).roundToInt()
        // The shorter side sets the square. A 300x200 source gives a 200x200 square cut from its
        // center.
        val squareSize = min(source.width, source.height)
        val squareBitmap = ThumbnailUtils.extractThumbnail(source, squareSize, squareSize)
        // Source is recycled only when squareBitmap is a different object. Otherwise they are the
        // same bitmap, and it must stay usable until it is drawn and recycled below.
        val sourceConfig = source.config
        if (squareBitmap != source) {
            source.recycle()
        }
        val output = Bitmap.createBitmap(squareSize, squareSize, sourceConfig)
        val canvas = Canvas(output)
        val paint = Paint()
        // CLAMP repeats edge pixels outside the bitmap. The circle lies inside the square, so only
        // the bitmap's own pixels are drawn.
        paint.shader = BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // The center and radius are both half the side. A 200 px square gives a circle of radius
        // 100 at (100, 100).
        val radius = squareSize / 2.0f
        canvas.drawCircle(radius, radius, radius, paint)

        val borderPaint = Paint()
        // The app may override the library's theme with its own "ssoTheme" string resource
        val appTheme = when (val appThemeResID =
            context.resources.getIdentifier("ssoTheme", "string", context.packageName)) {
            0 -> context.resources.getString(R.string.ssoTheme)
            else -> context.resources.getString(appThemeResID)
        }
        // Only the exact string "DARK" selects white. Any other value, including "dark", gives
        // black.
        borderPaint.color = if (appTheme == "DARK") Color.WHITE else Color.BLACK
        borderPaint.style = Paint.Style.STROKE
        val strokeWidth = borderWidthPx.toFloat()
        borderPaint.strokeWidth = strokeWidth
        borderPaint.isAntiAlias = true
        borderPaint.alpha = 255
        // A stroke is centered on its path, so the radius is shrunk by half the stroke width to
        // keep the border inside the bitmap. A 6 px stroke on radius 100 is drawn at 97 and covers
        // 94 to 100.
        canvas.drawCircle(radius, radius, radius - strokeWidth / 2.0f, borderPaint)
        // Its pixels are already drawn into output. When it is source, source is freed here too.
        squareBitmap.recycle()
        return output
    }

    /**
     * Returns null when the device has no active network.
     */
    private fun getActiveNetworkInfo(ctx: Context): NetworkInfo? {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo
    }

    /**
     * Returns the actual Garmin language code from the provided [ctx] instead of using
     * the one derived from the current Locale returned by Context.getResources().getConfiguration().
     * <br></br>
     * Although for most languages the current Locale is consistent with the actual Garmin
     * language in use, but in a few cases, it does not. Currently there are three exceptions:
     *
     *
     * |Language|Locale language code|Garmin Services|
     * |--------|--------------------|---------------|
     * |Hebrew  |iw                  |he             |
     * |Norwegian|nb                 |no             |
     * |Chinese Taiwan|zh (country TW)|zh_TW         |
     *
     *
     * @param ctx the application context for an activity
     * @return the actual Garmin language code provided from the provide [ctx]
     */
    @JvmStatic
    fun getGarminLanguageCode(ctx: Context): String {
        // Only the first configured locale is considered.
        val locale =
            ctx.resources.configuration.locales.get(0)
        var language = locale.language
        val country = locale.country

        // Country matters only for Chinese. zh with CN or HK stays "zh", and TW is matched
        // case-insensitively.
        language = when (language) {
            "iw" -> "he"
            "nb" -> "no"
            "zh" -> {
                if ("TW".equals(country, ignoreCase = true)) {
                    "zh_TW"
                } else {
                    language
                }
            }
            else -> {
                language
            }
        }

        return language
    }

    /**
     * Given a string, this method will revise the value based on the given region in two scenarios:
     *
     * 1. If the current user is from China, the resulting string will be the original string appended with the country name of the current user.
     * 2. For other regions, the resulting will be the original string appended with nothing (i.e. the same as the original string).
     *
     * @param resource The resource object that is required for getting localized country names
     * @param originalText  The original string before revised
     * @param environment The environment of the user. If this is null, the method will move on with the preferred environment of the current user.
     *
     * @return a revised string based on the given region
     */
    @JvmStatic
    fun getRegionAwareText(
        resource: Resources,
        originalText: String,
        environment: GarminEnvironment? = null
    ): String {

        // Use the current saved user if the given one is null
        val mobileUserEnv = environment ?: AuthenticationHelper.getPreferredUserEnvironment()

        var message:String = originalText

        // China region
        val locale: Locale? = LocaleListCompat.getDefault().get(0)

        // The China production and test environments both get the suffix.
        if (null != locale && (GarminEnvironment.CHINA == mobileUserEnv || GarminEnvironment.CHINA_TEST == mobileUserEnv)) {
            val displayCountryInMessage = when{
                // English and Chinese use the library's string resource. Any other language gets
                // the platform name for CN in the default locale, e.g. "Connexion" becomes
                // "Connexion - Chine" in French.
                locale.language != "en" && locale.language != "zh" -> Locale("", "CN").displayCountry
                else ->resource.getString(R.string.china_display_name_overwrite)
            }

            message += " - $displayCountryInMessage"
        }

        return message
    }

    /**
     * Determines if the MFA token with the given expiry is expired.
     *
     * @param tokenExpiryUTC the MFA token expiry in UTC timestamp
     * @return true if token is expired, false if not
     */
    @JvmStatic
    fun isMFATokenExpired(tokenExpiryUTC: Long): Boolean {
        val currentTimeUTC = createUTCInstanceCalendar().timeInMillis
        // An expiry equal to the current time already counts as expired.
        return tokenExpiryUTC <= currentTimeUTC
    }

    /**
     * Checks the status of connectivity of a Context's network
     *
     * @param ctx The context to use.  Cannot be `null`
     * @return `true` if there is an active network connection (i.e. network is available),
     * `false` otherwise
     */
    @JvmStatic
    fun isNetworkAvailable(ctx: Context): Boolean {
        val activeNetworkInfo = getActiveNetworkInfo(ctx)

        // No active network reports false.
        return activeNetworkInfo?.isConnected ?: false
    }

    /**
     * Gets the OAuth2 token expiry from the given [GarminAccount] expiry
     * and determines if the token is currently expired.
     *
     * @param accessTokenExpUTC the OAuth2 token expiry in UTC timestamp
     * @return true if token is expired, false if not
     */
    @JvmStatic
    fun isOAuth2TokenExpired(accessTokenExpUTC: Long): Boolean {
        val currentTimeUTC = createUTCInstanceCalendar().timeInMillis
        return accessTokenExpUTC <= currentTimeUTC
    }

    /**
     * Gets the OAuth2 token expiry from the given [GarminAccount] expiry `accessTokenExpUTC` and determines
     * if the token will expire within the given `nbrHours`. A `true` value is returned if the current time +
     * `nbrHours` is greater than or equal to `accessTokenExpUTC`.
     *
     * @param accessTokenExpUTC the OAuth2 token expiry in UTC timestamp
     * @param nbrHours number of hours
     * @return true if token is expired, false if not
     */
    @JvmStatic
    fun isOAuth2TokenExpiringWithin(accessTokenExpUTC: Long, nbrHours: Int): Boolean {
        val withinHoursTimeInstance = createUTCInstanceCalendar()
        // Adding to HOUR_OF_DAY moves the instant by whole hours and rolls into the next day. For
        // example, 23:30 plus 1 gives 00:30. A negative nbrHours moves it back.
        withinHoursTimeInstance.add(Calendar.HOUR_OF_DAY, nbrHours)
        val withinHoursUTC = withinHoursTimeInstance.timeInMillis
        // Tokens that are already expired also return true.
        return accessTokenExpUTC <= withinHoursUTC
    }

    fun createUTCInstanceCalendar(): Calendar {
        // timeInMillis does not depend on the zone. UTC only affects field arithmetic such as add.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    }

    /**
     * Checks are made in order: the throwable itself, then its direct cause, then the members of a
     * CompositeException. Matches on the cause or a composite member are returned as new instances
     * that carry only serverResponseCode and url.
     */
    fun findRateLimitException(t: Throwable): RateLimitException? {
        // Happy path: top-level throwable is RateLimitException
        if (t is RateLimitException) {
            return t
        }
        // Only the immediate cause is checked. Deeper cause chains are not walked.
        if (t.cause != null && t.cause is RateLimitException) {
            return RateLimitException((t.cause as RateLimitException?)!!.serverResponseCode,
                (t.cause as RateLimitException?)!!.url)
        }

        // Less of a happy path: emulate rollup throwable behavior of RxJava2 and peek under
        // the hood for any RateLimitException
        if (t is CompositeException) {
            // The first RateLimitException in list order wins.
            for (possibleRateLimitException in t.exceptions) {
                if (possibleRateLimitException is RateLimitException) {
                    return RateLimitException(possibleRateLimitException.serverResponseCode,
                        possibleRateLimitException.url)
                }
            }
        }

        return null
    }

    /**
     * The value is taken as epoch milliseconds and printed in the formatter's time zone.
     */
    internal fun generateRateLimitExpiresLogMsg(rateLimitExpirationTimestampUTC: Long): String {
        val rateLimitExpiresDateFormatter = rateLimitExpirationDateFormatter
        return "(rate limit expires " +
                synchronized(rateLimitExpiresDateFormatter) {
                    rateLimitExpiresDateFormatter.format(rateLimitExpirationTimestampUTC)
                } +
                ")"
    }

    /**
     * Provides access to the [Logger] instance used exclusively for Garmin Mobile Auth
     * library, aka GMA aka this library.
     *
     * @param name Simple class name of the class whose event is being logged.
     * @return a new Logger instance with proper prefix and name attached
     */
    internal fun getMALogger(name: String): Logger {
        // For example, the name "Foo" yields the logger "MA#Foo".
        return LoggerFactory.getLogger(LIB_LOGTAG_PREFIX + name)
    }

    /**
     * Gets the human-readable rate limit expiration date format.  E.g.
     * Sat Dec 30, 2017 1:30:28 HKT
     */
    internal val rateLimitExpirationDateFormatter: SimpleDateFormat
        get() = rateLimitExpirationDateFormatterLazy

    fun isChinaEnvironment(account: GarminAccount?): Boolean {
        var isChinaEnvironment = false
        // The account's own environment decides. The preferred user environment applies only when
        // the account or its environment is null.
        val accountEnvironment = account?.environment
        if(null != accountEnvironment){
            isChinaEnvironment = accountEnvironment == GarminEnvironment.CHINA || accountEnvironment == GarminEnvironment.CHINA_TEST
        }
        else{
            val environmentInUse: GarminEnvironment = AuthenticationHelper.getPreferredUserEnvironment()
            isChinaEnvironment = environmentInUse == GarminEnvironment.CHINA || environmentInUse == GarminEnvironment.CHINA_TEST
        }

        return isChinaEnvironment
    }

    fun isRateLimitedException(t: Throwable): Boolean {
        return findRateLimitException(t) != null
    }

    /**
     * Indicates whether sign-in fallback is activated or not.
     *
     * @return `true` if sign-in fallback is activated and there is an account signed in. `false` otherwise
     */
    internal fun isSignInFallback(): Boolean {
        // This needs both the fallback flag and a signed-in account.
        return MobileAuthSharedPrefsMgr.isSignInFallback() && MobileAuthSharedPrefsMgr.doesSignedInAccountExist()
    }
}
