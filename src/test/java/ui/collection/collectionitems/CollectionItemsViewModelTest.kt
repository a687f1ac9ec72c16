/*
 * Checks CollectionItemsViewModel.deleteItems against recorder proxies for the transaction,
 * delete, line data and service interfaces. Each proxy logs every call as its method name plus its
 * argument list. With the IO scheduler replaced by trampoline, the deletion runs synchronously, so
 * the full call log can be compared in order once deleteItems returns.
 */
package ui.collection.collectionitems

import app.device.UnitId
import app.library.entity.DeleteDao
import app.library.entity.TransactionDao
import app.tracking.ServiceProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.UUID
import librarydata.LineDataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Deleting selected items: each kind goes to its own delete call under one transaction time, dog
 * tracks by the unit id in their uuid, and the line data of every deleted line is removed.
 */
class CollectionItemsViewModelTest {
    /**
     * Each entry is the method name followed by the argument list's toString, for example
     * insertDeletes[[uuid], 42].
     */
    private val calls = mutableListOf<String>()

    /**
     * Every method on the proxy returns result; the TransactionDao recorder returns 42L, which
     * each delete call then carries as the transaction time.
     */
    private inline fun <reified T> recorder(result: Any? = null): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name + (args ?: emptyArray()).toList()
            result
        } as T

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun deleteItemsSendsEachKindToItsDeleteCall() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val waypoint = UUID(0, 1)
        val track = UUID(0, 2)
        val route = UUID(0, 3)
        val course = UUID(0, 4)
        val activity = UUID(0, 5)
        val viewModel = CollectionItemsViewModel(
            recorder<TransactionDao>(42L), recorder<DeleteDao>(), recorder<LineDataStore>(), recorder<ServiceProvider>()
        )

        viewModel.deleteItems(
            setOf(
                UUIDAndItemType(waypoint, ItemType.WAYPOINT), UUIDAndItemType(track, ItemType.TRACK),
                UUIDAndItemType(route, ItemType.ROUTE), UUIDAndItemType(course, ItemType.COURSE),
                UUIDAndItemType(activity, ItemType.ACTIVITY), UUIDAndItemType(UUID(9, 7), ItemType.DOG_TRACK)
            )
        )

        // The items arrive as a set, so this order comes from the view model. removeLineData
        // follows for the five other items, and the dog track's uuid never reaches it.
        assertEquals(
            listOf(
                "getTransactionTime[CURRENT]",
                "insertDeletes[[$waypoint], 42]",
                "deleteDeletesImmediate[[$track], 42]",
                "purgeDeletes[[$route], 42]",
                "markDeletesSynced[[$course], 42]",
                "deleteActivitiesImmediate[[$activity], 42, true]",
                "deleteByUnitIds[[${UnitId(7u)}]]",
                "removeLineData[$waypoint]", "removeLineData[$track]", "removeLineData[$route]",
                "removeLineData[$course]", "removeLineData[$activity]"
            ),
            calls
        )
    }
}
