package com.garmin.android.library.mobileauth.model

/**
 * OAuth2 DI client credentials configuration by environment.
 *
 * @property prod Prod credentials.
 * @property china China credentials.
 * @property chinaTest China test credentials.
 * @property test Test credentials.
 * @property stage Stage credentials.
 * @property demo Demo credentials.
 * @property pink Pink credentials.
 * @property blue Blue credentials.
 * @property red Red credentials.
 * @property aqua Aqua credentials.
 * @property mango Mango credentials.
 * @property jade Jade credentials.
 * @constructor Create OAuth2 DI client config.
 */
class OAuth2DIClientConfig(
    val prod: OAuth2DIClient? = null,
    val china: OAuth2DIClient? = null,
    val chinaTest: OAuth2DIClient? = null,
    val test: OAuth2DIClient? = null,
    val stage: OAuth2DIClient? = null,
    val demo: OAuth2DIClient? = null,
    val pink: OAuth2DIClient? = null,
    val blue: OAuth2DIClient? = null,
    val red: OAuth2DIClient? = null,
    val aqua: OAuth2DIClient? = null,
    val mango: OAuth2DIClient? = null,
    val jade: OAuth2DIClient? = null
) {

    /**
     * Builder for creating [OAuth2DIClientConfig].
     *
     * @property prod Prod credentials.
     * @property china China credentials.
     * @property chinaTest China test credentials.
     * @property test Test credentials.
     * @property stage Stage credentials.
     * @property demo Demo credentials.
     * @property pink Pink credentials.
     * @property blue Blue credentials.
     * @property red Red credentials.
     * @property aqua Aqua credentials.
     * @property mango Mango credentials.
     * @property jade Jade credentials.
     */
    data class Builder(
        var prod: OAuth2DIClient? = null,
        var china: OAuth2DIClient? = null,
        var chinaTest: OAuth2DIClient? = null,
        var test: OAuth2DIClient? = null,
        var stage: OAuth2DIClient? = null,
        var demo: OAuth2DIClient? = null,
        var pink: OAuth2DIClient? = null,
        var blue: OAuth2DIClient? = null,
        var red: OAuth2DIClient? = null,
        var aqua: OAuth2DIClient? = null,
        var mango: OAuth2DIClient? = null,
        var jade: OAuth2DIClient? = null
    ) {

        /**
         * Setters take a non-null client, so a slot can only be cleared through its var property
         * or the constructor. Each setter returns this, so calls can be chained.
         */
        fun prod(o: OAuth2DIClient) =
            apply { this.prod = o }

        fun china(o: OAuth2DIClient) =
            apply { this.china = o }

        fun chinaTest(o: OAuth2DIClient) =
            apply { this.chinaTest = o }

        fun test(o: OAuth2DIClient) =
            apply { this.test = o }

        fun stage(o: OAuth2DIClient) =
            apply { this.stage = o }

        fun demo(o: OAuth2DIClient) =
            apply { this.demo = o }

        fun pink(o: OAuth2DIClient) =
            apply { this.pink = o }

        fun blue(o: OAuth2DIClient) =
            apply { this.blue = o }

        fun red(o: OAuth2DIClient) =
            apply { this.red = o }

        fun aqua(o: OAuth2DIClient) =
            apply { this.aqua = o }

        fun mango(o: OAuth2DIClient) =
            apply { this.mango = o }

        fun jade(o: OAuth2DIClient) =
            apply { this.jade = o }

        /**
         * Unset fields stay null, so getByEnv returns null for that environment. Values are copied
         * into vals, so later builder changes do not affect a config already built.
         */
        fun build() = OAuth2DIClientConfig(
            prod = prod,
            china = china,
            chinaTest = chinaTest,
            test = test,
            stage = stage,
            demo = demo,
            pink = pink,
            blue = blue,
            red = red,
            aqua = aqua,
            mango = mango,
            jade = jade
        )
    }

    /**
     * Gets the [OAuth2DIClient] specific to the [GarminEnvironment].
     *
     * @param environment The [GarminEnvironment] to retrieve the corresponding [OAuth2DIClient].
     * @return The [OAuth2DIClient] for the environment, or null if none is configured.
     */
    fun getByEnv(environment: GarminEnvironment) = when (environment) {
        // This when has no else branch, so it must cover every GarminEnvironment value. Adding a
        // value breaks compilation until a matching branch is added here.
        GarminEnvironment.PROD -> prod
        GarminEnvironment.CHINA -> china
        GarminEnvironment.CHINA_TEST -> chinaTest
        GarminEnvironment.TEST -> test
        GarminEnvironment.STAGE -> stage
        GarminEnvironment.DEMO -> demo
        GarminEnvironment.PINK -> pink
        GarminEnvironment.BLUE -> blue
        GarminEnvironment.RED -> red
        GarminEnvironment.AQUA -> aqua
        GarminEnvironment.MANGO -> mango
        GarminEnvironment.JADE -> jade
    }
}
