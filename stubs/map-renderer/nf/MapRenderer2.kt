// Stand-in for the map renderer that MapEngineService creates and drives (the renderer is not
// rebuilt here): it draws nothing, and its start, resume, pause and destroy do nothing.
package nf

import javax.inject.Inject

class MapRenderer2 {
    fun start() {}

    fun resume() {}

    fun pause() {}

    fun destroy() {}

    class MapRendererFactory @Inject constructor() {
        fun create(): MapRenderer2 = MapRenderer2()
    }
}
