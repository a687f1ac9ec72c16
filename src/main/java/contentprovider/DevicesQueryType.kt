package contentprovider

/**
 * The queries [DevicesProvider] answers, one per authority; [code] is the provider's UriMatcher code.
 */
enum class DevicesQueryType(val code: Int) {
    /** The satellite app's query: the records carry the BLE bonding keys. */
    InReachApp(1),

    /** A third-party app's query: the records carry no keys. */
    ThirdPartyApp(2),
}
