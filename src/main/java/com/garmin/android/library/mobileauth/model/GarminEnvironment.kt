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
            ITServicesGatewayEnvironment.PROD.getServicesBaseURL()),
    CHINA("https://${ConnectEnvironment.CHINA.ssoHost}",
            "https://${ConnectEnvironment.CHINA.hostName}",
            ITServicesGatewayEnvironment.CHINA.getServicesBaseURL()
    ),
    CHINA_TEST("https://${ConnectEnvironment.CHINA_TEST.ssoHost}",
            "https://${ConnectEnvironment.CHINA_TEST.hostName}",
            ITServicesGatewayEnvironment.CHINA_TEST.getServicesBaseURL()
    ),
    TEST("https://${ConnectEnvironment.TEST.ssoHost}",
            "https://${ConnectEnvironment.TEST.hostName}",
            ITServicesGatewayEnvironment.TEST.getServicesBaseURL()
    ),
    STAGE("https://${ConnectEnvironment.STAGE.ssoHost}",
            "https://${ConnectEnvironment.STAGE.hostName}",
            ITServicesGatewayEnvironment.STAGE.getServicesBaseURL()
    ),
    DEMO("https://${ConnectEnvironment.DEMO.ssoHost}",
            "https://${ConnectEnvironment.DEMO.hostName}",
            ITServicesGatewayEnvironment.DEMO.getServicesBaseURL()
    ),
    PINK("https://${ConnectEnvironment.PINK.ssoHost}",
            "https://${ConnectEnvironment.PINK.hostName}",
            ITServicesGatewayEnvironment.PINK.getServicesBaseURL()
    ),
    BLUE("https://${ConnectEnvironment.BLUE.ssoHost}",
            "https://${ConnectEnvironment.BLUE.hostName}",
            ITServicesGatewayEnvironment.BLUE.getServicesBaseURL()
    ),
    RED("https://${ConnectEnvironment.RED.ssoHost}",
            "https://${ConnectEnvironment.RED.hostName}",
            ITServicesGatewayEnvironment.RED.getServicesBaseURL()
    ),
    AQUA("https://${ConnectEnvironment.AQUA.ssoHost}",
            "https://${ConnectEnvironment.AQUA.hostName}",
            ITServicesGatewayEnvironment.AQUA.getServicesBaseURL()
    ),
    MANGO("https://${ConnectEnvironment.MANGO.ssoHost}",
            "https://${ConnectEnvironment.MANGO.hostName}",
            ITServicesGatewayEnvironment.MANGO.getServicesBaseURL()
    ),
    JADE("https://${ConnectEnvironment.JADE.ssoHost}",
            "https://${ConnectEnvironment.JADE.hostName}",
            ITServicesGatewayEnvironment.JADE.getServicesBaseURL()
    );
}
