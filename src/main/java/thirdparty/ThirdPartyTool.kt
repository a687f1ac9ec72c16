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
internal data class ThirdPartyTool(
    val name: String,
    val company: String? = null,
    val author: String? = null,
    val github: String? = null,
    val softwareLicense: SoftwareLicense = SoftwareLicense.Apache2(),
    val website: String? = null,
) {
    sealed class SoftwareLicense {

        /**
         * The default license of ThirdPartyTool. Year and holder are optional here, while Isc and
         * MIT require both, and Isc takes the year as a number.
         */
        data class Apache2(val year: String? = null, val holder: String? = null) : SoftwareLicense()

        object ICU : SoftwareLicense()

        object IntelACPI : SoftwareLicense()

        data class Isc(val year: Int, val holder: String) : SoftwareLicense()

        object JSON : SoftwareLicense()

        object IJG : SoftwareLicense()

        object BSD : SoftwareLicense()

        data class MIT(val year: String, val holder: String) : SoftwareLicense()

        object Zlib : SoftwareLicense()

        object Proprietary : SoftwareLicense()
    }
}
