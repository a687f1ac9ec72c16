package ui.account

/**
 * The lists that the country settings screen shows. It is passed between screens by ordinal.
 */
enum class CountryListPage {
    RESIDENCE,
    AUTHENTICATION_DOMAIN,
    WHERE_AM_I_OVERRIDE,
    PRIVACY_POLICY,
    EULA,
}
