package contentprovider

/**
 * Provider for devices data.
 */
class DevicesProviderGarminSDK : DevicesProvider()
