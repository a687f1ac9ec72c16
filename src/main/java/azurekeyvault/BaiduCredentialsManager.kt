package azurekeyvault

/**
 * Holds the access key of the Baidu map services used in China.
 */
interface BaiduCredentialsManager {
    val accessKey: String
}
