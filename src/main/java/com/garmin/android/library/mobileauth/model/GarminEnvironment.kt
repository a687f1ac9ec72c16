package com.garmin.android.library.mobileauth.model

import com.garmin.connectenvironment.ConnectEnvironment

/**
 * Enum to represent the different environments that are available for targeting.
 */
enum class GarminEnvironment(
        val hostSSO: String, val hostConnectAPI: String,
        val hostITServiceGateway: String) {

    PROD("https://${ConnectEnvironment.PROD.ssoHost}",
            "https://${ConnectEnvironment.PROD.hostName}",
            ITServicesGatewayEnvironment.PROD.servicesBaseURL),
    /**
     * CHINA and CHINA_TEST are the only entries for which isAChinaEnvironment returns true, and
     * both share one DI Auth 2 domain.
     */
    CHINA("https://${ConnectEnvironment.CHINA.ssoHost}",
            "https://${ConnectEnvironment.CHINA.hostName}",
            ITServicesGatewayEnvironment.CHINA.servicesBaseURL
    ),
    CHINA_TEST("https://${ConnectEnvironment.CHINA_TEST.ssoHost}",
            "https://${ConnectEnvironment.CHINA_TEST.hostName}",
            ITServicesGatewayEnvironment.CHINA_TEST.servicesBaseURL
    ),
    TEST("https://${ConnectEnvironment.TEST.ssoHost}",
            "https://${ConnectEnvironment.TEST.hostName}",
            ITServicesGatewayEnvironment.TEST.servicesBaseURL
    ),
    STAGE("https://${ConnectEnvironment.STAGE.ssoHost}",
            "https://${ConnectEnvironment.STAGE.hostName}",
            ITServicesGatewayEnvironment.STAGE.servicesBaseURL
    ),
    /**
     * DEMO and the entries below it have no branch of their own in toDIAuth2Domain or
     * toGarminEnvironment, so they get the test DI Auth 2 domain and come back from
     * ConnectEnvironment as TEST.
     */
    DEMO("https://${ConnectEnvironment.DEMO.ssoHost}",
            "https://${ConnectEnvironment.DEMO.hostName}",
            ITServicesGatewayEnvironment.DEMO.servicesBaseURL
    ),
    PINK("https://${ConnectEnvironment.PINK.ssoHost}",
            "https://${ConnectEnvironment.PINK.hostName}",
            ITServicesGatewayEnvironment.PINK.servicesBaseURL
    ),
    BLUE("https://${ConnectEnvironment.BLUE.ssoHost}",
            "https://${ConnectEnvironment.BLUE.hostName}",
            ITServicesGatewayEnvironment.BLUE.servicesBaseURL
    ),
    RED("https://${ConnectEnvironment.RED.ssoHost}",
            "https://${ConnectEnvironment.RED.hostName}",
            ITServicesGatewayEnvironment.RED.servicesBaseURL
    ),
    AQUA("https://${ConnectEnvironment.AQUA.ssoHost}",
            "https://${ConnectEnvironment.AQUA.hostName}",
            ITServicesGatewayEnvironment.AQUA.servicesBaseURL
    ),
    MANGO("https://${ConnectEnvironment.MANGO.ssoHost}",
            "https://${ConnectEnvironment.MANGO.hostName}",
            ITServicesGatewayEnvironment.MANGO.servicesBaseURL
    ),
    JADE("https://${ConnectEnvironment.JADE.ssoHost}",
            "https://${ConnectEnvironment.JADE.hostName}",
            ITServicesGatewayEnvironment.JADE.servicesBaseURL
    );
}

/**
 * Converts [GarminEnvironment] to the appropriate and corresponding [ConnectEnvironment].
 *
 * @return [ConnectEnvironment]
 */
fun GarminEnvironment.toConnectEnvironment(): ConnectEnvironment {
    // The when has no else, so adding an enum entry stops compiling until a mapping is added here.
    return when (this) {
        GarminEnvironment.PROD -> ConnectEnvironment.PROD
        GarminEnvironment.CHINA -> ConnectEnvironment.CHINA
        GarminEnvironment.CHINA_TEST -> ConnectEnvironment.CHINA_TEST
        GarminEnvironment.STAGE -> ConnectEnvironment.STAGE
        GarminEnvironment.TEST -> ConnectEnvironment.TEST
        GarminEnvironment.DEMO -> ConnectEnvironment.DEMO
        GarminEnvironment.PINK -> ConnectEnvironment.PINK
        GarminEnvironment.BLUE -> ConnectEnvironment.BLUE
        GarminEnvironment.RED -> ConnectEnvironment.RED
        GarminEnvironment.AQUA -> ConnectEnvironment.AQUA
        GarminEnvironment.MANGO -> ConnectEnvironment.MANGO
        GarminEnvironment.JADE -> ConnectEnvironment.JADE
    }
}

/**
 * Converts [ConnectEnvironment] to the appropriate and corresponding [GarminEnvironment].
 *
 * @return [GarminEnvironment]
 */
fun ConnectEnvironment.toGarminEnvironment(): GarminEnvironment {
    // Unlisted values fall to TEST, for example
    // GarminEnvironment.MANGO.toConnectEnvironment().toGarminEnvironment() gives TEST rather than
    // MANGO.
    return when (this) {
        ConnectEnvironment.PROD -> GarminEnvironment.PROD
        ConnectEnvironment.CHINA -> GarminEnvironment.CHINA
        ConnectEnvironment.CHINA_TEST -> GarminEnvironment.CHINA_TEST
        ConnectEnvironment.TEST -> GarminEnvironment.TEST
        ConnectEnvironment.STAGE -> GarminEnvironment.STAGE
        else -> GarminEnvironment.TEST
    }
}

/**
 * Converts [GarminEnvironment] to the appropriate and corresponding DI Auth 2 domain.
 *
 * @return String DI Auth 2 domain
 */
fun GarminEnvironment.toDIAuth2Domain(): String {
    val diAuth2Domain: String = when (this) {
        GarminEnvironment.PROD -> {
            "https://diauth.garmin.com"
        }
        // TEST shares this domain with the else branch, which covers DEMO and the colour-named
        // environments.
        GarminEnvironment.TEST -> {
            "https://diauthtest.garmin.com"
        }
        GarminEnvironment.CHINA, GarminEnvironment.CHINA_TEST -> {
            "https://diauth.garmin.cn"
        }
        // STAGE is the only entry whose domain is derived, taking the host name of
        // ConnectEnvironment.STAGE instead of a fixed DI auth host.
        GarminEnvironment.STAGE -> {
            "https://${this.toConnectEnvironment().hostName}"
        }
        else -> {
            "https://diauthtest.garmin.com"
        }
    }
    return diAuth2Domain
}

/**
 * Determine whether [GarminEnvironment] is for China or not.
 *
 * @return
 * True if the [GarminEnvironment] is for China.
 * Otherwise, false.
 */
fun GarminEnvironment.isAChinaEnvironment(): Boolean {
    return (this == GarminEnvironment.CHINA || this == GarminEnvironment.CHINA_TEST)
}
