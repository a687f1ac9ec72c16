/*
 * Drives CollectionRulesHelper with interface fakes built by java.lang.reflect.Proxy and checks
 * which stored waypoints a rule list selects. Every call to any fake is appended to calls in
 * order, so after applyCollectionRulesOnItems the last entry shows what was written. Answers are
 * chosen by method name only. The first case sends location, date and type rules down to one tag.
 * The second calls filterWaypoints directly with a types rule.
 */
package ui.compose.util

import app.library.entity.CollectionRulesDao
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.WaypointEntity
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import location.ExploreLocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import sun.misc.Unsafe

/** A collection's rules tag the stored items that pass all of them. */
class CollectionRulesHelperTest {
    /**
     * Method name and arguments of each call made to any recorder fake, in call order. It is
     * shared by all fakes of one instance, and JUnit creates a new instance for each test method.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Makes a fake of interface T: each call is recorded and then answered with answer(method
     * name). A null args array, as for a no-argument method, is stored as an empty list. Suspend
     * methods arrive with a trailing continuation argument, and returning a plain value completes
     * them without suspending. The answer must fit the method's return type, or the proxy throws.
     */
    private inline fun <reified T> recorder(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray()).toList()
            answer(method.name)
        } as T

    // Classes the rules never reach (the paired devices and the location are read only when a
    // collection is made for a device).
    private inline fun <reified T> unused(): T {
        // Unsafe.allocateInstance creates a T without running any constructor, so every field
        // keeps its default value and no constructor arguments are needed.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * Only the uuid, the latitude passed third and the creation Date vary between waypoints; every
     * other field is fixed.
     */
    private fun waypoint(uuid: UUID, latitude: Double, created: Long) = WaypointEntity(
        uuid,
        WaypointEntity.DataPart(Date(created), null, latitude, 7.0, DbCoordinateSystem.WGS84, "w", 0),
        PartHistory(), PartHistory(), null
    )

    @Test
    fun savedRulesTagTheWaypointsInsideTheAreaAndDates() = runBlocking {
        val collection = UUID(9, 9)
        // Latitude 45.0 lies between 46.0 and 44.0, and 5 000 ms lies between 1 000 and 10 000, so
        // this is the one waypoint that passes every rule.
        val inside = waypoint(UUID(0, 1), 45.0, 5_000)
        // Three waypoints: the first passes; the second, at latitude 50.0, lies north of the area;
        // the third, created at 99 000 ms, falls after the date range.
        val store = recorder<CollectionLineStore> { name ->
            when (name) {
                "getAllLinesSuspend" -> emptyList<Any>()
                "getAllWaypointsSuspend" -> listOf(inside, waypoint(UUID(0, 2), 50.0, 5_000), waypoint(UUID(0, 3), 45.0, 99_000))
                else -> Unit
            }
        }
        // TransactionDao answers 7L to every call, and that 7 is later expected as the tag's
        // transaction id.
        val helper = CollectionRulesHelper(
            store, recorder<TransactionDao> { 7L }, recorder<CollectionRulesDao> { Unit }, unused<GcmCacheDevicesDao>(),
            unused<ExploreLocationManager>()
        )

        helper.applyCollectionRulesOnItems(
            collection,
            listOf(
                CollectionRule.Location(collection, 46.0, 6.0, 44.0, 8.0, DbCoordinateSystem.WGS84),
                CollectionRule.DateRange(collection, Date(1_000), Date(10_000)),
                CollectionRule.ItemTypes(collection, setOf(CollectionObjectReference.Type.POINT))
            )
        )

        // The write of tags is expected to be the last recorded call; its first argument carries
        // the tag list.
        val (name, args) = calls.last()
        assertEquals("insertTagsSuspend", name)
        @Suppress("UNCHECKED_CAST")
        val tags = args[0] as List<TagEntity>
        assertEquals(1, tags.size)
        assertEquals(7, tags[0].info.part.transactionId)
        // The expected tag reuses the actual tag's part, so beyond the transaction id this
        // compares the collection uuid, the item uuid, the false flag and the POINT type.
        assertEquals(TagEntity(collection, inside.uuid, TagInfo(tags[0].info.part, false, CollectionObjectReference.Type.POINT)), tags[0])
    }

    @Test
    fun aTypesRuleWithoutPointsTagsNoWaypoint() {
        val helper = CollectionRulesHelper(
            recorder<CollectionLineStore> { Unit }, recorder<TransactionDao> { 7L }, recorder<CollectionRulesDao> { Unit },
            unused<GcmCacheDevicesDao>(), unused<ExploreLocationManager>()
        )
        // A types rule naming only COURSE excludes a waypoint whatever its position or date,
        // giving an empty list.
        val rules = listOf(CollectionRule.ItemTypes(UUID(9, 9), setOf(CollectionObjectReference.Type.COURSE)))

        assertEquals(emptyList<WaypointEntity>(), helper.filterWaypoints(listOf(waypoint(UUID(0, 1), 45.0, 0)), rules))
    }
}
