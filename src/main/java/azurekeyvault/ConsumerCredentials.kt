package azurekeyvault

/**
 * The OAuth consumer key and secret of one account region.
 */
interface ConsumerCredentials {
    val consumerKey: String
    val consumerSecret: String
}
