package ui.betatroubleshooting

/** The actions of the beta troubleshooting cards' buttons. */
enum class BetaTroubleshootingButtonClick {
    OPT_IN,
    PLAY_APP_ACCOUNT,
    EMAIL_ACCOUNT_INFO,
    SETTINGS_APP_PLAY_STORE_APP_PAGE,
    PLAY_APP_MY_APPS_AND_GAMES,
}
