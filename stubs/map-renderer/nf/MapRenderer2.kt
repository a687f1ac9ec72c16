// Stand-in for the map renderer that MapEngineService creates and drives (the renderer is not
// rebuilt here): it draws nothing and only keeps the stage that the service's calls put it in.
package nf

import javax.inject.Inject

class MapRenderer2 {
    enum class Stage { CREATED, STARTED, RESUMED, PAUSED, DESTROYED }

    var stage = Stage.CREATED
        private set

    fun start() { stage = Stage.STARTED }

    fun resume() { stage = Stage.RESUMED }

    fun pause() { stage = Stage.PAUSED }

    fun destroy() { stage = Stage.DESTROYED }

    class MapRendererFactory @Inject constructor() {
        fun create(): MapRenderer2 = MapRenderer2()
    }
}
