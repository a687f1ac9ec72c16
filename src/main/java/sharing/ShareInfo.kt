package sharing

import java.util.UUID

/**
 * What a share of a saved item needs: its uuid and the name it is shared under.
 */
data class ShareInfo(val uuid: UUID, val name: String)
