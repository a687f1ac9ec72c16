package thirdparty

/**
 * This class describes a third party software or asset used in this app.
 *
 * @param name Name of the tool. (Required)
 * @param company The company that owns the tool, if applicable.
 * @param author The author of the tool, if applicable.
 * @param github The GitHub name of the tool.
 * @param website The website of the tool.
 * @param softwareLicense The software license for the tool. (Required)
 */
data class ThirdPartyTool(
    val name: String,
    val company: String? = null,
    val author: String? = null,
    val github: String? = null,
    val softwareLicense: SoftwareLicense = SoftwareLicense.Apache2License(),
    val website: String? = null,
) {
    sealed class SoftwareLicense {

        /**
         * The default license of ThirdPartyTool. Year and holder are optional here, while
         * YearCopyright and DatedCopyright require both, and YearCopyright takes the year as a number.
         */
        data class Apache2License(val year: String? = null, val holder: String? = null) : SoftwareLicense()

        object IcuLicense : SoftwareLicense()

        object ApacheLicense : SoftwareLicense()

        data class YearCopyright(val year: Int, val holder: String) : SoftwareLicense()

        object MitLicense : SoftwareLicense()

        object IjgLicense : SoftwareLicense()

        object BsdLicense : SoftwareLicense()

        data class DatedCopyright(val year: String, val holder: String) : SoftwareLicense()

        object PublicDomainLicense : SoftwareLicense()

        object CustomLicense : SoftwareLicense()
    }
}
