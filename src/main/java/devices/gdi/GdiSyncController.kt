package devices.gdi

import javax.inject.Inject

/** Injected into the foreground service, which calls none of its members. */
class GdiSyncController @Inject constructor()
