/*
 * Coroutine-style store keyed by GFDI session id: fetch the session or a page by UUID, mark a
 * numbered page done, or clear the session.
 */
package com.garmin.device.filetransfer.firmware.util;

import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface TransferStateStore {
    Object fetchSession(long gfdiSessionId, Continuation continuation);

    Object fetchPage(long gfdiSessionId, UUID pageId, Continuation continuation);

    Object clearSession(long gfdiSessionId, Continuation continuation);

    Object markPageDone(long gfdiSessionId, int page, Continuation continuation);

    Object fetchPageByUuid(long gfdiSessionId, UUID uuid, Continuation continuation);
}
