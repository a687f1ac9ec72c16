/*
 * Holds one optional OAuth1 consumer for each Garmin environment and returns the one that matches
 * a given environment. The Builder gathers consumers through chainable setters, and build() passes
 * them into the constructor. Any environment left unset stays null, and getByEnv then returns null
 * for it.
 */
package com.garmin.android.library.mobileauth.model

class OAuth1ConnectConsumerConfig(
    val prod: OAuth1ConnectConsumer? = null,
    val china: OAuth1ConnectConsumer? = null,
    val chinaTest: OAuth1ConnectConsumer? = null,
    val test: OAuth1ConnectConsumer? = null,
    val stage: OAuth1ConnectConsumer? = null,
    val demo: OAuth1ConnectConsumer? = null,
    val pink: OAuth1ConnectConsumer? = null,
    val blue: OAuth1ConnectConsumer? = null,
    val red: OAuth1ConnectConsumer? = null,
    val aqua: OAuth1ConnectConsumer? = null,
    val mango: OAuth1ConnectConsumer? = null,
    val jade: OAuth1ConnectConsumer? = null
) {
    /**
     * Returns the consumer for the environment.
     */
    fun getByEnv(environment: GarminEnvironment): OAuth1ConnectConsumer? {
        // This when is used as an expression with no else branch, so it must cover every
        // GarminEnvironment case, and a new case won't compile until it gets a branch here.
        return when (environment) {
            GarminEnvironment.PROD -> prod
            GarminEnvironment.BLUE -> blue
            GarminEnvironment.RED -> red
            GarminEnvironment.TEST -> test
            GarminEnvironment.STAGE -> stage
            GarminEnvironment.PINK -> pink
            GarminEnvironment.CHINA -> china
            GarminEnvironment.CHINA_TEST -> chinaTest
            GarminEnvironment.DEMO -> demo
            GarminEnvironment.AQUA -> aqua
            GarminEnvironment.MANGO -> mango
            GarminEnvironment.JADE -> jade
        }
    }

    /**
     * Because this is a data class with public vars, fields can also be set directly or through
     * copy(). The setters take only non-null values, so a setter can't clear a field back to null.
     */
    data class Builder(
        var prod: OAuth1ConnectConsumer? = null,
        var china: OAuth1ConnectConsumer? = null,
        var chinaTest: OAuth1ConnectConsumer? = null,
        var test: OAuth1ConnectConsumer? = null,
        var stage: OAuth1ConnectConsumer? = null,
        var demo: OAuth1ConnectConsumer? = null,
        var pink: OAuth1ConnectConsumer? = null,
        var blue: OAuth1ConnectConsumer? = null,
        var red: OAuth1ConnectConsumer? = null,
        var aqua: OAuth1ConnectConsumer? = null,
        var mango: OAuth1ConnectConsumer? = null,
        var jade: OAuth1ConnectConsumer? = null
    ) {
        /**
         * Each setter returns the builder through apply, so calls chain. For example,
         * Builder().prod(a).test(b).build() gives a config where getByEnv(TEST) is b and every
         * other environment except PROD is null. Setting the same field twice keeps the last
         * value.
         */
        fun prod(o: OAuth1ConnectConsumer) = apply { this.prod = o }
        fun china(o: OAuth1ConnectConsumer) = apply { this.china = o }
        fun chinaTest(o: OAuth1ConnectConsumer) = apply { this.chinaTest = o }
        fun test(o: OAuth1ConnectConsumer) = apply { this.test = o }
        fun stage(o: OAuth1ConnectConsumer) = apply { this.stage = o }
        fun demo(o: OAuth1ConnectConsumer) = apply { this.demo = o }
        fun pink(o: OAuth1ConnectConsumer) = apply { this.pink = o }
        fun blue(o: OAuth1ConnectConsumer) = apply { this.blue = o }
        fun red(o: OAuth1ConnectConsumer) = apply { this.red = o }
        fun aqua(o: OAuth1ConnectConsumer) = apply { this.aqua = o }
        fun mango(o: OAuth1ConnectConsumer) = apply { this.mango = o }
        fun jade(o: OAuth1ConnectConsumer) = apply { this.jade = o }

        fun build(): OAuth1ConnectConsumerConfig {
            // The arguments are positional and must follow the primary constructor's order. All
            // twelve share one type, so swapping two of them would still compile but would
            // silently map a consumer to the wrong environment.
            return OAuth1ConnectConsumerConfig(prod, china, chinaTest, test, stage, demo, pink, blue, red, aqua, mango, jade)
        }
    }
}
