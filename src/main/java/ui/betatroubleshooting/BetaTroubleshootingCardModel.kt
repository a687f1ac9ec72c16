package ui.betatroubleshooting

/** The cards of the beta troubleshooting screen, in the order it lists them. */
enum class BetaTroubleshootingCardModel {
    OPT_IN,
    GET_ON_THE_LIST,
    NO_UPDATE,
}
