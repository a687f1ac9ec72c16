/*
 * Reads the library's settings from the app's Android resources when a MobileAuthConfig is built,
 * and checks them against the credential configs passed to the constructor. The init block calls
 * selfInit. In one pass it reads the theme, orientation, credential types, style sheet and
 * environment lists, background image settings and screen flags. It throws
 * IllegalArgumentException at the first invalid or inconsistent value, so no object is produced
 * unless every check passes. Results go into properties with private setters, so callers can only
 * read them. Equality and hashing use only the four constructor values.
 */
package com.garmin.android.library.mobileauth.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import com.garmin.android.library.mobileauth.R
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Library configuration state.
 * @property[appSupportedEnvironments] Ordered set of [GarminEnvironment]'s that the client application
 * supports.
 * @property[appConsentIDs] Consent IDs read from the ssoAppConsentIDs string array.
 */
@SuppressLint("Recycle")
data class MobileAuthConfig(
    val context: Context,
    val oAuth1ConnectConsumerConfig: OAuth1ConnectConsumerConfig?,
    val oAuth2DIClientConfig: OAuth2DIClientConfig?,
    val isAPKForChinaMarket: Boolean
) {
    /** Is the specified credential enabled in the library ? */
    fun isConfigured(type: CredentialType): Boolean {
        // The when is exhaustive over CredentialType, so adding an enum constant makes this fail
        // to compile until a branch is added. Each branch returns the private flag that selfInit
        // sets from the ssoCredentials array.
        return when(type) {
            CredentialType.OAUTH1_CONNECT -> { oAuth1Connect }
            CredentialType.OAUTH2_DI -> { oAuth2DI }
            CredentialType.OAUTH2_IT -> { oAuth2IT }
        }
    }

    /**
     * Filled from the ssoAppConsentIDs array at the end of selfInit. An empty array gives an empty
     * set. Duplicate IDs collapse to one entry.
     */
    lateinit var appConsentIDs: HashSet<String>
        private set

    /** CSS to use at each environment. */
    var cascadingStyleSheetURLs: HashMap<String, String>? = null
        /**
         * Maps an environment name to its style sheet URL, built from "name,url" entries in
         * ssoStyleEnv. selfInit requires a key here for every supported environment.
         */
        private set

    /** Garmin environments the client application supports(from the ssoAppSupportedEnvironments string array). */
    lateinit var appSupportedEnvironments: LinkedHashSet<GarminEnvironment>
        /**
         * A LinkedHashSet keeps resource order and drops repeats. For ["PROD", "TEST", "PROD"] it
         * holds PROD then TEST.
         */
        private set

    /** Should the minimum age message be shown on the Sign In screen? */
    var shouldShowSignInMinimumAge: Boolean = false
        private set

    /** Should the minimum age message be shown on the Create Account screen? */
    var shouldShowCreateAccountMinimumAge: Boolean = false
        private set

    /** Background image resources, from the ssoBackgroundImageResIds typed array. */
    lateinit var backgroundImageResIds: TypedArray
        /**
         * The TypedArray is obtained in selfInit and kept in this field.
         */
        private set

    /** Client ID read from ssoClientId, used for logging only. */
    var clientIDLoggingOnly = ""
        private set

    /**
     * Can the end-user show their password characters?
     *
     * True by default.
     */
    var showPassword = true
        private set

    /**
     * Allow the user to change the authentication domain.
     *
     * True by default.
     */
    var allowUserToChangeAuthDomain = true
        private set

    /**
     * Current theme.
     *
     * True by default.
     */
    var isDarkTheme = true
        /**
         * Set from ssoTheme. It also decides whether the blur color's RGB part is black or white.
         */
        private set

    /**
     * Orientation of UI.
     *
     * True by default.
     */
    var isScreenOrientationPortrait = true
        private set

    /**
     * Color laid over background images: the alpha comes from ssoBackgroundImageBlurOpacityPercent,
     * the color is black for the dark theme and white for the light theme.
     */
    var backgroundImageBlurColor = 70
        /**
         * Holds a packed ARGB int once selfInit runs. Until then it is the plain number 70.
         */
        private set

    /**
     * Read only when ssoCredentials includes the OAUTH2_IT item name. Otherwise it stays null.
     */
    var oAuth2ITClientID: String? = null
        private set

    /** Application name, from ssoApplicationName. */
    var appName: String = ""
        private set

    /** System account name, from systemAccountName. */
    var systemAccountName = ""
        private set

    /** Package name of the system account. */
    var systemAccountPackageName = ""
        private set

    /**
     * If Build.MANUFACTURER equals "JUnit", selfInit is skipped. The lateinit properties then stay
     * unset, and reading one throws UninitializedPropertyAccessException.
     */
    init {
        // configuration is not read when running under JUnit
        if (Build.MANUFACTURER != "JUnit") selfInit()
    }

    /**
     * The checks run in a fixed order, and each throws at once. Values later in the sequence are
     * never read once an earlier one fails.
     */
    private fun selfInit() {
        context.resources.apply {
            systemAccountPackageName = getString(R.string.systemAccountPackageName)
            systemAccountName = getString(R.string.systemAccountName)

            // The match is exact and case sensitive. "dark" or "Dark" throws rather than falling
            // back to a default.
            val ssoTheme: String = getString(R.string.ssoTheme)
            isDarkTheme = when {
                ssoTheme == "DARK" -> true
                ssoTheme == "LIGHT" -> false
                else -> throw IllegalArgumentException("mobile_auth_config.xml specifies and invalid " +
                        "'ssoTheme' value, valid values DARK, LIGHT (case sensitive)")
            }

            // Same exact-match rule as the theme: only "PORTRAIT" or "LANDSCAPE" is accepted.
            isScreenOrientationPortrait = when(getString(R.string.ssoScreenOrientation)) {
                "PORTRAIT" -> true
                "LANDSCAPE" -> false
                else -> throw IllegalArgumentException("mobile_auth_config.xml specifies and invalid " +
                        "'ssoScreenOrientation' value, valid values PORTRAIT, LANDSCAPE (case sensitive)")
            }

            // An empty array throws here. A non-empty array with no recognised names passes this
            // check but fails the next one.
            val ssoCredentials: Array<String> = getStringArray(R.array.ssoCredentials)
            if (ssoCredentials.isEmpty()) {
                throw IllegalArgumentException("mobile_auth_config.xml" +
                        " is missing 'ssoCredentials' entries")
            }

            // Each flag is true when the array holds that type's mobileAuthConfigItemName exactly.
            // Unknown names in the array are ignored.
            oAuth1Connect = ssoCredentials.contains(CredentialType.OAUTH1_CONNECT.mobileAuthConfigItemName)
            oAuth2DI = ssoCredentials.contains(CredentialType.OAUTH2_DI.mobileAuthConfigItemName)
            oAuth2IT = ssoCredentials.contains(CredentialType.OAUTH2_IT.mobileAuthConfigItemName)

            if (!oAuth1Connect && !oAuth2DI && !oAuth2IT) {
                throw IllegalArgumentException("mobile_auth_config.xml specifies invalid 'ssoCredentials' value, " +
                        "valid values are ${CredentialType.values().toList()} (case sensitive)")
            }

            // Enabling a credential type in resources requires the matching config object in the
            // constructor. The per-environment lookups below rely on this.
            if (oAuth1Connect && oAuth1ConnectConsumerConfig == null) {
                throw IllegalArgumentException("mobile_auth_config.xml specifies 'ssoCredentials' entry " +
                        "'${CredentialType.OAUTH1_CONNECT.mobileAuthConfigItemName}', but library was initialized " +
                        "with a null 'OAuth1ConnectConsumerConfig' object")
            }

            if (oAuth2DI && oAuth2DIClientConfig == null) {
                throw IllegalArgumentException("mobile_auth_config.xml specifies 'ssoCredentials' entry " +
                        "'${CredentialType.OAUTH2_DI.mobileAuthConfigItemName}', but library was initialized " +
                        "with a null 'OAuth2DIClientConfig' object")
            }

            // OAuth1 Connect cannot be enabled on its own; OAuth2 DI must also be listed. OAuth2
            // DI alone, or DI with IT, is accepted.
            if (oAuth1Connect && !oAuth2DI) {
                throw IllegalArgumentException("mobile_auth_config.xml specifies 'ssoCredentials' value " +
                        "'${CredentialType.OAUTH1_CONNECT.mobileAuthConfigItemName}' but not " +
                        "'${CredentialType.OAUTH2_DI.mobileAuthConfigItemName}', apps using this version of the " +
                        "library must support DI OAuth2")
            }

            if (oAuth2IT) {
                oAuth2ITClientID = getString(R.string.ssoOAuth2ITClientID)
                // A value equal to the literal key name "ssoOAuth2ITClientID" counts as not
                // supplied by the app and is rejected.
                if (oAuth2ITClientID == "ssoOAuth2ITClientID") {
                    throw IllegalArgumentException("mobile_auth_config.xml specifies 'ssoCredentials' value " +
                            "'${CredentialType.OAUTH2_IT.mobileAuthConfigItemName}' but has not defined its own " +
                            "value for key 'ssoOAuth2ITClientID'")
                }
            }

            // Both lists must be non-empty before the map and the set are built. The cross-check
            // loop below then compares them.
            val ssoStyleEnvironments = getStringArray(R.array.ssoStyleEnv)
            if (ssoStyleEnvironments.isEmpty()) {
                throw IllegalArgumentException("mobile_auth_config.xml" +
                        " is missing 'ssoStyleEnv' entries")
            }

            val ssoAppSupportedEnvironments = getStringArray(R.array.ssoAppSupportedEnvironments)
            if (ssoAppSupportedEnvironments.isEmpty()) {
                throw IllegalArgumentException("mobile_auth_config.xml" +
                        " is missing 'ssoAppSupportedEnvironments' entries")
            }

            cascadingStyleSheetURLs = HashMap(ssoStyleEnvironments.size)
            for (ssoStyleEntry in ssoStyleEnvironments) {
                val splitValues = ssoStyleEntry.split(",")
                try {
                    cascadingStyleSheetURLs!![splitValues[0]] = splitValues[1]
                } catch (e: IndexOutOfBoundsException) {
                    // ignore
                }
            }

            // ensure all app supported environment info is setup
            appSupportedEnvironments = LinkedHashSet(ssoAppSupportedEnvironments.size)
            // For every supported environment name, this checks that it is a valid enum constant,
            // that each enabled credential config has an entry for it, and that a style sheet URL
            // exists for it.
            for (env in ssoAppSupportedEnvironments) {
                val environment: GarminEnvironment = try {
                    // valueOf needs the exact constant name. Any failure is rethrown as
                    // IllegalArgumentException carrying the original stack trace text.
                    GarminEnvironment.valueOf(env).also {
                        appSupportedEnvironments.add(it)
                    }
                } catch (t: Throwable) {
                    throw IllegalArgumentException("mobile_auth_config.xml specifies 'ssoAppSupportedEnvironments' " +
                            "but contains invalid value [$env], see GarminEnvironment.kt for valid values\n" +
                            t.stackTraceToString()
                    )
                }

                // oAuth1ConnectConsumerConfig is non-null at this point, because the earlier check
                // throws when OAuth1 Connect is enabled with a null config.
                if (oAuth1Connect) {
                    if (oAuth1ConnectConsumerConfig!!.getByEnv(environment) == null) {
                        throw IllegalArgumentException("mobile_auth_config.xml contains 'ssoAppSupportedEnvironments' " +
                                "[$env], but not a matching 'OAuth1ConnectConsumerConfig' entry")
                    }
                }

                if (oAuth2DI) {
                    if (oAuth2DIClientConfig!!.getByEnv(environment) == null) {
                        throw IllegalArgumentException("mobile_auth_config.xml contains 'ssoAppSupportedEnvironments' " +
                                "[$env], but not a matching 'OAuth2DIClientConfig' entry")
                    }
                }

                // The map key must equal the environment string exactly as written in
                // ssoAppSupportedEnvironments.
                if (!cascadingStyleSheetURLs!!.containsKey(env)) {
                    throw IllegalArgumentException(
                        "mobile_auth_config.xml contains 'ssoAppSupportedEnvironments' [$env], " +
                        "but not a matching 'ssoStyleEnv' entry"
                    )
                }
            }

            // ssoBackgroundImageBlurOpacityPercent is configurable but range limited
            val ssoBackgroundImageBlurOpacityPercent = getInteger(R.integer.ssoBackgroundImageBlurOpacityPercent)
            // Only 50 to 85 inclusive is accepted. This keeps the alpha byte computed below
            // between 127 and 216, which is always two hex digits.
            if (ssoBackgroundImageBlurOpacityPercent !in 50..85) {
                throw IllegalArgumentException("mobile_auth_config.xml specifies 'ssoBackgroundImageBlurOpacityPercent' " +
                        "value '$ssoBackgroundImageBlurOpacityPercent', valid values 50-85")
            }
            // The percent is turned into an alpha byte using integer division and put in front of
            // black or white as #AARRGGBB. For example, 70 gives 70*255/100 = 178 = B2, so a dark
            // theme yields #B2000000. 50 gives 127 = 7F, so a light theme yields #7FFFFFFF.
            backgroundImageBlurColor = Color.parseColor("#" +
                    (ssoBackgroundImageBlurOpacityPercent * 255 / 100)
                        .toString(16).uppercase(Locale.ENGLISH) +
                    if (isDarkTheme) "000000" else "FFFFFF"
            )

            backgroundImageResIds = obtainTypedArray(R.array.ssoBackgroundImageResIds)

            clientIDLoggingOnly = getString(R.string.ssoClientId)

            // These flags use equals("true", true), so "TRUE" or "True" count as true. Any other
            // text, such as "yes" or "1", gives false rather than an error.
            shouldShowCreateAccountOptIn = getString(R.string.ssoShouldShowCreateAccountOptIn)
                .equals("true", true)

            shouldShowSignInMinimumAge = getString(R.string.ssoShouldShowSignInMinimumAge)
                .equals("true", true)

            shouldShowCreateAccountMinimumAge = getString(R.string.ssoShouldShowCreateAccountMinimumAge)
                .equals("true", true)

            showPassword = getString(R.string.ssoShowPassword)
                .equals("true", true)

            allowUserToChangeAuthDomain = getString(R.string.ssoAllowUserToChangeAuthDomain)
                .equals("true", true)

            useBackgroundImageOnPrivacyConsentScreen = getString(R.string.ssoUseBackgroundImageOnPrivacyConsentScreen)
                .equals("true", true)
            blurBackgroundImageOnPrivacyConsentScreen = getString(R.string.ssoBlurBackgroundImageOnPrivacyConsentScreen)
                .equals("true", true)

            useBackgroundImageOnLegalScreen = getString(R.string.ssoUseBackgroundImageOnLegalScreen)
                .equals("true", true)
            blurBackgroundImageOnLegalScreen = getString(R.string.ssoBlurBackgroundImageOnLegalScreen)
                .equals("true", true)

            useBackgroundImageOnSignInScreen = getString(R.string.ssoUseBackgroundImageOnSignInScreen)
                .equals("true", true)
            blurBackgroundImageOnSignInScreen = getString(R.string.ssoBlurBackgroundImageOnSignInScreen)
                .equals("true", true)

            useBackgroundImageOnCreateAccountScreen = getString(R.string.ssoUseBackgroundImageOnCreateAccountScreen)
                .equals("true", true)
            blurBackgroundImageOnCreateAccountScreen = getString(R.string.ssoBlurBackgroundImageOnCreateAccountScreen)
                .equals("true", true)

            appName = getString(R.string.ssoApplicationName)
            // Stored as read. No check is made that it names a known value.
            privacyPolicyEnumName = getString(R.string.ssoPrivacyPolicyEnumName)

            mfaRequiredForSignIn = getString(R.string.ssoMFARequiredForSignIn)
                .equals("true", true)

            launchLegalHttpsLinksExternally = getString(R.string.ssoLaunchLegalHttpsLinksExternally)
                .equals("true", true)

            // This is the last read in selfInit, so a resource failure anywhere earlier leaves
            // this lateinit unset.
            appConsentIDs = getStringArray(R.array.ssoAppConsentIDs).toHashSet()
        }
    }
    lateinit var privacyPolicyEnumName: String
        private set
    var useBackgroundImageOnPrivacyConsentScreen = false
        private set
    var blurBackgroundImageOnPrivacyConsentScreen = false
        private set
    var useBackgroundImageOnLegalScreen = false
        private set
    var blurBackgroundImageOnLegalScreen = false
        private set
    var useBackgroundImageOnSignInScreen = false
        private set
    var blurBackgroundImageOnSignInScreen = false
        private set
    var useBackgroundImageOnCreateAccountScreen = false
        private set
    var blurBackgroundImageOnCreateAccountScreen = false
        private set
    var mfaRequiredForSignIn = false
        private set
    var launchLegalHttpsLinksExternally = false
        private set

    var shouldShowCreateAccountOptIn = false
        private set

    /**
     * These flags record which credential types ssoCredentials enables. selfInit uses them to
     * choose which checks to run, and isConfigured returns them.
     */
    private var oAuth1Connect = false
    private var oAuth2DI = false
    private var oAuth2IT = false

    /**
     * Returns null when the OAuth1 config was not supplied, or when it has no entry for that
     * environment.
     */
    fun getOAuth1ConnectConsumer(environment: GarminEnvironment): OAuth1ConnectConsumer? =
        oAuth1ConnectConsumerConfig?.getByEnv(environment)

    /**
     * Same lookup for OAuth2 DI: null when the config is absent or lacks the environment.
     */
    fun getOAuth2DIClient(environment: GarminEnvironment): OAuth2DIClient? =
        oAuth2DIClientConfig?.getByEnv(environment)

    /**
     * Only the constructor values are compared. Every other property is derived from the context's
     * resources, so two configs built from the same inputs compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileAuthConfig) return false

        if (context != other.context) return false
        if (oAuth1ConnectConsumerConfig != other.oAuth1ConnectConsumerConfig) return false
        if (oAuth2DIClientConfig != other.oAuth2DIClientConfig) return false
        if (isAPKForChinaMarket != other.isAPKForChinaMarket) return false

        return true
    }

    /**
     * Uses the same four values as equals, so equal objects produce equal hash codes. A null
     * config contributes 0.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + (oAuth1ConnectConsumerConfig?.hashCode() ?: 0)
        result = 31 * result + (oAuth2DIClientConfig?.hashCode() ?: 0)
        result = 31 * result + (if (isAPKForChinaMarket) 1 else 0)
        return result
    }
}
