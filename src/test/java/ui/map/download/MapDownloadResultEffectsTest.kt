package ui.map.download

import java.util.Optional
import map.MapType
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The download list's results: which of them become one-off view effects, and which effect each
 * gives (a queue that came back empty asks to confirm cancelling, a region pick opens the map).
 */
class MapDownloadResultEffectsTest {

    private val queued = listOf(DownloadPackage("p1", 1, MapType.OSM16, "Region", InstalledStatus.NOT_INSTALLED, null))

    private fun effectOf(result: MapDownloadListResult) =
        if (IsEffectablePredicate(result)) ToViewEffectMapper(result) else null

    @Test
    fun onlyEffectableResultsBecomeEffects() {
        val noQueue = QueuedTypeResultMapper(Optional.empty())
        assertNull(noQueue.queuedPackages)
        assertEquals(MapDownloadEffect.ShowCancelConfirmationEffect, effectOf(noQueue))
        assertNull(effectOf(QueuedTypeResultMapper(Optional.of(queued.map { it.id }))))

        assertEquals(MapDownloadEffect.ShowRegionSelectionEffect(false), effectOf(RegionResultMapper(MapDownloadEvent.StartDownloadEvent)))
        assertEquals(MapDownloadEffect.ShowErrorEffect, effectOf(MapDownloadListResult.ConfirmResult))
        assertFalse(IsEffectablePredicate(MapDownloadListResult.DismissResult))
        assertTrue(IsEffectablePredicate(MapDownloadListResult.CloseResult))
    }

    @Test(expected = IllegalStateException::class)
    fun stateOnlyResultHasNoEffect() {
        ToViewEffectMapper(MapDownloadListResult.RefreshResult)
    }
}
