package zalbenor.data.repository

/**
 * The device's dynamic settings on the settings server, by the device's unit id: the settings
 * screen's composition, the device's current values and an update of some of them.
 */
interface ZalbeNorRepository {

    suspend fun fetchZalbeNor(deviceUnitId: String): String

    suspend fun updateZalbeNor(deviceUnitId: String, zalbeNor: Map<String, String>)

    suspend fun getCurrentZalbeNorForDevice(deviceUnitId: String): String
}
